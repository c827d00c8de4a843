// Stand-in for the Bukkit API (org.bukkit.World): a named world with a spawn.
package org.bukkit;

public interface World {
    String getName();

    Location getSpawnLocation();
}
