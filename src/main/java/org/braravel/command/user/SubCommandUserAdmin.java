/*
 * Prints one line for each admin sub command the sender may use, with its description. The
 * console, ops and players all go through listAdminCommands, so each gets the same list, filtered
 * by canUse.
 */
package org.braravel.command.user;

import java.util.Queue;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.command.SubCommand;
import org.braravel.main.BraraVel;
import org.braravel.main.CommandExecutor;
import org.braravel.main.LanguageSupport.Languages;

/**
 * /guild admin: lists the admin commands the sender may use.
 */
public class SubCommandUserAdmin extends SubCommandUser {

	public SubCommandUserAdmin() {
		super("admin");
		setArguments(0);
		setDescription("admin commands");
		setUsage(new String[] { "/... admin" });
	}

	@Override
	protected boolean executeConsole(CommandSender sender, Queue<String> args) {
		return listAdminCommands(sender);
	}

	@Override
	protected boolean executeOp(Player op, Queue<String> args) {
		return listAdminCommands(op);
	}

	@Override
	protected boolean executeUser(Player player, Queue<String> args) {
		return listAdminCommands(player);
	}

	/**
	 * Always returns true, so SubCommand.execute never adds the usage after the list. A sender
	 * allowed none of the admin commands gets the permission message instead of an empty list.
	 */
	private boolean listAdminCommands(CommandSender sender) {
		boolean any = false;
		for (SubCommand c : CommandExecutor.getAdmincommands()) {
			if (!c.canUse(sender)) {
				continue;
			}
			any = true;
			// The two strings fill the format's two ${string} placeholders in the order they are
			// queued: first the full command line, then the description.
			BraraVel.getLang().addString("/" + CommandExecutor.MAINCOMMAND + " admin " + c.getName());
			BraraVel.getLang().addString(c.getDescription());
			sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Help_Format_Admin));
		}
		if (!any) {
			sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.General_NotEnoughPermission));
		}
		return true;
	}
}
