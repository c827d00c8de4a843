/*
 * Changes a guild's display name at the request of a member whose group holds the GROUP
 * permission. The new name is the single argument. It is checked first against the configured
 * length limit and then against EnglishChecker.isValidName. Only then does the guild manager try
 * to apply it, and its boolean result decides between a private in-use message and a guild-wide
 * announcement. Console use returns false, and operators take the user path.
 */
package org.braravel.command.user;

import java.util.Queue;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.generallib.strings.utils.EnglishChecker;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport.Languages;
import org.braravel.main.BraraVel;

/**
 * Rename guild
 */
public class SubCommandUserRename extends SubCommandUser {

	public SubCommandUserRename() {
		super("rename");
		addAlias("rn");
		setArguments(1);
		setDescription(BraraVel.getLang().parseFirstString(Languages.Command_User_Rename_Desc));
		setUsage(new String[] { BraraVel.getLang().parseFirstString(Languages.Command_User_Rename_Usage1), BraraVel.getLang().parseFirstString(Languages.Command_User_Rename_Usage2) });
	}

	/**
	 * @see org.braravel.command.user.SubCommandUser#executeConsole(org.bukkit.command.CommandSender, java.util.Queue)
	 */
	@Override
	protected boolean executeConsole(CommandSender sender,
			Queue<String> args) {
		return false;
	}

	/**
	 * @see org.braravel.command.user.SubCommandUser#executeOp(org.bukkit.entity.Player, java.util.Queue)
	 */
	@Override
	protected boolean executeOp(Player op, Queue<String> args) {
		return executeUser(op, args);
	}

	/**
	 * @see org.braravel.command.user.SubCommandUser#executeUser(org.bukkit.entity.Player, java.util.Queue)
	 */
	@Override
	protected boolean executeUser(Player player, Queue<String> args) {
		Member member = BraraVel.getMemberManager().getSession(player);
		if(member.getGroup() == null) {
			BraraVel.sendMessage(member, Languages.Command_User_NotInAGuild);
			return true;
		}
		
		Guild guild = member.getGroup().getGuild();
		// The permission is read from the caller's own group, so it depends on which group of the
		// guild the member sits in.
		if(!member.getGroup().hasPermission(GroupPermissions.GROUP)) {
			BraraVel.sendMessage(member, Languages.General_NotEnoughPermission);
			return true;
		}
		
		String disName = args.poll();
		// The limit is compared against String.length(), the number of chars in the name.
		if(disName.length() > BraraVel.config.maxGuildNameByteLimit) {
			// The limit value is queued as the message parameter so the too-long message can show
			// the maximum.
			BraraVel.getLang().addInteger(BraraVel.config.maxGuildNameByteLimit);
			BraraVel.sendMessage(member, Languages.Command_User_Create_NameTooLong);
			return true;
		}
		
		// Runs after the length check, so an overlong name is reported as too long even if it also
		// contains invalid characters.
		if(!EnglishChecker.isValidName(disName)) {
			BraraVel.getLang().addString(disName);
			BraraVel.sendMessage(member, Languages.General_InvalidString);
			return true;
		}
		
		// A false result is treated as the name being taken, and nothing is broadcast.
		if(!BraraVel.getGuildManager().setDisplayName(guild, disName)) {
			BraraVel.getLang().addString(disName);
			BraraVel.sendMessage(member, Languages.Command_User_Rename_DisnameAlreadyInUse);
		} else {
			// The name is queued before parseFirstString, so the parsed announcement text includes
			// it.
			BraraVel.getLang().addString(disName);
			// On success every guild member is told, not just the caller.
			guild.sendAll(member, BraraVel.getLang().parseFirstString(Languages.Command_User_Rename_NewDisnameSet));
		}
		
		return true;
	}

}
