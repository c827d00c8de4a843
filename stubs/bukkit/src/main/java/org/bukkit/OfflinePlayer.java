// Stand-in for the Bukkit API (org.bukkit.OfflinePlayer): a player known by name and UUID, online or not.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    /** The online player, or null. */
    Player getPlayer();

    /** Milliseconds of the first join, 0 when never played. */
    long getFirstPlayed();

    boolean isOp();

    void setOp(boolean op);
}
