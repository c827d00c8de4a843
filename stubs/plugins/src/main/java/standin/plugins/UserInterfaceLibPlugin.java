// Stand-in for the UserInterfaceLib plug-in: forgets a player's open frame when the player quits.
package standin.plugins;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class UserInterfaceLibPlugin extends JavaPlugin implements Listener {
    @Override
    public void onEnable() {
        Frames.reset();
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Frames.close(e.getPlayer());
    }
}
