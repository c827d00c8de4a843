/*
 * A manager that implements Listener but declares no event handlers. Its only state is a static
 * decimal format, and onDisable does nothing.
 */
package org.braravel.manager;

import java.text.DecimalFormat;

import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class TaxManager extends Manager implements Listener {

    public TaxManager(Plugin plugin) {
        super(plugin);
    }

    /**
     * Prints at most two decimal places, for example 3.14159 as "3.14" and 2.0 as "2".
     */
    private static final DecimalFormat format = new DecimalFormat("###.##");

    @Override
    public void onDisable() {}
}
