/*
 * Handles the plugin's "guild" command: it either prints a paged help list or dispatches to one
 * registered SubCommand. onCommand is the single entry point; it reads the static user and admin
 * lists and filters them per sender with canUse. Dispatch consumes the arguments from a queue, so
 * each SubCommand's execute receives only the words after its name. Every localized message is
 * built by queuing values on the shared language object with addString or addInteger just before
 * the parseFirstString call that formats them, so the order of those calls must match the
 * template's placeholders.
 */
package org.braravel.main;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.function.Consumer;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.chatlib.main.ChatLibAPI;
import org.chatlib.utils.chat.JsonMessage;
import org.chatlib.utils.chat.JsonMessagePlain;
import org.chatlib.utils.chat.handlers.JsonMessageClickEvent;
import org.chatlib.utils.chat.handlers.JsonMessageHoverEvent;
import org.braravel.command.SubCommand;
import org.braravel.command.admin.SubCommandAdminImport;
import org.braravel.command.admin.SubCommandAdminReload;
import org.braravel.command.user.SubCommandUserAccept;
import org.braravel.command.user.SubCommandUserAdmin;
import org.braravel.command.user.SubCommandUserChat;
import org.braravel.command.user.SubCommandUserCreate;
import org.braravel.command.user.SubCommandUserDecline;
import org.braravel.command.user.SubCommandUserDemote;
import org.braravel.command.user.SubCommandUserDeposit;
import org.braravel.command.user.SubCommandUserDisband;
import org.braravel.command.user.SubCommandUserGive;
import org.braravel.command.user.SubCommandUserGroup;
import org.braravel.command.user.SubCommandUserInfo;
import org.braravel.command.user.SubCommandUserInvite;
import org.braravel.command.user.SubCommandUserKick;
import org.braravel.command.user.SubCommandUserPermission;
import org.braravel.command.user.SubCommandUserPromote;
import org.braravel.command.user.SubCommandUserQuit;
import org.braravel.command.user.SubCommandUserRename;
import org.braravel.command.user.SubCommandUserSetAnnouncement;
import org.braravel.command.user.SubCommandUserSetHome;
import org.braravel.command.user.SubCommandUserSetRally;
import org.braravel.command.user.SubCommandUserShop;
import org.braravel.main.LanguageSupport.Languages;

public class CommandExecutor
{
	public static final String MAINCOMMAND = "guild";

	/**
	 * The order of additions is the order in the help pages. During dispatch the first entry whose
	 * name or alias matches wins.
	 */
	private static final List<SubCommand> commands = new ArrayList<SubCommand>()
	{
		{
			// User commands
			add(new SubCommandUserAdmin());
			add(new SubCommandUserAccept());
			add(new SubCommandUserChat());
			add(new SubCommandUserCreate());
			add(new SubCommandUserDecline());
			add(new SubCommandUserDisband());
			add(new SubCommandUserGive());
			add(new SubCommandUserInvite());
			add(new SubCommandUserKick());
			add(new SubCommandUserQuit());
			add(new SubCommandUserInfo());
			add(new SubCommandUserPermission());
			add(new SubCommandUserDeposit());
			add(new SubCommandUserSetHome());
			add(new SubCommandUserSetAnnouncement());
			add(new SubCommandUserRename());
			add(new SubCommandUserShop());
			add(new SubCommandUserPromote());
			add(new SubCommandUserDemote());
			add(new SubCommandUserGroup());
			add(new SubCommandUserSetRally());
		}
	};
	/**
	 * These are reached only through the "admin" prefix and appear after the user commands in
	 * help.
	 */
	private static final List<SubCommand> admincommands = new ArrayList<SubCommand>()
	{
		{
			// Admin commands
			add(new SubCommandAdminImport());
			add(new SubCommandAdminReload());
		}
	};

	/**
	 * Lines per help page.
	 */
	private static final int MAXLINES = 6;

	/**
	 * Returns the shared static list itself, so any change a caller makes also alters dispatch and
	 * help.
	 */
	public static List<SubCommand> getCommands()
	{
		return commands;
	}

