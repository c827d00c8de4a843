/*
 * Handles the user "info" subcommand, which prints a guild's details to a player: with no argument
 * it shows the player's own guild, otherwise the guild named by the first argument. executeUser
 * picks the target and showInfo sends, in a fixed order, a header, member and group counts, one
 * block per group, announcements, balance, home and level progress. printMembers renders each
 * group as a ChatLib JSON line whose hover text lists the group's stats and permissions, or as a
 * plain line when ChatLib is off, and then lists its member names. Console use returns false, and
 * operators take the same path as users.
 */
package org.braravel.command.user;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.chatlib.main.ChatLibAPI;
import org.chatlib.utils.chat.JsonMessagePlain;
import org.chatlib.utils.chat.handlers.JsonMessageHoverEvent;
import org.generallib.location.utils.LocationNormalizer;
import org.generallib.math.expression.ParsableCalculator;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;

public class SubCommandUserInfo extends SubCommandUser {

	public SubCommandUserInfo() {
		super("info");
		setArguments(-1);
		setDescription(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Info_Desc));
		setUsage(new String[] {
				BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Info_Usage1),
				BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Info_Usage2) });
	}

	@Override
	protected boolean executeConsole(CommandSender sender, Queue<String> args) {
		// Console senders get false, since every step below reads a player's member session.
		return false;
	}

	@Override
	protected boolean executeOp(Player op, Queue<String> args) {
		return executeUser(op, args);
	}

	@Override
	protected boolean executeUser(Player player, Queue<String> args) {
		Member member = BraraVel.getMemberManager().getSession(player);
		// An empty argument queue passes a null guild, which showInfo replaces with the sender's
		// own guild.
		if (args.size() == 0) {
			showInfo(member, null);
		} else {
			String targetName = args.poll();
			Guild target = BraraVel.getGuildManager().getGuild(targetName);
			if (target == null) {
				// The unknown name is pushed before the message key so that it fills that
				// message's placeholder; every parameterised message in this class uses the same
				// push-then-send order.
				BraraVel.getLang().addString(targetName);
				BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_NoSuchGuild);
				return true;
			}
			showInfo(member, target);
		}
		return true;
	}

	/**
	 * Prints at most four fraction digits and drops trailing zeros, e.g. 3.14159 becomes "3.1416"
	 * and 100.0 becomes "100".
	 */
	private static final DecimalFormat format = new DecimalFormat("###.####");
	/**
	 * One calculator is shared by all calls to evaluate the configured experience equation.
	 */
	private static final ParsableCalculator calc = new ParsableCalculator();

	private void showInfo(Member member, Guild target) {

		// A null target means the sender's own guild; a sender with no group gets a notice and
		// nothing else is printed.
		if (target == null) {
			if (member.getGroup() == null) {
				BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_YouAreNotInGroup);
				return;
			} else {
				target = member.getGroup().getGuild();
			}
		}

		BraraVel.getLang().addString(target.getGuildDisplayName());
		BraraVel.sendMessage(member, LanguageSupport.Languages.General_Header);

		BraraVel.getLang().addInteger(target.getTotalGroupMemberNum());
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_NumOfMembers);
		BraraVel.getLang().addInteger(target.getNumberOfGroups());
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_NumOfGroups);

		for (Map.Entry<String, Guild.Group> entry : target.getAllGroups().entrySet()) {
			printMembers(member, entry.getValue());
		}

		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_Announcements);
		for (String ann : target.getAnnouncement()) {
			BraraVel.getLang().addString(ann);
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_AnnouncementFormat);
		}

		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_Balance);
		BraraVel.getLang().addString(String.valueOf(target.getBalance()));
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_BalanceFormat);

		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_Home);
		BraraVel.getLang().addString(LocationNormalizer.toSimpleString(target.getHome()));
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_HomeFormat);

		// The regex escapes the brackets so the literal placeholder "[currerntGuildLevel]" is
		// replaced by the current level, and the configured equation must spell it exactly this
		// way; e.g. "100*[currerntGuildLevel]" at level 3 becomes "100*3" and evaluates to 300.
		double expReq = calc.parse(BraraVel.config.guildLevelExpRequirementEquation
				.replaceAll("\\[currerntGuildLevel\\]", String.valueOf(target.getCurrentLevel())));
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_LevelExp);
		// The level shown is one above the current one, the level the experience counts toward,
		// and it is paired with current experience over the requirement.
		BraraVel.getLang().addInteger(target.getCurrentLevel() + 1);
		BraraVel.getLang()
				.addString(ChatColor.GOLD + format.format(target.getCurrentExp()) + ChatColor.GRAY + "/" + ChatColor.DARK_RED
						+ format.format(expReq));
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_LevelExpFormat);

		// An empty chat line closes the block.
		member.getPlayer().sendMessage("");
	}

	/**
	 * Each group prints a name line with an online/total count such as "[2/5]", plus the localized
	 * default marker for the default group, and then its member names.
	 */
	private void printMembers(Member member, Guild.Group group) {
		String memberNum = ChatColor.GOLD + "[" + ChatColor.GREEN + group.getNumOnlineMembers()
				+ ChatColor.GRAY + "/" + ChatColor.BLUE + group.getNumOfMembers()
				+ ChatColor.GOLD + "]";
		if (group.isDefault()) {
			memberNum += " (" + BraraVel.getLang().parseFirstString(LanguageSupport.Languages.General_Default) + ")";
		}
		// Falls back to the internal group name when no display name is set.
		BraraVel.getLang().addString(
				(((group.getDisplayName() == null) ? (group.getGroupName() + memberNum) : (group.getDisplayName() + memberNum))));
		/*
		 * Check if json is enabled
		 */
		if (BraraVel.isChatLibEnabled()) {
			// Parsing here consumes the pushed name, so the result is pushed again below to fill
			// the hover header.
			String output = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Info_GroupNameFormat);
			JsonMessagePlain msg = new JsonMessagePlain(ChatColor.GOLD + "[" + ChatColor.RED + "G" + ChatColor.GOLD + "]" + output);
			String hoverMessage = "";
			BraraVel.getLang().addString(output);
			hoverMessage += BraraVel.getLang().parseFirstString(LanguageSupport.Languages.General_Header);
			hoverMessage += "\n";
			String totalMem = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.General_TotalMember);
			totalMem += ChatColor.GOLD + "" + group.getNumOfMembers();
			hoverMessage += totalMem;
			hoverMessage += "\n";
			String rally = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.General_Group_Rally);
			rally += ChatColor.GOLD + LocationNormalizer.toSimpleString(group.getRally());
			hoverMessage += rally;
			hoverMessage += "\n";
			String tax = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.General_Group_Tax);
			// The rate is scaled to a percentage, e.g. 0.25 shows as "25.0%".
			tax += ChatColor.GOLD + "" + (group.getTaxRate() * 100) + "%";
			hoverMessage += tax;
			hoverMessage += "\n";
			hoverMessage += BraraVel.getLang()
					.parseFirstString(LanguageSupport.Languages.Command_User_Permission_Permissions);
			hoverMessage += "\n";
			for (GroupPermissions perm : GroupPermissions.getAllPermissions()) {
				String desc = BraraVel.getLang().parseFirstString(perm.getDescription());
				// Held permissions are coloured dark green and missing ones dark red, each paired
				// with its localized description in the format line.
				if (group.hasPermission(perm)) {
					BraraVel.getLang().addString(ChatColor.DARK_GREEN + perm.name());
				} else {
					BraraVel.getLang().addString(ChatColor.DARK_RED + perm.name());
				}
				BraraVel.getLang().addString(desc);
				hoverMessage += BraraVel.getLang()
						.parseFirstString(LanguageSupport.Languages.Command_User_Permission_PermissionsFormat);
				hoverMessage += "\n";
			}
			msg.setHoverEvent(
					new JsonMessageHoverEvent(JsonMessageHoverEvent.HoverAction.show_text, hoverMessage));
			ChatLibAPI.sendJsonMessage(member.getPlayer(), ChatLibAPI.toJsonString(msg));
		} else {
			// Without ChatLib, this plain message consumes the pushed name instead.
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_GroupNameFormat);
		}

		String memberString = "";
		for (UUID uuid : group.getAllMembers()) {
			// loadMember is used because members may be offline; online names are green and
			// offline ones red, each followed by a space.
			Member groupMember = BraraVel.getMemberManager().loadMember(uuid);
			if (groupMember.isOnline()) {
				memberString += ChatColor.GREEN + groupMember.getLastKnownName();
			} else {
				memberString += ChatColor.RED + groupMember.getLastKnownName();
			}
			memberString += " ";
		}
		BraraVel.getLang().addString(memberString);
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_UserFormat);
	}
}
