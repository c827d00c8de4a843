/*
 * Base class for the plugin's managers: each constructor stores the BraraVel plugin and adds the
 * instance to a shared static list returned by getModules.
 */
package org.braravel.manager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.braravel.main.BraraVel;

public abstract class Manager {

    private static List<Manager> modules = new ArrayList<Manager>();

    protected BraraVel plugin;

    protected Manager(Plugin plugin) {
        // The cast fails unless the plugin is a BraraVel.
        this.plugin = (BraraVel) plugin;
        modules.add(this);
    }

    public static List<Manager> getModules() {
        return modules;
    }

    /**
     * Each manager releases or saves its own state here.
     */
    public abstract void onDisable();

}
