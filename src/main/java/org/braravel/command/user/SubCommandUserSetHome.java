/*
 * Sets the guild home to the caller's current position. The caller must be in a guild, their group
 * must hold the SETHOME permission, and they must pass RPGStatLimit.SETGUILDHOME. These checks run
 * in that order, and each failure sends its own message and stops. On success the full Location is
 * stored on the guild, and the caller is told the position in a simplified form.
 */
package org.braravel.command.user;

import java.util.Queue;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.generallib.location.utils.LocationNormalizer;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport.Languages;
import org.braravel.main.BraraVel;
import org.braravel.manager.statlimits.RPGStatLimit;

/**
 * Sets the guild home
 */
public class SubCommandUserSetHome extends SubCommandUser {
	public SubCommandUserSetHome() {
		super("sethome");
		addAlias("seth");
		setArguments(0);
		setDescription(BraraVel.getLang().parseFirstString(Languages.Command_User_SetHome_Desc));
		setUsage(new String[] { BraraVel.getLang().parseFirstString(Languages.Command_User_SetHome_Usage1), BraraVel.getLang().parseFirstString(Languages.Command_User_SetHome_Usage2) });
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
		if(member.getGroup() == null) {
			BraraVel.sendMessage(member, Languages.Command_User_NotInAGuild);
			return true;
		}
		
		Guild guild = member.getGroup().getGuild();
		// The permission belongs to the caller's own group, while the home is stored on the whole
		// guild.
		if(!member.getGroup().hasPermission(GroupPermissions.SETHOME)) {
			BraraVel.sendMessage(member, Languages.General_NotEnoughPermission);
			return true;
		}
		
		if(!RPGStatLimit.SETGUILDHOME.isAllowed(player)) {
			// The localized command label is queued first and the required stat value second,
			// matching the parameters RPG_NotEnoughStat expects.
			BraraVel.getLang().addString(BraraVel.getLang().parseFirstString(Languages.RPG_Command));
			BraraVel.getLang().addInteger(RPGStatLimit.SETGUILDHOME.getStatRequired());
			BraraVel.sendMessage(member, Languages.RPG_NotEnoughStat);
			return true;
		}
		
		Location currentLoc = player.getLocation();
		// The exact Location is stored, including world and coordinates as the player stands.
		guild.setHome(currentLoc);
		// Only the text sent back is normalized by LocationNormalizer; the value stored on the
		// guild is the raw location.
		BraraVel.getLang().addString(LocationNormalizer.toSimpleString(currentLoc));
		BraraVel.sendMessage(member, Languages.Command_User_SetHome_HomeSetTo);
		return true;
	}
}
