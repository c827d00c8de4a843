/*
 * Handles the user "invite" subcommand, which lets a guild member whose group has INVITE offer
 * membership to another player by name. Checks run in order: the sender is in a group, has the
 * permission, the target resolves to a session, the target is in no group, has no pending offer,
 * and the guild is below its member limit. Any failure sends one message and stops. On success the
 * target records the inviting guild, a decline task is scheduled one minute later, and both
 * players are told.
 */
package org.braravel.command.user;

import java.util.Queue;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;
import org.braravel.manager.tasks.DelayedInviteDeclineTask;

public class SubCommandUserInvite extends SubCommandUser {

	public SubCommandUserInvite() {
		super("invite");
		setArguments(1);
		setDescription(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Invite_Desc));
		setUsage(new String[] { BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Invite_Usage1) });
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
		if (member.getGroup() == null) {
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_NotInAGuild);
			return true;
		}

		Guild guild = member.getGroup().getGuild();
		if(!member.getGroup().hasPermission(GroupPermissions.INVITE)) {
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_NotEnoughPermission);
			return true;
		}
		
		// Looking up a player by name through getOfflinePlayer(String) is deprecated in Bukkit,
		// hence the local suppression below.
		String targetName = args.poll();
		// Checking if player exists
		@SuppressWarnings("deprecation")
		OfflinePlayer offp = Bukkit.getOfflinePlayer(targetName);
		if(offp == null) {
			BraraVel.getLang().addString(targetName);
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_NoSuchPlayer);
			return true;
		}
		// A null session gets the same no-such-player reply as an unknown name.
		Member invited = BraraVel.getMemberManager().getSession(offp.getUniqueId());
		if(invited == null) {
			BraraVel.getLang().addString(targetName);
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_NoSuchPlayer);
			return true;
		}
		
		//Target already in guild
		if(invited.getGroup() != null) {
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Invite_TargetAlreadyInGuild);
			return true;
		}
		
		//Target is already got an invitation
		if(invited.getInvitedFrom() != null) {
			// Refuses while an offer is pending; setInvitedFrom below is what sets it, so a player
			// holds one offer at a time until it is cleared.
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Invite_AlreadyInvited);
			return true;
		}
		
		//Guild is full
		if(BraraVel.getGuildManager().isMaxMemberReached(guild)){
			// The limit is reported using the guild's member-limit upgrade value.
			BraraVel.getLang().addInteger(guild.getGuildMemberLimitUpgrade());
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Invite_MaxMemberReached);

			return true;
		}
		
		//Send invitation
		invited.setInvitedFrom(guild);
		// The offer is recorded first, and the decline task is stored on the invited member so it
		// can be reached through the getter used on the next line.
		invited.setDelayedDeclineTask(new DelayedInviteDeclineTask(member, invited));
		// 1200 ticks is 60 seconds at the server's 20 ticks per second; the 60 passed to
		// OfferMessage4 must be kept in step with this delay.
		Bukkit.getScheduler().runTaskLater(BraraVel.getInstance(), invited.getDelayedDeclineTask(), 1200L); //60s
		
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Invite_SendOffer);
		
		// The inviter's name and the guild initial are pushed together for OfferMessage1; messages
		// 2 and 3 take no values.
		BraraVel.getLang().addString(member.getLastKnownName());
		BraraVel.getLang().addString(guild.getGuildInitial());
		BraraVel.sendMessage(invited, LanguageSupport.Languages.Command_User_Invite_OfferMessage1);
		BraraVel.sendMessage(invited, LanguageSupport.Languages.Command_User_Invite_OfferMessage2);
		BraraVel.sendMessage(invited, LanguageSupport.Languages.Command_User_Invite_OfferMessage3);
		BraraVel.getLang().addInteger(60);
		BraraVel.sendMessage(invited, LanguageSupport.Languages.Command_User_Invite_OfferMessage4);
		
		return true;
	}

}
