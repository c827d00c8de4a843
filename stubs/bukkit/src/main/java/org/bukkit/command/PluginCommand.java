// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand): a command owned by a plug-in, run by its onCommand.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owner;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    public Plugin getPlugin() {
        return owner;
    }

    /** Runs the owner's onCommand; when it returns false the usage (if any) goes to the sender. */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!owner.isEnabled()) {
            throw new IllegalStateException("Cannot execute command '" + label + "' in plugin "
                    + owner.getDescription().getFullName() + " - plugin is disabled.");
        }
        boolean ok = owner.onCommand(sender, this, label, args);
        if (!ok && !getUsage().isEmpty()) {
            sender.sendMessage(getUsage().replace("<command>", label));
        }
        return ok;
    }
}
