/*
 * Lets a guild officer demote a manager of the same guild back to the default group. The caller
 * must be in a guild and in that guild's OFFICER group. The target name is resolved to an offline
 * player and then to a stored member by UUID. The target must belong to the same guild and to its
 * MANAGER group before being moved. Each failed check sends a message and returns true. Ops run
 * the same path, and the console is refused.
 */
package org.braravel.command.user;

import static org.braravel.main.LanguageSupport.Languages.*;

import java.util.Queue;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.costants.guild.GroupDefaultNames;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.BraraVel;

public class SubCommandUserDemote extends SubCommandUser{

	public SubCommandUserDemote() {
		super("demote");
		addAlias("demo");
		setArguments(1);
		
		setDescription(BraraVel.getLang().parseFirstString(Command_User_Demote_Desc));
		
		setUsage(new String[]{
				BraraVel.getLang().parseFirstString(Command_User_Demote_Usage1),
				BraraVel.getLang().parseFirstString(Command_User_Demote_Usage2)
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
		// get guild
		Member member = BraraVel.getMemberManager().getSession(player);
		// Without a group there is no guild to check rank in, so this check must come first.
		if(member.getGroup() == null)
		{
			BraraVel.sendMessage(member, Command_User_NotInAGuild);
			return true;
		}
		
		// Officer status is checked against the guild's OFFICER group, not just the caller's own
		// group object.
		Guild.Group group = member.getGroup();
		Guild guild = group.getGuild();
		
		// if player isn't an officer
		if(!guild.getGroup(GroupDefaultNames.OFFICER).hasMember(member))
		{
			BraraVel.sendMessage(member, Command_User_Promote_OnlyAllowedToOfficer);
			return true;
		}

		// find target
		String targetName = args.poll();
		// The name is resolved without requiring the target to be online.
		OfflinePlayer offp = Bukkit.getOfflinePlayer(targetName);
		if(offp == null) {
			BraraVel.getLang().addString(targetName);
			BraraVel.sendMessage(player, General_NoSuchPlayer);
			return true;
		}
		// Loading by UUID lets offline members be demoted; null means no stored member exists for
		// that player.
		Member target = BraraVel.getMemberManager().loadMember(offp.getUniqueId());
		if(target == null) {
			BraraVel.getLang().addString(targetName);
			BraraVel.sendMessage(player, General_NoSuchPlayer);
			return true;
		}
		
		// not same guild
		if(target.getGroup() == null || !guild.equals(target.getGroup().getGuild()))
		{
			// This covers both guildless targets and members of other guilds.
			BraraVel.sendMessage(member, Command_User_TargetNotInYourGroup);
			return true;
		}
		

		// target must be a manager
		if(!guild.getGroup(GroupDefaultNames.MANAGER).hasMember(target))
		{
			// Only MANAGER members qualify; officers and default members are rejected here rather
			// than moved.
			BraraVel.sendMessage(member, Command_User_Demote_NotAManager);
			return true;
		}
		// Demotion is always MANAGER to DEFAULT in one step, whatever other groups exist.
		BraraVel.getGuildManager().moveGroup(target, guild.getGroup(GroupDefaultNames.DEFAULT));
		// Only the issuing player is told; the target gets no message from this command.
		BraraVel.sendMessage(player, Command_User_Group_MovedTarget);
		
		return true;
	}
}
