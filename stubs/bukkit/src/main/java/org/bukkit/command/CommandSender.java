// Stand-in for the Bukkit API (org.bukkit.command.CommandSender): messages, name, permissions.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);

    void sendMessage(String[] messages);

    String getName();

    Server getServer();

    boolean hasPermission(String node);

    boolean isOp();

    void setOp(boolean op);
}
