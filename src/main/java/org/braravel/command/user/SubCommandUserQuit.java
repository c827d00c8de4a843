/*
 * Removes the calling player from their guild, unless they are an officer. executeUser looks up
 * the caller's session member and rejects callers with no group. It then blocks anyone in the
 * guild's officer group and finally hands the member to the member manager's quitGuild. Operators
 * share the user path, and console use returns false.
 */
package org.braravel.command.user;

import java.util.Queue;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.costants.guild.GroupDefaultNames;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport.Languages;
import org.braravel.main.BraraVel;

public class SubCommandUserQuit extends SubCommandUser {
	public SubCommandUserQuit() {
		super("quit");
		setArguments(0);
		setDescription(BraraVel.getLang().parseFirstString(Languages.Command_User_Quit_Desc));
 		setUsage(new String[] { BraraVel.getLang().parseFirstString(Languages.Command_User_Quit_Usage1) });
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
		Member member = BraraVel.getMemberManager().getSession(player);
		if(member.getGroup() == null) {
			BraraVel.sendMessage(member, Languages.Command_User_NotInAGuild);
			return true;
		}
		
		Guild guild = member.getGroup().getGuild();
		// Officers cannot leave this way. The message sent for them is the Quit_YouAreOwner one.
		if(guild.getGroup(GroupDefaultNames.OFFICER).hasMember(member)) {
			BraraVel.sendMessage(member, Languages.Command_User_Quit_YouAreOwner);
			return true;
		}
		
		// The confirmation is sent after quitGuild, to the member object that has just left.
		BraraVel.getMemberManager().quitGuild(member);
		BraraVel.sendMessage(member, Languages.Command_User_Quit_YouQuitedGuild);
		return true;
	}
}
