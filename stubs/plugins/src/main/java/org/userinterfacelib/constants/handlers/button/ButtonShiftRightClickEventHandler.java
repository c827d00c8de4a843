// Stand-in for UserInterfaceLib's handler of a shift-right click on a button.
package org.userinterfacelib.constants.handlers.button;

import org.bukkit.entity.Player;

public interface ButtonShiftRightClickEventHandler {
    void onClick(Player player);
}
