// Stand-in for UserInterfaceLib's handler of a left click on a button.
package org.userinterfacelib.constants.handlers.button;

import org.bukkit.entity.Player;

public interface ButtonLeftClickEventHandler {
    void onClick(Player player);
}
