// Stand-in for ScoreboardScreen's org.scoreboardscreen.manager.UserManager: one scoreboard per player.
package org.scoreboardscreen.manager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.scoreboardscreen.constants.UserScoreboard;

public class UserManager {
    private final Map<UUID, UserScoreboard> users = new ConcurrentHashMap<>();

    /** The player's scoreboard, made on first use; null for no player. */
    public UserScoreboard getUser(Player player) {
        return player == null ? null : users.computeIfAbsent(player.getUniqueId(), k -> new UserScoreboard());
    }
}
