// Stand-in for the Bukkit API (org.bukkit.entity.Player): members the plug-in and the stand-ins call.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends Entity, OfflinePlayer, CommandSender {
    @Override
    String getName();

    String getDisplayName();

    /** Sends a raw chat JSON line. */
    void sendRawMessage(String json);
}
