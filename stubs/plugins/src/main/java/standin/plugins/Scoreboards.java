// Stand-in for what ScoreboardScreen shows a player: the team prefixes of the player's scoreboard.
package standin.plugins;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.scoreboardscreen.main.ScoreboardScreen;
import org.scoreboardscreen.manager.UserManager;

public final class Scoreboards {
    private Scoreboards() {
    }

    /** "team <name>: prefix <prefix>" lines of the player's scoreboard; empty without ScoreboardScreen. */
    public static List<String> describe(Player player) {
        if (!(Bukkit.getPluginManager().getPlugin("ScoreboardScreen") instanceof ScoreboardScreen ss)) {
            return List.of();
        }
        return ss.getManager(UserManager.class).getUser(player).describe();
    }
}
