/*
 * A six-row frame that shows every group permission for one target group as a toggle. Its open
 * handler rebuilds the grid, placing a GreenButton where the group holds the permission and a
 * RedButton where it does not. Both buttons are created for each slot and linked to each other,
 * but only one of them is set into the frame.
 */
package org.braravel.gui.permissions;

import org.bukkit.entity.Player;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;
import org.userinterfacelib.constants.frame.Frame;
import org.userinterfacelib.constants.handlers.frame.FrameOpenEventHandler;

public class GroupPermissionFrame extends Frame
{
    private Frame instance;
    private Guild.Group target;

    public GroupPermissionFrame(Guild.Group target)
    {
        super(BraraVel.getLang().parseFirstString(
            LanguageSupport.Languages.Permission_GUI_Group_Frame_Name), ChestSize.SIX);

        instance = this;
        this.target = target;

        this.setOpenEventHandler(new onOpenEventHandler());
    }

    private class onOpenEventHandler implements FrameOpenEventHandler
    {
        @Override
        public void onOpen(Player player)
        {
            Member member = BraraVel.getMemberManager().getSession(player);
            if (member.getGroup() == null || !member.getGroup().hasPermission(GroupPermissions.PERMISSION))
            {
                BraraVel.sendMessage(member, LanguageSupport.Languages.General_NotEnoughPermission);
                return;
            }
            
            // Clearing first removes the buttons from the previous opening, so a slot whose
            // permission was toggled does not keep its old button.
            instance.clear();

            GroupPermissions[] perms = GroupPermissions.getAllPermissions();
            // The slot count caps the loop. If getSize yields 6, ids stop at 53, so any permission
            // after the 54th gets no button.
            for (int i = 0; i < perms.length && i < instance.getSize().getSize() * 9; ++i)
            {
                GreenButton gbutton = new GreenButton(instance, i, target, perms[i]);
                RedButton rbutton = new RedButton(instance, i, target, perms[i]);
                
                gbutton.setRed(rbutton);
                rbutton.setGreen(gbutton);
                
                if (target.hasPermission(perms[i]))
                {
                    instance.setButton(gbutton);
                }
                else
                {
                    instance.setButton(rbutton);
                }
            }
        }
    }
}
