// Stand-in for UserInterfaceLib's view of open frames: which frame each player has open; describe and click it.
package standin.plugins;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.userinterfacelib.constants.button.Button;
import org.userinterfacelib.constants.frame.Frame;

public final class Frames {
    private static final Map<UUID, Frame> open = new ConcurrentHashMap<>();

    private Frames() {
    }

    /** Makes the frame the player's open frame (Frame.showTo calls this). */
    public static void show(Player player, Frame frame) {
        open.put(player.getUniqueId(), frame);
    }

    public static void close(Player player) {
        open.remove(player.getUniqueId());
    }

    public static void reset() {
        open.clear();
    }

    private static Frame getOpen(Player player) {
        return open.get(player.getUniqueId());
    }

    /** The open frame's title, then "slot N: name | lore..." per button; empty when none is open. */
    public static List<String> describe(Player player) {
        List<String> lines = new ArrayList<>();
        Frame frame = getOpen(player);
        if (frame == null) {
            return lines;
        }
        lines.add(frame.getTitle());
        for (Button b : frame.getButtons().values()) {
            StringBuilder line = new StringBuilder("slot " + b.getIndex() + ": ");
            line.append(b.getDisplayName() != null ? b.getDisplayName() : b.getItem().getType().name());
            for (String l : b.getLore()) {
                line.append(" | ").append(l);
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /** Clicks a slot of the open frame: kind is left, right, shift-left or shift-right; false when nothing ran. */
    public static boolean click(Player player, int slot, String kind) {
        Frame frame = getOpen(player);
        Button button = frame == null ? null : frame.getButton(slot);
        return button != null && button.click(player, kind);
    }
}
