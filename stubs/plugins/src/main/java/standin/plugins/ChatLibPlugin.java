// Stand-in for the ChatLib plug-in: puts each player's prefixes before that player's chat lines.
package standin.plugins;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.chatlib.main.ChatLibAPI;
import org.chatlib.utils.chat.JsonMessage;

public class ChatLibPlugin extends JavaPlugin implements Listener {
    @Override
    public void onEnable() {
        ChatLibAPI.reset();
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChat(AsyncPlayerChatEvent e) {
        if (e.isCancelled()) {
            return;
        }
        StringBuilder prefix = new StringBuilder();
        for (JsonMessage[] msgs : ChatLibAPI.getPrefixes(e.getPlayer()).values()) {
            for (JsonMessage msg : msgs) {
                prefix.append(msg.getText());
            }
        }
        // The format goes through String.format, so a '%' in the prefix is escaped.
        e.setFormat(prefix.toString().replace("%", "%%") + e.getFormat());
    }
}
