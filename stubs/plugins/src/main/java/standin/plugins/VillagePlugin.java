// Stand-in for the Village plug-in: only present or absent.
package standin.plugins;

import org.bukkit.plugin.java.JavaPlugin;

public class VillagePlugin extends JavaPlugin {
}
