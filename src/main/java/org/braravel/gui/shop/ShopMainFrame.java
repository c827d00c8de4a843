/*
 * Builds the main shop window, a two-row chest frame holding one button that leads to the upgrade
 * shop. All four click kinds on that button go to one ClickHandler, which checks a group
 * permission on the clicking member's session and only then runs a NextWork callback. That
 * callback looks up the member's guild and opens an UpgradeShopFrame for it.
 */
package org.braravel.gui.shop;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.generallib.strings.utils.LoreOrganizer;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.gui.shop.upgrades.UpgradeShopFrame;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;
import org.userinterfacelib.constants.button.Button;
import org.userinterfacelib.constants.frame.Frame;
import org.userinterfacelib.constants.handlers.button.ButtonLeftClickEventHandler;
import org.userinterfacelib.constants.handlers.button.ButtonRightClickEventHandler;
import org.userinterfacelib.constants.handlers.button.ButtonShiftLeftClickEventHandler;
import org.userinterfacelib.constants.handlers.button.ButtonShiftRightClickEventHandler;

public class ShopMainFrame extends Frame {

    public ShopMainFrame() {
        super(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Shop_Name_Main), ChestSize.TWO);
        // Placed in slot 2; the instance initializer below sets its name, lore and handlers before
        // setButton adds it to the frame.
        Button btnUpgrade = new Button(this, 2, new ItemStack(Material.ENCHANTED_BOOK)) {
            {
                updateDisplayName(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Shop_Name_Upgrades));
                List<String> lore = new ArrayList<String>();
                lore.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Shop_Upgrade_Desc1));
                updateLore(LoreOrganizer.organize(lore));
                // Opening the upgrade shop is gated on STRUCTURE, not UPGRADE; the upgrade shop
                // checks UPGRADE itself on each purchase.
                ClickHandler handler = new ClickHandler(GroupPermissions.STRUCTURE, new NextWork() {
                    public void perform(Player player) {
                        Member member = BraraVel.getMemberManager().getSession(player);
                        Guild guild = member.getGroup().getGuild();
                        // A fresh frame is built on each click, bound to the clicker's own guild.
                        UpgradeShopFrame upgradeShopFrame = new UpgradeShopFrame(guild);
                        upgradeShopFrame.showTo(player);
                    }
                });
                setLeftClickEventHandler(handler);
                setRightClickEventHandler(handler);
                setShiftLeftClickEventHandler(handler);
                setShiftRightClickEventHandler(handler);
            }
        };
        setButton(btnUpgrade);
    }

    /**
     * Pairs an optional permission with the work to run; one instance serves all four click kinds.
     */
    private class ClickHandler implements ButtonLeftClickEventHandler, ButtonRightClickEventHandler, ButtonShiftLeftClickEventHandler, ButtonShiftRightClickEventHandler {

        private GroupPermissions perm;
        private NextWork work;

        public ClickHandler(GroupPermissions perm, NextWork work) {
            this.perm = perm;
            this.work = work;
        }

        public void onClick(Player player) {
            Member member = BraraVel.getMemberManager().getSession(player);
            // A null permission skips the check; when a permission is set, a member with no group
            // is refused.
            if (perm != null) {
                if (member.getGroup() == null || !member.getGroup().hasPermission(perm)) {
                    BraraVel.sendMessage(member, LanguageSupport.Languages.General_NotEnoughPermission);
                    return;
                }
            }
            work.perform(player);
        }
    }

    /**
     * Callback that ClickHandler runs once its permission check passes.
     */
    private interface NextWork {

        public void perform(Player player);
    }
}
