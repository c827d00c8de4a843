// Stand-in for UserInterfaceLib's handler of a shift-left click on a button.
package org.userinterfacelib.constants.handlers.button;

import org.bukkit.entity.Player;

public interface ButtonShiftLeftClickEventHandler {
    void onClick(Player player);
}
