/*
 * Lets a player reject a pending guild invitation. After checking that the player has no guild and
 * that an invite is pending, it looks up the inviter through the delayed decline task. It tells
 * the inviter the player's last known name, clears the invite, cancels and drops the task, and
 * confirms to the player. Ops run the same path, and the console is refused.
 */
package org.braravel.command.user;

import static org.braravel.main.LanguageSupport.Languages.*;

import java.util.Queue;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.BraraVel;

public class SubCommandUserDecline extends SubCommandUser{
	
	public SubCommandUserDecline() {
		super("decline");
		setArguments(0);
		
		setDescription(BraraVel.getLang().parseFirstString(Command_User_Decline_Desc));
		
		setUsage(new String[]{
				BraraVel.getLang().parseFirstString(Command_User_Decline_Usage1)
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
		if(member.getGroup() != null){
			BraraVel.getLang().addString(member.getGuildName());
			BraraVel.sendMessage(member, Command_User_AlreadyInAGuild);
			return true;
		}
		Guild invitedFrom = member.getInvitedFrom();
		if(invitedFrom == null){
			// Reuses the Accept no-offer message, since both commands share the same
			// missing-invite case.
			BraraVel.sendMessage(member, Command_User_Accept_NoOfferFound);
			return true;
		}
		
		// The inviter is read from the delayed decline task, so this path expects such a task to
		// be set whenever an invite is pending.
		Member inviter = member.getDelayedDeclineTask().getInviter();
		
		// notify inviter of decline
		BraraVel.getLang().addString(member.getLastKnownName());
		// The inviter is notified before the invite and task are cleared, while the task reference
		// is still available.
		BraraVel.sendMessage(inviter, Command_User_Decline_YourOfferDeclined);
		
		// cancel task
		member.setInvitedFrom(null);
		// Cancelling stops the task's own delayed handling, so the inviter is not notified twice.
		if(member.getDelayedDeclineTask() != null) member.getDelayedDeclineTask().setCancelled(true);
		member.setDelayedDeclineTask(null);
		
		BraraVel.sendMessage(member, Command_User_Decline_YouDeclinedOffer);
		return true;
	}
}
