/*
 * Creates, deletes, renames and edits a guild's groups and moves members between them. The
 * constructor builds a multi-line usage text with one formatted line per action. executeUser
 * checks that the sender is in a guild and that their group has the GROUP permission, reads up to
 * four arguments, and dispatches to one private handler per action. Each handler except
 * createGroup first confirms that the named group exists. Values are added to the shared language
 * helper just before the message that uses them is sent or parsed, so the order of the add calls
 * matters.
 */
package org.braravel.command.user;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.generallib.location.utils.LocationNormalizer;
import org.generallib.strings.utils.EnglishChecker;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;
import org.braravel.manager.statlimits.RPGStatLimit;

public class SubCommandUserGroup extends SubCommandUser
{

	public SubCommandUserGroup()
	{
		super("group");
		this.addAlias("g");
		// The actions take from two arguments (create) up to four (set tax), and executeUser
		// checks for missing ones itself.
		this.setArguments(-1);
		this.setDescription(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_Desc));
		List<String> usage = new ArrayList<String>();
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_Usage1));
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_Usage2));
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_Usage3));
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_Usage4));

		// After the four usage lines comes an actions header, then one line per action.
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_Actions));
		// For each action the description is parsed first, then the action word and that
		// description are added in this order before the shared ActionsFormat line is parsed.
		String desc = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_Action_Create_Desc);
		BraraVel.getLang().addString("create");
		BraraVel.getLang().addString(desc);
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_ActionsFormat));

		desc = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_Action_Delete_Desc);
		BraraVel.getLang().addString("delete");
		BraraVel.getLang().addString(desc);
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_ActionsFormat));

		desc = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_Action_Move_Desc);
		BraraVel.getLang().addString("move");
		BraraVel.getLang().addString(desc);
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_ActionsFormat));

		desc = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_Action_Rename_Desc);
		BraraVel.getLang().addString("rename");
		BraraVel.getLang().addString(desc);
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_ActionsFormat));

		desc = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_Action_Set_Desc);
		BraraVel.getLang().addString("set");
		BraraVel.getLang().addString(desc);
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_ActionsFormat));

		desc = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_Action_Trust_Desc);
		BraraVel.getLang().addString("trust");
		BraraVel.getLang().addString(desc);
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_ActionsFormat));

		desc = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_Action_Untrust_Desc);
		BraraVel.getLang().addString("untrust");
		BraraVel.getLang().addString(desc);
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_ActionsFormat));

		this.setUsage(usage.toArray(new String[usage.size()]));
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
		if (member.getGroup().hasPermission(GroupPermissions.GROUP) == false)
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_NotEnoughPermission);
			return true;
		}

		// Arguments are read by position: "Knights set tax 0.1" gives groupName "Knights",
		// selection "set", target "tax" and value "0.1"; any missing one is null because poll
		// returns null on an empty queue.
		String groupName = argsQueue.poll();
		String selection = argsQueue.poll();
		String target = argsQueue.poll();
		String value = argsQueue.poll();
		// Without a selection nothing can be dispatched, and groupName may be null here as well.
		if (selection == null)
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_InvalidSelection);
			return false;
		}
		else
		{
			if (selection.equalsIgnoreCase("create"))
			{
				this.createGroup(member, guild, groupName);
			}
			else if (selection.equalsIgnoreCase("delete"))
			{
				this.deleteGroup(member, guild, groupName);
			}
			else if (selection.equalsIgnoreCase("move"))
			{
				// move and rename need a third argument: the member name or the new name.
				if (target == null)
				{
					return false;
				}
				this.moveMemberToGroup(member, guild, groupName, target);
			}
			else if (selection.equalsIgnoreCase("rename"))
			{
				if (target == null)
				{
					return false;
				}
				this.renameGroup(member, guild, groupName, target);
			}
			else if (selection.equalsIgnoreCase("set"))
			{
				// A missing set option is reported as the literal text "null", followed by the
				// list of valid options.
				if (target == null)
				{
					BraraVel.getLang().addString("null");
					BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_InvalidSelection);
					this.printSetSelections(member);
					return false;
				}

				if (target.equalsIgnoreCase("default"))
				{
					this.setDefault(member, guild, groupName);
				}
				else if (value != null && target.equalsIgnoreCase("tax"))
				{
					// This branch needs both "tax" and a value; "set tax" alone skips it and ends
					// in the invalid-option branch below, which names "tax".
					this.setTax(member, guild, groupName, value);
				}
				else if (target.equalsIgnoreCase("rally"))
				{
					this.setRally(member, guild, groupName);
				}
				else
				{
					BraraVel.getLang().addString(target);
					BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_InvalidSelection);
					this.printSetSelections(member);
					return false;
				}
			}
			else
			{
				// An unknown action word is echoed back in the invalid-selection message.
				BraraVel.getLang().addString(selection);
				BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_InvalidSelection);
				return false;
			}
		}
		return true;
	}

	/**
	 * Prints one ActionsFormat line for each set option with its syntax, adding that line's name
	 * and syntax just before sending it.
	 */
	private void printSetSelections(Member member)
	{
		BraraVel.getLang().addString("default");
		BraraVel.getLang().addString("/g g <group> set default");
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_ActionsFormat);

		BraraVel.getLang().addString("tax");
		BraraVel.getLang().addString("/g g <group> set tax <value>");
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_ActionsFormat);

		BraraVel.getLang().addString("rally");
		BraraVel.getLang().addString("/g g <group> set rally");
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_ActionsFormat);
	}

	private void createGroup(Member member, Guild guild, String groupName)
	{

		// The general name check runs before the English-only check, so an invalid name is echoed
		// back, while a non-English one gets its own message.
		if (EnglishChecker.isValidName(groupName) == false)
		{
			BraraVel.getLang().addString(groupName);
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_InvalidString);
			return;
		}
		if (EnglishChecker.isEnglish(groupName) == false)
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_OnlyEnglishAllowed);
			return;
		}

		// A false result from the manager is reported as the name already existing.
		if (BraraVel.getGuildManager().createGroup(guild, groupName))
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_GroupCreated);
		}
		else
		{
			BraraVel.getLang().addString(groupName);
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_GroupAlreadyExist);
		}
	}

	private void deleteGroup(Member member, Guild guild, String groupName)
	{
		if (guild.hasGroup(groupName) == false)
		{
			BraraVel.getLang().addString(groupName);
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_GroupNotExist);
			return;
		}
		Guild.Group group = guild.getGroup(groupName);
		// The default group and unmodifiable groups cannot be removed, and the default check comes
		// first.
		if (group.isDefault())
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_IsDefaultGroup);
			return;
		}
		if (group.isModifiable() == false)
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_UnmodifiableGroup);
			return;
		}
		guild.removeGroup(group);
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_GroupRemoved);
	}

	private void moveMemberToGroup(Member member, Guild guild, String groupName, String targetName)
	{
		if (guild.hasGroup(groupName) == false)
		{
			BraraVel.getLang().addString(groupName);
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_GroupNotExist);
			return;
		}
		Guild.Group group = guild.getGroup(groupName);
		if (group.isModifiable() == false)
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_UnmodifiableGroup);
			return;
		}

		// The target is looked up by name and then loaded as a member by its UUID; a null member
		// is reported as no such player.
		OfflinePlayer offp = Bukkit.getOfflinePlayer(targetName);
		Member target = BraraVel.getMemberManager().loadMember(offp.getUniqueId());
		if (target == null)
		{
			BraraVel.getLang().addString(targetName);
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_NoSuchPlayer);
		}
		else
		{
			// The target must be in this same guild, and their current group must also be
			// modifiable, so both ends of the move are checked before moveGroup runs.
			if (target.getGroup() == null || target.getGroup().getGuild().equals(guild) == false)
			{
				BraraVel.getLang().addString(targetName);
				BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_NotYourGuildMember);
				return;
			}
			if (target.getGroup().isModifiable() == false)
			{
				BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_UnmodifiableTargetGroup);
				return;
			}
			BraraVel.getGuildManager().moveGroup(target, group);
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_MovedTarget);
		}
	}

	private void renameGroup(Member member, Guild guild, String groupName, String newName)
	{
		if (guild.hasGroup(groupName) == false)
		{
			BraraVel.getLang().addString(groupName);
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_GroupNotExist);
			return;
		}
		Guild.Group group = guild.getGroup(groupName);
		// Only the group's display name is set, and the new name is echoed back in the
		// confirmation.
		group.setDisplayName(newName);
		BraraVel.getLang().addString(newName);
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_GroupRenamed);
	}

	private void setDefault(Member member, Guild guild, String groupName)
	{
		if (guild.hasGroup(groupName) == false)
		{
			BraraVel.getLang().addString(groupName);
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_GroupNotExist);
			return;
		}
		Guild.Group group = guild.getGroup(groupName);
		// An unmodifiable group cannot become the default, and a group that is already default is
		// reported instead of being set again.
		if (group.isModifiable() == false)
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_UnmodifiableGroup);
			return;
		}
		if (group.isDefault())
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_isDefaultAlready);
			return;
		}
		group.setDefault();
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_isDefault);
	}

	private void setTax(Member member, Guild guild, String groupName, String taxStr)
	{
		if (guild.hasGroup(groupName) == false)
		{
			BraraVel.getLang().addString(groupName);
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_GroupNotExist);
			return;
		}

		double tax = 0D;
		try
		{
			// The rate is a fraction: "0.15" stores 0.15 and is shown as 15 after multiplying by
			// 100.
			tax = Double.parseDouble(taxStr);
		}
		catch (NumberFormatException e)
		{
			BraraVel.getLang().addString(taxStr);
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_NotANumber);
			return;
		}
		// Negative rates become zero
		tax = Math.max(tax, 0D);
		// Rates above the configured maximum are rejected rather than capped, and the maximum is
		// shown in the message.
		if (tax > BraraVel.config.taxRateMax)
		{
			BraraVel.getLang().addDouble(BraraVel.config.taxRateMax);
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_Set_TaxMaxReached);
			return;
		}

		Guild.Group group = guild.getGroup(groupName);
		group.setTaxRate(tax);
		BraraVel.getLang().addString(groupName);
		BraraVel.getLang().addDouble(tax * 100);
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_Set_TaxSet);

		// Send broadcast
		BraraVel.getLang().addString(groupName);
		// The group name and percentage are added a second time because the same TaxSet text is
		// built again as a string for the group broadcast.
		BraraVel.getLang().addDouble(tax * 100);
		String message = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Group_Set_TaxSet);
		group.sendBroadcast(member, message);
	}

	private void setRally(Member member, Guild guild, String groupName)
	{
		if (guild.hasGroup(groupName) == false)
		{
			BraraVel.getLang().addString(groupName);
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Group_GroupNotExist);
			return;
		}
		Guild.Group group = guild.getGroup(groupName);

		// Setting a rally needs a group, the SETRALLY permission on the sender's own group and the
		// SETRALLY stat limit; failures are reported in reverse of that nesting, innermost first.
		if (member.getGroup() != null)
		{
			if (member.getGroup().hasPermission(GroupPermissions.SETRALLY))
			{
				if (RPGStatLimit.SETRALLY.isAllowed(member.getPlayer()))
				{
					// The rally point is the sender's current location, echoed back as a
					// simplified string.
					Location currentLoc = member.getPlayer().getLocation();
					group.setRally(currentLoc);
					BraraVel.getLang().addString(LocationNormalizer.toSimpleString(currentLoc));
					BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_SetRally_RallySetTo);
				}
				else
				{
					// The stat message gets the parsed RPG_Command text and then the required stat
					// value, in that order.
					BraraVel.getLang().addString(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.RPG_Command));
					BraraVel.getLang().addInteger(RPGStatLimit.SETRALLY.getStatRequired());
					BraraVel.sendMessage(member, LanguageSupport.Languages.RPG_NotEnoughStat);
				}
			}
			else
			{
				BraraVel.sendMessage(member, LanguageSupport.Languages.General_NotEnoughPermission);
			}
		}
		else
		{
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_NotInAGuild);
		}
	}
}
