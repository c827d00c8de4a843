/*
 * Lets a guild officer disband their own guild. The sender must belong to a group, and the guild's
 * OFFICER group must contain them. The guild is then disbanded by name through the guild manager,
 * and the manager's result picks the success or not-exist message. Ops are handled like players,
 * and console use is refused.
 */
package org.braravel.command.user;

import java.util.Queue;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.costants.guild.GroupDefaultNames;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;

public class SubCommandUserDisband extends SubCommandUser
{

	public SubCommandUserDisband()
	{
		super("disband");
		this.setArguments(0);
		this.setDescription(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Disband_Desc));
		this.setUsage(new String[] { BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Disband_Usage1) });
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
		// Only members of the OFFICER group pass; the refusal uses the not-guild-master message.
		if (guild.getGroup(GroupDefaultNames.OFFICER).hasMember(member) == false)
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Disband_NotGuildMaster);
			return true;
		}

		// A false result from the manager is reported as the guild not existing.
		if (BraraVel.getGuildManager().disbandGuild(guild.getGuildName()))
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Disband_DisbandSuccess);
		}
		else
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Disband_GuildNotExist);
		}
		return true;
	}
}