	public static List<SubCommand> getAdmincommands()
	{
		return admincommands;
	}

	/**
	 * Public and mutable; it is null until a CommandExecutor has been constructed, and the help
	 * headers print whatever value it holds.
	 */
	public static String PLUGINNAME;

	private BraraVel plugin;

	/**
	 * Package-private constructor. The plugin passed in must be a BraraVel instance, or the cast
	 * throws. It also sets the static PLUGINNAME, so the last instance constructed decides the
	 * header text.
	 */
	CommandExecutor(Plugin plugin)
	{
		this.plugin = (BraraVel) plugin;
		PLUGINNAME = plugin.getDescription().getFullName();
	}

	/**
	 * Returns silently for any command whose name is not MAINCOMMAND. "/guild" and "/guild help"
	 * show page one, "/guild help N" shows page N, and anything else is dispatched.
	 */
	public void onCommand(final CommandSender sender, Command cmd, String label, String[] args)
	{
		if (!cmd.getName().equalsIgnoreCase(MAINCOMMAND))
		{
			return;
		}
		// Console and other non-player senders get null here, which selects the plain-text help
		// line without description or JSON.
		final Player player = sender instanceof Player ? (Player) sender : null;
		String subCmd;
		// An empty argument list is treated the same as a bare "help".
		if (args.length == 0 || (args.length == 1 && args[0].equalsIgnoreCase("help")))
		{
			// Only commands this sender may use are listed, so page counts differ per sender.
			final List<SubCommand> list = new ArrayList<>();
			commands.forEach(new Consumer<SubCommand>()
			{
				@Override
				public void accept(SubCommand c)
				{
					if (c.canUse(sender))
					{
						list.add(c);
					}
				}
			});
			admincommands.forEach(new Consumer<SubCommand>()
			{
				@Override
				public void accept(SubCommand c)
				{
					if (c.canUse(sender))
					{
						list.add(c);
					}
				}
			});
			// The header's value is queued on the language object before the parse that consumes
			// it.
			BraraVel.getLang().addString(PLUGINNAME);
			sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.General_Header));
			int index = 0;
			for (SubCommand c : list)
			{
				// Stops after MAXLINES entries, because this path always renders page one.
				if (index >= MAXLINES)
				{
					break;
				}
				if (player != null)
				{
					// Both values are queued for the format template: the full command text first,
					// then the description.
					BraraVel.getLang().addString("/" + MAINCOMMAND + (c.isAdminCommand() ? " admin" : "") + " " + c
							.getName());
					BraraVel.getLang().addString(c.getDescription());
					if (BraraVel.isChatLibEnabled())
					{
						JsonMessage jsonMessage;
						if (c.isAdminCommand())
						{
							jsonMessage = new JsonMessagePlain(BraraVel.getLang().parseFirstString(Languages.Command_Main_Help_Format_Admin));
						}
						else
						{
							jsonMessage = new JsonMessagePlain(BraraVel.getLang().parseFirstString(Languages
																											.Command_Main_Help_Format));
						}
						// Hovering shows the usage lines, and clicking pre-fills the chat box with
						// the command plus a trailing space so arguments can be typed at once.
						jsonMessage.setHoverEvent(new JsonMessageHoverEvent(JsonMessageHoverEvent.HoverAction.show_text, c
								.getUsage()));
						jsonMessage.setClickEvent(new JsonMessageClickEvent(JsonMessageClickEvent.ClickAction.suggest_command, "/" + MAINCOMMAND + (c
								.isAdminCommand() ? " admin" : "") + " " + c.getName() + " "));
						ChatLibAPI.sendJsonMessage(player, ChatLibAPI.toJsonString(jsonMessage));
					}
					else
					{
						if (c.isAdminCommand())
						{
							sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Help_Format_Admin));
						}
						else
						{
							sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Help_Format));
						}
					}
				}
				else
				{
					sender.sendMessage("/" + MAINCOMMAND + (c.isAdminCommand() ? " admin" : "") + " " + c.getName());
				}
				index++;
			}
			// A message made only of a colour code shows as a blank spacer line.
			sender.sendMessage("" + ChatColor.LIGHT_PURPLE);
			BraraVel.getLang().addInteger(1);
			// Page count is the ceiling of visible entries over MAXLINES, e.g. 14 entries gives 14
			// % 6 = 2, so 14 / 6 + 1 = 3 pages. With no visible entries it yields 0, giving "1 of
			// 0".
			if (list.size() % MAXLINES == 0)
			{
				BraraVel.getLang().addInteger(list.size() / MAXLINES);
			}
			else
			{
				BraraVel.getLang().addInteger((list.size() / MAXLINES) + 1);
			}
			sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Help_PageDescription));
			BraraVel.getLang().addString(MAINCOMMAND);
			sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Help_TypeHelpToSeeMore));
			sender.sendMessage("" + ChatColor.GRAY);
		}
		else if (args.length == 2 && args[0].equalsIgnoreCase("help"))
		{
			int page = 0;
			try
			{
				// Any non-numeric text, including a value out of int range, is echoed back with
				// the not-a-number message.
				page = Integer.parseInt(args[1]);
			}
			catch (NumberFormatException e)
			{
				BraraVel.getLang().addString(args[1]);
				sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.General_NotANumber));
				return;
			}
			// Converts the 1-based page the user typed into a 0-based index, so "help 0" becomes
			// -1 and is rejected below.
			page--;
			// The bound uses the total size of both lists, not the permission-filtered list built
			// afterwards. With 23 commands in total, page 5 gives 4 * 6 = 24 >= 23 and is
			// rejected, page 4 gives 18 and passes, and the reported maximum is (23 + 5) / 6 = 4.
			if ((page * MAXLINES) >= commands.size() + admincommands.size() || page < 0)
			{
				BraraVel.getLang().addString(args[1]);
				sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.General_OutOfBound));
				BraraVel.getLang().addInteger(1);
				// highest valid page number
				BraraVel.getLang().addInteger((commands.size() + admincommands.size() + MAXLINES - 1) / MAXLINES);
				sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.General_OutOfBound_RangeIs));
				return;
			}
			final List<SubCommand> list = new ArrayList<>();
			commands.forEach(new Consumer<SubCommand>()
			{
				@Override
				public void accept(SubCommand c)
				{
					if (c.canUse(sender))
					{
						list.add(c);
					}
				}
			});
			admincommands.forEach(new Consumer<SubCommand>()
			{
				@Override
				public void accept(SubCommand c)
				{
					if (c.canUse(sender))
					{
						list.add(c);
					}
				}
			});
			BraraVel.getLang().addString(PLUGINNAME);
			sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.General_Header));
			// Walks the slice [page*6, page*6+6) clipped to the filtered list. A page that passed
			// the bound check can therefore print no rows when the sender sees fewer commands.
			for (int i = page * MAXLINES; i < (page + 1) * MAXLINES && i < list.size(); i++)
			{
				SubCommand c = list.get(i);
				if (player != null)
				{
					BraraVel.getLang().addString("/" + MAINCOMMAND + (c.isAdminCommand() ? " admin" : "") + " " + c
							.getName());
					BraraVel.getLang().addString(c.getDescription());
					if (BraraVel.isChatLibEnabled())
					{
						JsonMessage jsonMessage;
						if (c.isAdminCommand())
						{
							jsonMessage = new JsonMessagePlain(BraraVel.getLang().parseFirstString(Languages.Command_Main_Help_Format_Admin));
						}
						else
						{
							jsonMessage = new JsonMessagePlain(BraraVel.getLang().parseFirstString(Languages
																											.Command_Main_Help_Format));
						}
						jsonMessage.setHoverEvent(new JsonMessageHoverEvent(JsonMessageHoverEvent.HoverAction.show_text, c
								.getUsage()));
						jsonMessage.setClickEvent(new JsonMessageClickEvent(JsonMessageClickEvent.ClickAction.suggest_command, "/" + MAINCOMMAND + (c
								.isAdminCommand() ? " admin" : "") + " " + c.getName() + " "));
						ChatLibAPI.sendJsonMessage(player, ChatLibAPI.toJsonString(jsonMessage));
					}
					else
					{
						if (c.isAdminCommand())
						{
							sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Help_Format_Admin));
						}
						else
						{
							sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Help_Format));
						}
					}
				}
				else
				{
					sender.sendMessage("/" + MAINCOMMAND + (c.isAdminCommand() ? " admin" : "") + " " + c.getName());
				}
			}
			sender.sendMessage("" + ChatColor.LIGHT_PURPLE);
			// Reports the requested page against the page count of the filtered list, computed as
			// on page one.
			BraraVel.getLang().addInteger(page + 1);
			if (list.size() % MAXLINES == 0)
			{
				BraraVel.getLang().addInteger(list.size() / MAXLINES);
			}
			else
			{
				BraraVel.getLang().addInteger((list.size() / MAXLINES) + 1);
			}
			sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Help_PageDescription));
			BraraVel.getLang().addString(MAINCOMMAND);
			sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Help_TypeHelpToSeeMore));
			sender.sendMessage("" + ChatColor.GRAY);
		}
		else
		{
			// A queue lets the prefix and subcommand name be consumed with poll so that only real
			// arguments remain for execute.
			Queue<String> argsLeft = new LinkedList<>();
			for (int i = 0; i < args.length; i++)
			{
				argsLeft.add(args[i]);
			}
			// The admin path needs at least two words. A lone "admin" falls through and is looked
			// up among the user commands.
			if (argsLeft.size() > 1 && argsLeft.peek().equalsIgnoreCase("admin"))
			{
				argsLeft.poll();
				subCmd = argsLeft.poll();
				for (SubCommand c : admincommands)
				{
					// The name is compared ignoring case, while aliases go through contains on the
					// alias collection.
					if (c.getName().equalsIgnoreCase(subCmd) || c.getAliases().contains(subCmd))
					{
						// A match the sender cannot use ends the search with a permission message
						// instead of trying later entries.
						if (c.canUse(sender))
						{
							// getArguments of -1 accepts any count; otherwise the remaining words
							// must match exactly. For example, "/guild admin reload" leaves 0
							// words, and "/guild kick Bob" leaves ["Bob"], size 1.
							if (c.getArguments() == -1 || c.getArguments() == argsLeft.size())
							{
								c.execute(sender, argsLeft);
								return;
							}
							else
							{
								// Queued for the mismatch message only. The usage header is parsed
								// next without a queued value, and then each usage line is queued
								// and formatted one at a time.
								BraraVel.getLang().addString(subCmd);
								sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_ArgumentSizeNotMatch));
								sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Usage));
								for (String usage : c.getUsage())
								{
									BraraVel.getLang().addString(usage);
									sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Usage_Format));
								}
								return;
							}
						}
						else
						{
							BraraVel.getLang().addString(subCmd);
							sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_NotEnoughPermission));
							return;
						}
					}
				}
				// Reached only when no admin name or alias matched. The name echoed is the word
				// after "admin".
				BraraVel.getLang().addString(subCmd);
				sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_NoSuchCommand_Admin));
				return;
			}
			// The first word is the subcommand name. For "/guild help 1 x" it is "help", which is
			// not handled by the help branches because three words were given.
			subCmd = argsLeft.poll();
			for (SubCommand c : commands)
			{
				if (c.getName().equalsIgnoreCase(subCmd) || c.getAliases().contains(subCmd))
				{
					if (c.canUse(sender))
					{
						if (c.getArguments() == -1 || c.getArguments() == argsLeft.size())
						{
							c.execute(sender, argsLeft);
							return;
						}
						else
						{
							BraraVel.getLang().addString(subCmd);
							sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_ArgumentSizeNotMatch));
							sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Usage));
							for (String usage : c.getUsage())
							{
								BraraVel.getLang().addString(usage);
								sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Usage_Format));
							}
							return;
						}
					}
					else
					{
						BraraVel.getLang().addString(subCmd);
						sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_NotEnoughPermission));
						return;
					}
				}
			}
			// No user command matched, so the unknown name is echoed back; the method simply ends
			// here.
			BraraVel.getLang().addString(subCmd);
			sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_NoSuchCommand));
		}
	}
}
