// Stand-in for UserInterfaceLib's org.userinterfacelib.constants.frame.Frame: a chest menu of buttons.
package org.userinterfacelib.constants.frame;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.entity.Player;
import org.userinterfacelib.constants.button.Button;
import org.userinterfacelib.constants.handlers.frame.FrameOpenEventHandler;
import standin.plugins.Frames;

public class Frame {
    /** Chest rows. */
    public enum ChestSize {
        ONE, TWO, THREE, FOUR, FIVE, SIX;

        /** The number of rows (9 slots each). */
        public int getSize() {
            return ordinal() + 1;
        }
    }

    private final String title;
    private final ChestSize size;
    private final Map<Integer, Button> buttons = new TreeMap<>();
    private FrameOpenEventHandler openHandler;

    public Frame(String title, ChestSize size) {
        this.title = title;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public ChestSize getSize() {
        return size;
    }

    /** Puts the button in its slot, replacing the one there; slots past the chest are ignored. */
    public void setButton(Button button) {
        if (button.getIndex() >= 0 && button.getIndex() < size.getSize() * 9) {
            buttons.put(button.getIndex(), button);
        }
    }

    public Button getButton(int slot) {
        return buttons.get(slot);
    }

    /** The buttons by slot, in slot order. */
    public Map<Integer, Button> getButtons() {
        return buttons;
    }

    public void clear() {
        buttons.clear();
    }

    public void setOpenEventHandler(FrameOpenEventHandler handler) {
        this.openHandler = handler;
    }

    /** Runs the open handler, then makes this the player's open frame. */
    public void showTo(Player player) {
        if (openHandler != null) {
            openHandler.onOpen(player);
        }
        Frames.show(player, this);
    }
}
