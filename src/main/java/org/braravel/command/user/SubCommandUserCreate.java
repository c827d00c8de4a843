package org.braravel.command.user;

import static org.braravel.main.LanguageSupport.Languages.*;

import java.util.Date;
import java.util.Queue;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.generallib.strings.utils.EnglishChecker;
import org.braravel.costants.member.Member;
import org.braravel.main.BraraVel;
import org.braravel.manager.statlimits.RPGStatLimit;

/**
 * /v create [name]
 */
public class SubCommandUserCreate extends SubCommandUser {
	
	public SubCommandUserCreate() {
		super("create"); // define command name
		addAlias("cr");
		
		setArguments(1); // define number of fixed arguments
		
		setDescription(BraraVel.getLang().parseFirstString(Command_User_Create_Desc)); // define command description
		
		setUsage(new String[]{ // explanation of usage of the command.
				BraraVel.getLang().parseFirstString(Command_User_Create_Usage1)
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
		if(!player.hasPermission("guild.create")) {
			BraraVel.sendMessage(player, General_NotEnoughPermission);
			return true;
		}
		Member member = BraraVel.getMemberManager().getSession(player);
		
		// player already in a guild
		if(member.getGroup() != null){
			BraraVel.getLang().addString(member.getGuildName());
			BraraVel.sendMessage(member, Command_User_AlreadyInAGuild);
			return true;
		}
		
		// player not enough rpg stat
		if(!RPGStatLimit.CREATE.isAllowed(player))
		{
			BraraVel.getLang().addString(BraraVel.getLang().parseFirstString(RPG_Command));
			BraraVel.getLang().addInteger(RPGStatLimit.CREATE.getStatRequired());
			BraraVel.sendMessage(member, RPG_NotEnoughStat);
			return true;
		}
		
		// get guild name
		String guildName = args.poll();
		
		// guild name is not proper english
		if(!EnglishChecker.isEnglish(guildName)) {
			BraraVel.getLang().addString(guildName);
			BraraVel.sendMessage(member, General_InvalidString);
			return true;
		}
		
		// guild name exceeds length limit
		if(guildName.length() > BraraVel.config.maxGuildNameByteLimit)
		{
			BraraVel.getLang().addInteger(BraraVel.config.maxGuildNameByteLimit);
			BraraVel.sendMessage(member, Command_User_Create_NameTooLong);
			return true;
		}
		
		// not passed enough player time
		long timePassed = new Date().getTime() - player.getFirstPlayed();
		if(timePassed < BraraVel.config.guildCreatePlayerTimeLimit)
		{
			long timeLeft = BraraVel.config.guildCreatePlayerTimeLimit - timePassed;
			// Splits the remaining milliseconds into hours, minutes, seconds and milliseconds. For
			// example, 3,723,004 ms is shown as "01h : 02m : 03s : 004".
			int hour = (int)(timeLeft / 3600000); 	   timeLeft = timeLeft % 3600000;
			int min  = (int)(timeLeft / 60000);		   timeLeft = timeLeft % 60000;
			int secs = (int)(timeLeft / 1000);		   timeLeft = timeLeft % 1000;
			int millsecs = (int)timeLeft;
			BraraVel.getLang().addString(String.format("%02dh : %02dm : %02ds : %03d", hour, min, secs, millsecs));
			BraraVel.sendMessage(member, Command_User_Create_PlayerTimeLimitError);
			return true;
		}
		
		// enough money ?
		if(BraraVel.getEcon().withdrawPlayer(player, BraraVel.config.guildCreateCost).transactionSuccess())
		{
			if(BraraVel.getGuildManager().createGuild(guildName, member))
			{
				BraraVel.getLang().addString(guildName);
				BraraVel.sendBroadcast(Command_User_Create_BroadcastSuccess);
				// The new guild starts with a balance equal to the creation cost.
				BraraVel.getGuildManager().getGuild(guildName).setBalance(BraraVel.config.guildCreateCost);
			}
			else
			{
				// already a guild with its name exist.
				BraraVel.getEcon().depositPlayer(player, BraraVel.config.guildCreateCost);
				BraraVel.sendMessage(member, Command_User_Create_AlreadyExist);
			}
		}
		else
		{
			BraraVel.getLang().addString(String.valueOf(BraraVel.config.guildCreateCost));
			BraraVel.sendMessage(member, General_InsufficientFund);
		}
		return true;
	}
}
