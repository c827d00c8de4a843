/*
 * Provides a button whose left, right, shift-left and shift-right clicks all run the same
 * PostClickTask with the clicking player. Callers supply the behaviour when constructing it
 * instead of subclassing.
 */
package org.braravel.gui.shop.upgrades;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.braravel.gui.PostClickTask;
import org.userinterfacelib.constants.button.Button;
import org.userinterfacelib.constants.frame.Frame;
import org.userinterfacelib.constants.handlers.button.ButtonLeftClickEventHandler;
import org.userinterfacelib.constants.handlers.button.ButtonRightClickEventHandler;
import org.userinterfacelib.constants.handlers.button.ButtonShiftLeftClickEventHandler;
import org.userinterfacelib.constants.handlers.button.ButtonShiftRightClickEventHandler;

public class UpgradeButton extends Button {

    /**
     * Task given at construction; every click kind delegates to it.
     */
    private PostClickTask job;

    public UpgradeButton(Frame parent, int index, ItemStack IS, PostClickTask job) {
        super(parent, index, IS);
        this.job = job;

        ClickHandler handler = new ClickHandler();
        setLeftClickEventHandler(handler);
        setRightClickEventHandler(handler);
        setShiftLeftClickEventHandler(handler);
        setShiftRightClickEventHandler(handler);
    }

    private class ClickHandler implements ButtonLeftClickEventHandler, ButtonRightClickEventHandler, ButtonShiftLeftClickEventHandler, ButtonShiftRightClickEventHandler {

        /**
         * No checks are made here; permission and state checks belong to the task.
         */
        public void onClick(Player player) {
            job.run(player);
        }
    }
}
