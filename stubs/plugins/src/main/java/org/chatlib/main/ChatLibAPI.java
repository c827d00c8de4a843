// Stand-in for ChatLib's org.chatlib.main.ChatLibAPI: chat JSON, raw delivery, per-player chat prefixes.
package org.chatlib.main;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import org.bukkit.entity.Player;
import org.chatlib.utils.chat.JsonMessage;

public class ChatLibAPI {
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<UUID, Map<String, JsonMessage[]>> prefixes = new ConcurrentHashMap<>();

    /** Minecraft chat JSON: {"text", "hoverEvent": {action, value}, "clickEvent": {action, value}}. */
    public static String toJsonString(JsonMessage msg) {
        JsonObject obj = new JsonObject();
        obj.addProperty("text", msg.getText());
        if (msg.getHoverEvent() != null) {
            obj.add("hoverEvent", event(msg.getHoverEvent().getAction().name(), msg.getHoverEvent().getValue()));
        }
        if (msg.getClickEvent() != null) {
            obj.add("clickEvent", event(msg.getClickEvent().getAction().name(), msg.getClickEvent().getValue()));
        }
        return gson.toJson(obj);
    }

    private static JsonObject event(String action, String value) {
        JsonObject obj = new JsonObject();
        obj.addProperty("action", action);
        obj.addProperty("value", value);
        return obj;
    }

    public static void sendJsonMessage(Player player, String json) {
        player.sendRawMessage(json);
    }

    /** The player's prefixes by key, shown in insertion order before the player's chat lines; mutable. */
    public static Map<String, JsonMessage[]> getPrefixes(Player player) {
        return prefixes.computeIfAbsent(player.getUniqueId(), k -> new LinkedHashMap<>());
    }

    /** Forgets every prefix (the ChatLib stand-in does this when it is enabled). */
    public static void reset() {
        prefixes.clear();
    }
}
