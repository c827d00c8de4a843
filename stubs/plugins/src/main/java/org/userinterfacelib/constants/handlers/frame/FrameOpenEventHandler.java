// Stand-in for UserInterfaceLib's handler run when a frame is shown to a player.
package org.userinterfacelib.constants.handlers.frame;

import org.bukkit.entity.Player;

public interface FrameOpenEventHandler {
    void onOpen(Player player);
}
