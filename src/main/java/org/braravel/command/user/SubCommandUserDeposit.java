/*
 * Handles the guild deposit subcommand: the player's typed amount is parsed, clamped at zero,
 * withdrawn from the player through the economy hook and added to the guild's balance. executeUser
 * checks that the player is in a guild and parses the number, then hands off to depositGuild,
 * which can also be called directly with an amount. Ops go through the same player path, and
 * console use is refused.
 */
package org.braravel.command.user;

import java.util.Queue;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;

public class SubCommandUserDeposit extends SubCommandUser
{

	public SubCommandUserDeposit()
	{
		super("deposit");
		this.addAlias("d");
		this.setArguments(1);
		this.setDescription(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Deposit_Desc));
		this.setUsage(new String[] { BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Deposit_Usage1), BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Deposit_Usage2) });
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
		// An amount like "abc" lands in the catch below, where the bad text is added just before
		// the NotANumber message is sent.
		String amountStr = argsQueue.poll();
		double amount = 0D;
		try
		{
			amount = Double.parseDouble(amountStr);
		}
		catch (NumberFormatException e)
		{
			BraraVel.getLang().addString(amountStr);
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_NotANumber);
			return true;
		}

		this.depositGuild(member, guild, amount);

		return true;
	}
	
	public void depositGuild(Member member, Guild guild, double amount)
	{
		Player player = member.getPlayer();
		// Negative amounts become zero before the funds check, so "-5" is treated as a deposit of
		// 0.
		amount = Math.max(0D, amount);
		if (BraraVel.getEcon().has(player, amount) == false)
		{
			BraraVel.getLang().addString(String.valueOf(amount));
			BraraVel.sendMessage(player, LanguageSupport.Languages.General_InsufficientFund);
			return;
		}

		// The guild balance changes only after the withdrawal reports success; a failed
		// transaction leaves the guild balance as it was.
		if (BraraVel.getEcon().withdrawPlayer(player, amount).transactionSuccess())
		{
			guild.setBalance(guild.getBalance() + amount);
			BraraVel.getLang().addString(player.getName());
			BraraVel.getLang().addDouble(amount);
			guild.sendAll(member, BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Guild_Deposit));
		}
		else
		{
			player.sendMessage(ChatColor.RED + "Economy error.");
		}
	}
}
