/*
 * Handles the user "kick" subcommand, in which a member whose group has KICK removes another
 * member of the same guild, named by the first argument. The target is loaded by UUID, so offline
 * members can be kicked. Self-kicks and targets outside the guild are refused, then rank rules
 * apply, and only then does the guild manager remove the target and the guild get told.
 */
package org.braravel.command.user;

import java.util.Queue;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.costants.guild.GroupDefaultNames;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;

public class SubCommandUserKick extends SubCommandUser {

	public SubCommandUserKick() {
		super("kick");
		setArguments(1);
		setDescription(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Kick_Desc));
		setUsage(new String[] { BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Kick_Usage1) });
	}

	@Override
	protected boolean executeConsole(CommandSender sender, Queue<String> args) {
		return false;
	}

	@Override
	protected boolean executeOp(Player op, Queue<String> args) {
		return executeUser(op, args);
	}

	/**
	 * Covers the deprecated name-based getOfflinePlayer lookup below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected boolean executeUser(Player player, Queue<String> args) {
		Member member = BraraVel.getMemberManager().getSession(player);
		if (member.getGroup() == null) {
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_NotInAGuild);
			return true;
		}

		Guild guild = member.getGroup().getGuild();
		if (!member.getGroup().hasPermission(GroupPermissions.KICK)) {
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_NotEnoughPermission);
			return true;
		}

		String targetName = args.poll();
		// Checking if player exists
		OfflinePlayer offp = Bukkit.getServer().getOfflinePlayer(targetName);
		if (offp == null) {
			BraraVel.getLang().addString(targetName);
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_NoSuchPlayer);
			return true;
		}
		// loadMember is used rather than getSession, so the target need not be online.
		Member kicked = BraraVel.getMemberManager().loadMember(offp.getUniqueId());
		if (kicked == null) {
			BraraVel.getLang().addString(targetName + " (s)");
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_NoSuchPlayer);
			return true;
		}
		// The sender is compared with the loaded target so that a member cannot remove themselves.
		if (member.equals(kicked)) {
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Kick_CannotKickSelf);
			return true;
		}
		if (kicked.getGuildName() == null || !kicked.getGuildName().equals(guild.getGuildName())) {
			// Reached when the target has no guild name or a different one; guilds are compared by
			// name, not by object.
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_TargetNotInYourGroup);
			return true;
		}

		// Doing Some permission check
		if (guild.getGroup(GroupDefaultNames.OFFICER).hasMember(kicked)) {
			// Rank rules, checked in order: officers can never be kicked, managers only by
			// officers, and a member whose group has KICK only by an officer or manager. For
			// example, a manager kicking another manager passes the first check and fails the
			// second.
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_PermissionConflict);
			return true;
		} else if (!guild.getGroup(GroupDefaultNames.OFFICER).hasMember(member)
				&& guild.getGroup(GroupDefaultNames.MANAGER).hasMember(kicked)) {
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_PermissionConflict);
			return true;
		} else if (!guild.getGroup(GroupDefaultNames.OFFICER).hasMember(member)
				&& !guild.getGroup(GroupDefaultNames.MANAGER).hasMember(member)
				&& kicked.getGroup().hasPermission(GroupPermissions.KICK)) {
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_PermissionConflict);
			return true;
		}

		// Successfully kicks the member
		BraraVel.getGuildManager().kickMember(kicked.getUuid());
		// The broadcast uses the name as the sender typed it, pushed after the removal.
		BraraVel.getLang().addString(targetName);
		guild.sendAll(member, 
				BraraVel.getLang()
				.parseFirstString(LanguageSupport.Languages.Command_User_Kick_Broadcast_APlayerIsKicked));
		return true;
	}
}
