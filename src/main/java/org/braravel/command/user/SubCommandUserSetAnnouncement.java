/*
 * Replaces a guild's announcement with text made of all the remaining command arguments.
 * executeUser requires at least one argument and a guild. It then requires the ANNOUNCE permission
 * on the caller's group and a passing RPGStatLimit.SETANNOUNCEMENT check, in that order. The words
 * are joined, split into lines by LoreOrganizer, and stored on the guild as a string array.
 */
package org.braravel.command.user;

import java.util.List;
import java.util.Queue;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.generallib.strings.utils.LoreOrganizer;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport.Languages;
import org.braravel.main.BraraVel;
import org.braravel.manager.statlimits.RPGStatLimit;

/**
 * Sets the guild announcement
 */
public class SubCommandUserSetAnnouncement extends SubCommandUser {
	public SubCommandUserSetAnnouncement() {
		super("setannouncement");
		addAlias("seta");
		// -1 is passed here, and executeUser checks for an empty argument list itself.
		setArguments(-1);
		setDescription(BraraVel.getLang().parseFirstString(Languages.Command_User_SetAnnouncement_Desc));
		setUsage(new String[] { BraraVel.getLang().parseFirstString(Languages.Command_User_SetAnnouncement_Usage1), BraraVel.getLang().parseFirstString(Languages.Command_User_SetAnnouncement_Usage2)});
	}

	@Override
	protected boolean executeConsole(CommandSender sender, Queue<String> args) {
		return false;
	}

	@Override
	protected boolean executeOp(Player op, Queue<String> args) {
		return executeUser(op, args);
	}

	@Override
	protected boolean executeUser(Player player, Queue<String> args) {
		// With no words there is nothing to announce, so false is returned before any session
		// lookup or message.
		if(args.size() < 1)
			return false;
		
		Member member = BraraVel.getMemberManager().getSession(player);
		if(member.getGroup() == null) {
			BraraVel.sendMessage(member, Languages.Command_User_NotInAGuild);
			return true;
		}
		
		Guild guild = member.getGroup().getGuild();
		if(!member.getGroup().hasPermission(GroupPermissions.ANNOUNCE)) {
			BraraVel.sendMessage(member, Languages.General_NotEnoughPermission);
			return true;
		}
		
		if(!RPGStatLimit.SETANNOUNCEMENT.isAllowed(player)) {
			// Two parameters are queued in order, the localized command label and then the
			// required stat value, before RPG_NotEnoughStat is sent.
			BraraVel.getLang().addString(BraraVel.getLang().parseFirstString(Languages.RPG_Command));
			BraraVel.getLang().addInteger(RPGStatLimit.SETANNOUNCEMENT.getStatRequired());
			BraraVel.sendMessage(member, Languages.RPG_NotEnoughStat);
			return true;
		}
		
		String message = "";
		// Each word gets a trailing space, so the args "Hello" and "all" become "Hello all " and
		// the text always ends with one space.
		for(String str : args)
			message += str + " ";
		
		// The organized lines are copied into an array sized to the list, giving one announcement
		// line per organized entry.
		List<String> organized = LoreOrganizer.organize(message);
		guild.setAnnouncement(organized.toArray(new String[organized.size()]));
		BraraVel.sendMessage(member, Languages.Command_User_SetAnnouncement_Success);
		return true;
	}
}
