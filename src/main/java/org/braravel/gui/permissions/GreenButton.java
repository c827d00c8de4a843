/*
 * A green wool button that stands for a permission the target group holds. When clicked, it first
 * checks that the clicker's own group has PERMISSION. It then passes the member, the group and the
 * permission to SubCommandUserPermission.removePermission and shows the parent frame again.
 * GroupPermissionFrame builds it together with a RedButton for the same slot and links the two.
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

public class GreenButton extends Button {
	private GroupPermissions permission;
	private Guild.Group target;
	private RedButton red;
	
	public GreenButton(Frame parent, int id, Guild.Group target, GroupPermissions permission) {
		// Data value 13 selects the green wool variant, matching the 14 that RedButton uses.
		super(parent, id, new ItemStack(Material.WOOL, 1, (short) 13));
		this.permission = permission;
		this.target = target;
		
		this.updateDisplayName(ChatColor.GREEN + permission.toString());
		// The permission's description key is parsed and wrapped into lore lines, followed by a
		// blank line and the localized allow label.
		List<String> lore = LoreOrganizer.organize(BraraVel.getLang().parseFirstString(permission.getDescription()));
		lore.add("");
		lore.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.General_Allow));
		this.updateLore(lore);
		
		BtnClickEventHandler handler = new BtnClickEventHandler();
		this.setLeftClickEventHandler(handler);
		this.setRightClickEventHandler(handler);
	}
	
	public RedButton getRed() {
		return this.red;
	}
	
	public void setRed(RedButton b) {
		this.red = b;
	}
	
	private class BtnClickEventHandler implements ButtonLeftClickEventHandler, ButtonRightClickEventHandler {
		@Override
		public void onClick(Player player) {
			Member member = BraraVel.getMemberManager().getSession(player);
    		// The null check comes first and short-circuits, so a member with no group gets the
    		// refusal message instead of an exception from hasPermission.
    		if (member.getGroup() == null || !member.getGroup().hasPermission(GroupPermissions.PERMISSION)) {
    			BraraVel.sendMessage(member, LanguageSupport.Languages.General_NotEnoughPermission);
    			return;
    		}
    		
	
			SubCommandUserPermission.removePermission(member, target, permission);
			
			getParent().showTo(player);
		}
	}
}
