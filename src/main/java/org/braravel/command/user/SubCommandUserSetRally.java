/*
 * Sets a rally point for the caller's own group at the caller's current position. It follows the
 * same guard order as the home command: guild membership, the SETRALLY permission on the caller's
 * group, and then RPGStatLimit.SETRALLY. Unlike the guild home, the rally is stored on the group
 * object. Separate groups of one guild can therefore hold different rally points.
 */
package org.braravel.command.user;

import java.util.Queue;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.generallib.location.utils.LocationNormalizer;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport.Languages;
import org.braravel.main.BraraVel;
import org.braravel.manager.statlimits.RPGStatLimit;

public class SubCommandUserSetRally extends SubCommandUser {
	public SubCommandUserSetRally() {
		super("setrally");
		addAlias("setr");
		setArguments(0);
		setDescription(BraraVel.getLang().parseFirstString(Languages.Command_User_SetRally_Desc));
		setUsage(new String[] { BraraVel.getLang().parseFirstString(Languages.Command_User_SetRally_Usage1), BraraVel.getLang().parseFirstString(Languages.Command_User_SetRally_Usage2) });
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
		
		// No Guild is looked up here, because both the permission and the rally belong to the
		// group.
		if(!member.getGroup().hasPermission(GroupPermissions.SETRALLY)) {
			BraraVel.sendMessage(member, Languages.General_NotEnoughPermission);
			return true;
		}
		
		if(!RPGStatLimit.SETRALLY.isAllowed(player)) {
			// The label and the required stat are queued in that order before the not-enough-stat
			// message is sent.
			BraraVel.getLang().addString(BraraVel.getLang().parseFirstString(Languages.RPG_Command));
			BraraVel.getLang().addInteger(RPGStatLimit.SETRALLY.getStatRequired());
			BraraVel.sendMessage(member, Languages.RPG_NotEnoughStat);
			return true;
		}
		
		Location currentLoc = player.getLocation();
		// This overwrites any previous rally of this group only; other groups keep theirs.
		member.getGroup().setRally(currentLoc);
		// The confirmation shows a simplified string form of the location, not the raw stored
		// value.
		BraraVel.getLang().addString(LocationNormalizer.toSimpleString(currentLoc));
		BraraVel.sendMessage(member, Languages.Command_User_SetRally_RallySetTo);
		return true;
	}
}
