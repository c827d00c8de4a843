/*
 * A one-method callback that is handed the player after a GUI click.
 */
package org.braravel.gui;

import org.bukkit.entity.Player;

public interface PostClickTask {
    public void run(Player player);
}
