// Stand-in for the EnhancedMinecraft plug-in: present when enabled; its experience events are fired by the console.
package standin.plugins;

import org.bukkit.plugin.java.JavaPlugin;

public class EnhancedMinecraftPlugin extends JavaPlugin {
}
