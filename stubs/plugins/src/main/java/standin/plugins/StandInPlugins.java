// Stand-in for the optional plug-ins' installation: adds and enables the named stand-ins on a stand-in server.
package standin.plugins;

import java.util.Collection;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;
import org.scoreboardscreen.main.ScoreboardScreen;
import standin.server.StandInServer;

public final class StandInPlugins {
    public static final List<String> ALL = List.of("Vault", "ChatLib", "UserInterfaceLib", "SkillsLib",
            "ScoreboardScreen", "EnhancedMinecraft", "Village", "RPGSurvival");
    private static final String VERSION = "1.0-standin";

    private StandInPlugins() {
    }

    /** Adds and enables each named stand-in, in the order of ALL; an unknown name is an error. */
    public static void register(StandInServer server, Collection<String> names) {
        for (String name : names) {
            if (!ALL.contains(name)) {
                throw new IllegalArgumentException("Unknown stand-in plug-in: " + name + " (known: " + ALL + ")");
            }
        }
        for (String name : ALL) {
            if (!names.contains(name)) {
                continue;
            }
            JavaPlugin plugin = switch (name) {
                case "Vault" -> new VaultPlugin();
                case "ChatLib" -> new ChatLibPlugin();
                case "UserInterfaceLib" -> new UserInterfaceLibPlugin();
                case "SkillsLib" -> new SkillsLibPlugin();
                case "ScoreboardScreen" -> new ScoreboardScreen();
                case "EnhancedMinecraft" -> new EnhancedMinecraftPlugin();
                case "Village" -> new VillagePlugin();
                default -> new RPGSurvivalPlugin();
            };
            server.addPlugin(plugin, name, VERSION, name.equals("SkillsLib") ? new String[] {"sk"} : new String[0]);
        }
    }
}
