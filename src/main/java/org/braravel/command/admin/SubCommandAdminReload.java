/*
 * Reloads the configuration and then the language strings. It works from the console or for ops,
 * and plain players get false.
 */
package org.braravel.command.admin;

import java.util.Queue;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.main.BraraVel;

public class SubCommandAdminReload extends SubCommandAdmin{

	public SubCommandAdminReload() {
		super("reload");
		setArguments(0);
		setDescription("reload");
		setUsage(new String[]{"/... admin reload"});
	}

	@Override
	protected boolean executeConsole(CommandSender sender, Queue<String> args) {
		BraraVel.config.reload();
		BraraVel.getLang().reload();
		return true;
	}

	@Override
	protected boolean executeOp(Player op, Queue<String> args) {
		BraraVel.config.reload();
		BraraVel.getLang().reload();
		return true;
	}

	@Override
	protected boolean executeUser(Player player, Queue<String> args) {
		// Plain players are refused, even though the command takes no arguments.
		return false;
	}

}
