// Stand-in for the ScoreboardScreen plug-in (org.scoreboardscreen.main.ScoreboardScreen): hands out its managers.
package org.scoreboardscreen.main;

import org.bukkit.plugin.java.JavaPlugin;
import org.scoreboardscreen.manager.UserManager;

public class ScoreboardScreen extends JavaPlugin {
    private final UserManager userManager = new UserManager();

    /** The manager of that class, or null. */
    public <T> T getManager(Class<T> type) {
        return type.isInstance(userManager) ? type.cast(userManager) : null;
    }
}
