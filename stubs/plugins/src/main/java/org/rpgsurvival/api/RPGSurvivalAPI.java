// Stand-in for RPGSurvival's player stats: a stat value per player and stat name.
package org.rpgsurvival.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public final class RPGSurvivalAPI {
    private static final Map<UUID, Map<String, Integer>> stats = new ConcurrentHashMap<>();

    private RPGSurvivalAPI() {
    }

    public static void setStat(OfflinePlayer player, String stat, int value) {
        stats.computeIfAbsent(player.getUniqueId(), k -> new ConcurrentHashMap<>()).put(stat, value);
    }

    /** The stat's value, 0 when unset. */
    public static int getStat(OfflinePlayer player, String stat) {
        return stats.getOrDefault(player.getUniqueId(), Map.of()).getOrDefault(stat, 0);
    }

    public static void reset() {
        stats.clear();
    }
}
