/*
 * Lets a player accept a pending guild invitation. It checks, in order, the guild.accept
 * permission, that the player has no guild, that an invite is pending and that the inviting guild
 * is below its member limit. It then clears the invite, cancels the pending decline task and joins
 * the player to that guild's default group. Ops follow the same path, and the console is refused.
 */
package org.braravel.command.user;

import static org.braravel.main.LanguageSupport.Languages.*;

import java.util.Queue;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.BraraVel;

/**
 * /v accept
 */
public class SubCommandUserAccept extends SubCommandUser{
	
	public SubCommandUserAccept() {
		super("accept");
		
		setArguments(0);
		
		setDescription(BraraVel.getLang().parseFirstString(Command_User_Accept_Desc));
		
		setUsage(new String[]{
				BraraVel.getLang().parseFirstString(Command_User_Accept_Usage1)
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
		// Every rejection below sends its own message but still returns true.
		if(!player.hasPermission("guild.accept")) {
			BraraVel.sendMessage(player, General_NotEnoughPermission);
			return true;
		}
		
		Member member = BraraVel.getMemberManager().getSession(player);
		if(member.getGroup() != null){
			// addString fills the current guild name into the message sent next, so it must come
			// directly before sendMessage.
			BraraVel.getLang().addString(member.getGuildName());
			BraraVel.sendMessage(member, Command_User_AlreadyInAGuild);
			return true;
		}
		Guild invitedFrom = member.getInvitedFrom();
		if(invitedFrom == null){
			BraraVel.sendMessage(member, Command_User_Accept_NoOfferFound);
			return true;
		}
		
		// The limit is checked at accept time, so an invite sent while there was room can still
		// fail here.
		if(BraraVel.getGuildManager().isMaxMemberReached(invitedFrom)) 
		{
			// The value shown is the guild's member limit upgrade, filled into the max-members
			// message.
			BraraVel.getLang().addInteger(invitedFrom.getGuildMemberLimitUpgrade());
			BraraVel.sendMessage(member, Command_User_Invite_MaxMemberReached);
			return true;
		}
		
		// cancel delayed task for notifying inviter
		member.setInvitedFrom(null);
		// The task is cancelled and then dropped, and this happens before joining, so no stale
		// decline can act on a member who has already joined.
		if(member.getDelayedDeclineTask() != null) member.getDelayedDeclineTask().setCancelled(true);
		member.setDelayedDeclineTask(null);
		
		// join guild
		BraraVel.getMemberManager().joinGuild(member, invitedFrom.getDefaultGroup().getGroupName(), invitedFrom.getGuildName());
		BraraVel.sendMessage(member, Command_User_Accept_Accepted);
		return true;
	}
}
