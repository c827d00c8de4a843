/*
 * A red wool button that stands for a permission the target group lacks. When clicked, it first
 * confirms that the clicker's group holds PERMISSION. It then passes the member, the group and the
 * permission to SubCommandUserPermission.addPermission and shows the parent frame again.
 * GroupPermissionFrame creates it together with a GreenButton for the same slot id and links them
 * through setGreen and setRed.
 */
package org.braravel.gui.permissions;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.generallib.strings.utils.LoreOrganizer;
import org.braravel.command.user.SubCommandUserPermission;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;
import org.userinterfacelib.constants.button.Button;
import org.userinterfacelib.constants.frame.Frame;
import org.userinterfacelib.constants.handlers.button.ButtonLeftClickEventHandler;
import org.userinterfacelib.constants.handlers.button.ButtonRightClickEventHandler;

public class RedButton extends Button {
    private GroupPermissions permission;
    private Guild.Group target;
    private GreenButton green;

    public RedButton(Frame parent, int id, Guild.Group target, GroupPermissions permission) {
        // Data value 14 selects the red wool variant, matching the 13 that GreenButton uses.
        super(parent, id, new ItemStack(Material.WOOL, 1, (short) 14));
        this.permission = permission;
        this.target = target;

        this.updateDisplayName(ChatColor.RED + permission.toString());
        // The lore is the wrapped permission description, then a blank line, then the localized
        // deny label.
        List<String> lore = LoreOrganizer.organize(BraraVel.getLang().parseFirstString(permission.getDescription()));
        lore.add("");
        lore.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.General_Deny));
        this.updateLore(lore);

        btnClickEventHandler handler = new btnClickEventHandler();

        this.setLeftClickEventHandler(handler);
        this.setRightClickEventHandler(handler);
    }

    public GreenButton getGreen() {
        return this.green;
    }

    public void setGreen(GreenButton b) {
        this.green = b;
    }

    private class btnClickEventHandler implements ButtonLeftClickEventHandler, ButtonRightClickEventHandler {
        @Override
        public void onClick(Player player) {
            Member member = BraraVel.getMemberManager().getSession(player);
            // The null check on the group comes first, so a member outside any group gets the
            // refusal message instead of an exception.
            if (member.getGroup() == null || !member.getGroup().hasPermission(GroupPermissions.PERMISSION)) {
                BraraVel.sendMessage(member, LanguageSupport.Languages.General_NotEnoughPermission);
                return;
            }
            
            SubCommandUserPermission.addPermission(member, target, permission);

            // The parent frame is shown again so the player sees it after the permission change.
            getParent().showTo(player);
        }
    }
}
