// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): name, version, main class and commands of plugin.yml.
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class PluginDescriptionFile {
    private final String name, version, main;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
    }

    /** From the parsed plugin.yml. */
    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(Map<String, Object> yml) {
        this(String.valueOf(yml.get("name")), String.valueOf(yml.get("version")), String.valueOf(yml.get("main")));
        Object cmds = yml.get("commands");
        if (cmds instanceof Map) {
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) cmds).entrySet()) {
                Object v = e.getValue();
                commands.put(String.valueOf(e.getKey()), v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>());
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }
}
