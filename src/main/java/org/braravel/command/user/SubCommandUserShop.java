/*
 * Opens the guild shop GUI for a player who belongs to a guild. The UserInterfaceLib check runs
 * before the session lookup. When the library is off, the player gets a fixed red message and no
 * member data is read. Console use returns false, and operators take the user path.
 */
package org.braravel.command.user;

import java.util.Queue;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.costants.member.Member;
import org.braravel.gui.shop.ShopMainFrame;
import org.braravel.main.LanguageSupport.Languages;
import org.braravel.main.BraraVel;

public class SubCommandUserShop extends SubCommandUser {

	public SubCommandUserShop() {
		super("shop");
		addAlias("s");
		setArguments(0);
		setDescription(BraraVel.getLang().parseFirstString(Languages.Command_User_Shop_Desc));
		setUsage(new String[] { BraraVel.getLang().parseFirstString(Languages.Command_User_Shop_Usage1), BraraVel.getLang().parseFirstString(Languages.Command_User_Shop_Usage2) });
	}

	@Override
	protected boolean executeConsole(CommandSender sender, Queue<String> args) {
		return false;
	}

	@Override
	protected boolean executeOp(Player op, Queue<String> args) {
		return executeUser(op, args);
	}

	@Override
	protected boolean executeUser(Player player, Queue<String> args) {
		if(!BraraVel.isUserInterfaceLibEnabled()) {
			// This text is hard-coded rather than taken from the language file, so it is not
			// translated.
			player.sendMessage(ChatColor.RED + "UserInterfaceLib is disabled...");
			return true;
		}
		
		Member member = BraraVel.getMemberManager().getSession(player);
		if(member.getGroup() == null) {
			BraraVel.sendMessage(member, Languages.Command_User_NotInAGuild);
			return true;
		}
		
		// A new frame is built on every call, so nothing is shared between shop views.
		new ShopMainFrame().showTo(player);
		return true;
	}

}
