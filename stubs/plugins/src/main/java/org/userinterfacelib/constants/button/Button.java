// Stand-in for UserInterfaceLib's org.userinterfacelib.constants.button.Button: an item in a frame's slot.
package org.userinterfacelib.constants.button;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.userinterfacelib.constants.frame.Frame;
import org.userinterfacelib.constants.handlers.button.ButtonLeftClickEventHandler;
import org.userinterfacelib.constants.handlers.button.ButtonRightClickEventHandler;
import org.userinterfacelib.constants.handlers.button.ButtonShiftLeftClickEventHandler;
import org.userinterfacelib.constants.handlers.button.ButtonShiftRightClickEventHandler;

public class Button {
    private final Frame parent;
    private final int index;
    private final ItemStack item;
    private String displayName;
    private List<String> lore = new ArrayList<>();
    private ButtonLeftClickEventHandler left;
    private ButtonRightClickEventHandler right;
    private ButtonShiftLeftClickEventHandler shiftLeft;
    private ButtonShiftRightClickEventHandler shiftRight;

    public Button(Frame parent, int index, ItemStack item) {
        this.parent = parent;
        this.index = index;
        this.item = item;
    }

    public Frame getParent() {
        return parent;
    }

    public int getIndex() {
        return index;
    }

    public ItemStack getItem() {
        return item;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getLore() {
        return lore;
    }

    public void updateDisplayName(String name) {
        this.displayName = name;
    }

    public void updateLore(List<String> lore) {
        this.lore = new ArrayList<>(lore);
    }

    public void setLeftClickEventHandler(ButtonLeftClickEventHandler handler) {
        this.left = handler;
    }

    public void setRightClickEventHandler(ButtonRightClickEventHandler handler) {
        this.right = handler;
    }

    public void setShiftLeftClickEventHandler(ButtonShiftLeftClickEventHandler handler) {
        this.shiftLeft = handler;
    }

    public void setShiftRightClickEventHandler(ButtonShiftRightClickEventHandler handler) {
        this.shiftRight = handler;
    }

    /** Runs the handler for the click kind (left, right, shift-left, shift-right); false when there is none. */
    public boolean click(Player player, String kind) {
        Consumer<Player> handler = switch (kind) {
            case "left" -> left == null ? null : left::onClick;
            case "right" -> right == null ? null : right::onClick;
            case "shift-left" -> shiftLeft == null ? null : shiftLeft::onClick;
            case "shift-right" -> shiftRight == null ? null : shiftRight::onClick;
            default -> null;
        };
        if (handler == null) {
            return false;
        }
        handler.accept(player);
        return true;
    }
}
