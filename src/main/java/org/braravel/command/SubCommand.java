package org.braravel.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.main.BraraVel;
import org.braravel.main.LanguageSupport.Languages;

/**
 * Base of every sub command. execute routes the console, ops and other players to their own
 * method, and shows the usage when that method returns false.
 */
public abstract class SubCommand {
	private final String name;
	private final List<String> aliases = new ArrayList<String>();
	/**
	 * 0 unless a subclass sets it; -1 stands for any number of arguments.
	 */
	private int arguments = 0;
	private String description = "";
	/**
	 * Empty by default, so a failed execute then prints only the usage header.
	 */
	private String[] usage = new String[0];
	/**
	 * Subclasses set this field directly; canUse reads it.
	 */
	protected boolean isAdminCommand = false;

	protected SubCommand(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		return aliases;
	}

	protected void addAlias(String alias) {
		aliases.add(alias);
	}

	/**
	 * @return the number of arguments after the command name, or -1 for any number
	 */
	public int getArguments() {
		return arguments;
	}

	protected void setArguments(int arguments) {
		this.arguments = arguments;
	}

	public String getDescription() {
		return description;
	}

	protected void setDescription(String description) {
		this.description = description;
	}

	public String[] getUsage() {
		return usage;
	}

	protected void setUsage(String[] usage) {
		this.usage = usage;
	}

	public boolean isAdminCommand() {
		return isAdminCommand;
	}

	/**
	 * User commands are for everyone. Admin commands are for the console and holders of
	 * guild.admin.
	 */
	public boolean canUse(CommandSender sender) {
		if (!isAdminCommand) {
			return true;
		}
		// Any sender that is not a player passes, not only the console.
		return !(sender instanceof Player) || sender.hasPermission("guild.admin");
	}

	public void execute(CommandSender sender, Queue<String> args) {
		boolean done;
		// Order matters: an op player always goes to executeOp, never executeUser, whatever its
		// permissions.
		if (!(sender instanceof Player)) {
			done = executeConsole(sender, args);
		} else if (sender.isOp()) {
			done = executeOp((Player) sender, args);
		} else {
			done = executeUser((Player) sender, args);
		}
		// true means handled; false prints the usage lines below.
		if (done) {
			return;
		}
		sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Usage));
		// Each line is queued just before parsing, so the format's single ${string} takes that
		// line and nothing piles up in the queue.
		for (String line : usage) {
			BraraVel.getLang().addString(line);
			sender.sendMessage(BraraVel.getLang().parseFirstString(Languages.Command_Main_Usage_Format));
		}
	}

	protected abstract boolean executeConsole(CommandSender sender, Queue<String> args);

	protected abstract boolean executeOp(Player op, Queue<String> args);

	protected abstract boolean executeUser(Player player, Queue<String> args);
}
