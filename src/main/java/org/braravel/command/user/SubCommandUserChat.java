/*
 * Toggles a member's guild-only chat mode. The player must be in a guild group whose group
 * permissions include GUILDCHAT; this is a guild permission, not a server permission node. Each
 * call flips the flag and reports the new state. The alias c works too, ops run the same path and
 * the console is refused.
 */
package org.braravel.command.user;

import static org.braravel.main.LanguageSupport.Languages.*;

import java.util.Queue;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.member.Member;
import org.braravel.main.BraraVel;

public class SubCommandUserChat extends SubCommandUser{

	public SubCommandUserChat() {
		super("chat");	
		addAlias("c");
		setArguments(0);
		
		setDescription(BraraVel.getLang().parseFirstString(Command_User_Chat_Desc));
		
		setUsage(new String[]{
				BraraVel.getLang().parseFirstString(Command_User_Chat_Usage1),
				BraraVel.getLang().parseFirstString(Command_User_Chat_Usage2)
		});
	}

	@Override
	protected boolean executeConsole(CommandSender sender, Queue<String> args) {
		return false;
	}

	/**
	 * Executed by op
	 * return false if something is wrong
	 */
	@Override
	protected boolean executeOp(Player op, Queue<String> args) {
		return executeUser(op, args);
	}

	/**
	 * Executed by player.
	 * return false if something is wrong
	 */
	@Override
	protected boolean executeUser(Player player, Queue<String> args) {
		Member member = BraraVel.getMemberManager().getSession(player);
		if(member.getGroup() == null)
		{
			BraraVel.sendMessage(member, Command_User_NotInAGuild);
			return true;
		}
		
		// Permission is read from the member's current group, so moving to a group without
		// GUILDCHAT blocks toggling in either direction.
		if(!member.getGroup().hasPermission(GroupPermissions.GUILDCHAT)) 
		{
			BraraVel.sendMessage(member, General_NotEnoughPermission);
			return true;
		}

		// The message matches the new state: if chat was off, IsOn is sent and the flag becomes
		// true.
		if(!member.isPrivateChatting())
		{
			BraraVel.sendMessage(member, Command_User_Chat_IsOn);
			member.setPrivateChatting(true);
		}
		else
		{
			BraraVel.sendMessage(member, Command_User_Chat_IsOff);
			member.setPrivateChatting(false);
		}
		
		return true;
	}
}
