// Stand-in for the RPGSurvival plug-in: starts with no stats set (see RPGSurvivalAPI).
package standin.plugins;

import org.rpgsurvival.api.RPGSurvivalAPI;

import org.bukkit.plugin.java.JavaPlugin;

public class RPGSurvivalPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        RPGSurvivalAPI.reset();
    }
}
