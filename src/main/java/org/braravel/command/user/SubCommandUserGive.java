/*
 * Hands the guild's officer role from the sender to another member of the same guild. The sender
 * must be in the OFFICER group. The target name is resolved to an offline player and loaded as a
 * member, which must be someone else, be in the same guild and meet the CREATE stat limit. On
 * success the sender moves to the default group, the recipient moves into OFFICER, and the whole
 * guild is told.
 */
package org.braravel.command.user;

import java.util.Queue;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.costants.guild.GroupDefaultNames;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;
import org.braravel.manager.statlimits.RPGStatLimit;

public class SubCommandUserGive extends SubCommandUser
{

	public SubCommandUserGive()
	{
		super("give");
		this.setArguments(1);
		this.setDescription(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Give_Desc));
		this.setUsage(new String[] { BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Give_Usage1) });
	}

	@Override
	protected boolean executeConsole(CommandSender console, Queue<String> argsQueue)
	{
		return false;
	}

	@Override
	protected boolean executeOp(Player op, Queue<String> argsQueue)
	{
		return this.executeUser(op, argsQueue);
	}

	@Override
	protected boolean executeUser(Player player, Queue<String> argsQueue)
	{
		Member member = BraraVel.getMemberManager().getSession(player);
		if (member.getGroup() == null)
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_NotInAGuild);
			return true;
		}

		Guild guild = member.getGroup().getGuild();
		if (guild.getGroup(GroupDefaultNames.OFFICER.getName()).hasMember(member) == false)
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Disband_NotGuildMaster);
			return true;
		}

		String targetName = argsQueue.poll();
		OfflinePlayer offp = Bukkit.getOfflinePlayer(targetName);
		if (offp == null)
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_NoSuchPlayer);
			return true;
		}
		// The member is loaded by the offline player's UUID; a null result is reported the same
		// way as an unknown player.
		Member recipient = BraraVel.getMemberManager().loadMember(offp.getUniqueId());
		if (recipient == null)
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_NoSuchPlayer);
			return true;
		}

		// Comparing UUIDs rather than names stops the sender from giving the role to themselves.
		if (member.getUuid().equals(recipient.getUuid()))
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Give_CantGiveYourself);
			return true;
		}

		if (recipient.getGroup() != null && guild.equals(recipient.getGroup().getGuild()))
		{
			// The stat limit is checked against the recipient, not the sender.
			if (RPGStatLimit.CREATE.isAllowed(offp) == false)
			{
				BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Give_TargetStatTooLow);
				return true;
			}

			// Success
			BraraVel.getGuildManager().moveGroup(member, guild.getDefaultGroup());
			// By this point the sender has already been moved to the default group, and the
			// recipient is then placed in OFFICER.
			BraraVel.getGuildManager().moveGroup(recipient, guild.getGroup(GroupDefaultNames.OFFICER));
			BraraVel.getLang().addString(targetName);
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Give_GaveGuildTo);
			// The target name is added a second time because the guild-wide announcement is a
			// separate message from the one sent to the sender.
			BraraVel.getLang().addString(targetName);
			guild.sendAll(null, BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Give_NewOwnerIsNow));
		}
		else
		{
			// Not the same guild
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Give_NotGuildMember);
			return true;
		}
		return true;
	}
}
