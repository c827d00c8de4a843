// Stand-in for UserInterfaceLib's handler of a right click on a button.
package org.userinterfacelib.constants.handlers.button;

import org.bukkit.entity.Player;

public interface ButtonRightClickEventHandler {
    void onClick(Player player);
}
