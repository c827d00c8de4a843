// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager): plug-ins by name, listeners and events.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    boolean isPluginEnabled(String name);

    boolean isPluginEnabled(Plugin plugin);

    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);

    /** Registers every @EventHandler method of the listener (one Event parameter). */
    void registerEvents(Listener listener, Plugin plugin);

    /** Calls the matching handlers by priority; a handler's exception is logged and the rest still run. */
    void callEvent(Event event);
}
