/*
 * Lets a guild officer promote another member of the same guild into the guild's manager group.
 * executeUser runs a chain of guard checks in a fixed order, and each failing check sends its own
 * message and stops. The checks are: caller in a guild, caller is an officer, target resolvable,
 * target is not the caller, target loaded and in the same guild, target not already manager,
 * manager group empty. Only after every guard passes does the guild manager move the target.
 * Operators go through the same path as ordinary users.
 */
package org.braravel.command.user;

import java.util.Queue;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.costants.guild.GroupDefaultNames;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.guild.Guild.Group;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport.Languages;
import org.braravel.main.BraraVel;

public class SubCommandUserPromote extends SubCommandUser {
	public SubCommandUserPromote() {
		super("promote");
		addAlias("promo");
		setArguments(1);
		setDescription(BraraVel.getLang().parseFirstString(Languages.Command_User_Promote_Desc));
		setUsage(new String[] { BraraVel.getLang().parseFirstString(Languages.Command_User_Promote_Usage1), BraraVel.getLang().parseFirstString(Languages.Command_User_Promote_Usage2) });
	}

	@Override
	protected boolean executeConsole(CommandSender sender, Queue<String> args) {
		// Console senders are not handled here and get false.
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
		
		Group grp = member.getGroup();
		Guild guild = grp.getGuild();
		// Permission comes from membership in the guild's officer group, not from a group
		// permission flag.
		if(!guild.getGroup(GroupDefaultNames.OFFICER).hasMember(member)) {
			BraraVel.sendMessage(member, Languages.Command_User_Promote_OnlyAllowedToOfficer);
			return true;
		}
		
		String targetName = args.poll();
		OfflinePlayer offp = Bukkit.getOfflinePlayer(targetName);
		if(offp == null) {
			// The target name is queued as the message parameter before General_NoSuchPlayer is
			// sent, so the message can show it.
			BraraVel.getLang().addString(targetName);
			BraraVel.sendMessage(player, Languages.General_NoSuchPlayer);
			return true;
		}
		
		// Compared by UUID, so a different spelling of the caller's own name is still caught.
		if(player.getUniqueId().equals(offp.getUniqueId())) {
			BraraVel.sendMessage(member, Languages.Command_User_Promote_CannotPromoteYourself);
			return true;
		}
		
		Member target = BraraVel.getMemberManager().loadMember(offp.getUniqueId());
		if(target == null) {
			BraraVel.getLang().addString(targetName);
			BraraVel.sendMessage(player, Languages.General_NoSuchPlayer);
			return true;
		}
		
		// A target with no group, or one whose group belongs to another guild, is rejected with
		// the same message.
		if(target.getGroup() == null || !guild.equals(target.getGroup().getGuild())) {
			BraraVel.sendMessage(member, Languages.Command_User_TargetNotInYourGroup);
			return true;
		}
		
		// This check comes before the member-count check, so an existing manager gets
		// AlreadyManager instead of CanHaveOnlyOneManager. For example, with manager A in place,
		// promoting A reports AlreadyManager and promoting B reports CanHaveOnlyOneManager.
		if(guild.getGroup(GroupDefaultNames.MANAGER).hasMember(target)) {
			BraraVel.sendMessage(member, Languages.Command_User_Promote_AlreadyManager);
			return true;
		}
		
		if(guild.getGroup(GroupDefaultNames.MANAGER).getNumOfMembers() > 0) {
			BraraVel.sendMessage(member, Languages.Command_User_Promote_CanHaveOnlyOneManager);
			return true;
		}
		
		// Reached only when the manager group has zero members, so the target becomes its sole
		// member.
		BraraVel.getGuildManager().moveGroup(target, guild.getGroup(GroupDefaultNames.MANAGER));
		BraraVel.sendMessage(player, Languages.Command_User_Group_MovedTarget);
		return true;
	}
}
