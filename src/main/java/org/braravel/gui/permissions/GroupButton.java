/*
 * A monster-egg button that stands for one guild group on the main permission frame. Any left,
 * right or shift click opens a new GroupPermissionFrame for that group, as long as the clicker's
 * own group has PERMISSION.
 */
package org.braravel.gui.permissions;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;
import org.userinterfacelib.constants.button.Button;
import org.userinterfacelib.constants.frame.Frame;
import org.userinterfacelib.constants.handlers.button.ButtonLeftClickEventHandler;
import org.userinterfacelib.constants.handlers.button.ButtonRightClickEventHandler;
import org.userinterfacelib.constants.handlers.button.ButtonShiftLeftClickEventHandler;
import org.userinterfacelib.constants.handlers.button.ButtonShiftRightClickEventHandler;

public class GroupButton extends Button
{
    private Guild.Group target;

    public GroupButton(Frame parent, int id, Guild.Group group)
    {
        super(parent, id, new ItemStack(Material.MONSTER_EGG));

        target = group;

        // One handler instance serves all four kinds of click, so they all behave the same way.
        ClickHandler handler = new ClickHandler();
        this.setLeftClickEventHandler(handler);
        this.setRightClickEventHandler(handler);
        this.setShiftLeftClickEventHandler(handler);
        this.setShiftRightClickEventHandler(handler);
    }

    private class ClickHandler implements ButtonLeftClickEventHandler,
        ButtonRightClickEventHandler, ButtonShiftLeftClickEventHandler,
        ButtonShiftRightClickEventHandler
    {
        @Override
        public void onClick(Player player)
        {
            Member member = BraraVel.getMemberManager().getSession(player);
            // Checking for a null group first keeps hasPermission from being called on null. A
            // member who fails the check gets a message and no frame.
            if (member.getGroup() == null || !member.getGroup().hasPermission(GroupPermissions.PERMISSION))
            {
                BraraVel.sendMessage(member, LanguageSupport.Languages.General_NotEnoughPermission);
                return;
            }
            
            // A new frame is built on each click rather than cached, and it is tied to this
            // button's group. The frame's open handler repeats the same permission check.
            GroupPermissionFrame frame = new GroupPermissionFrame(target);
            
            frame.showTo(player);
        }
    }
}
