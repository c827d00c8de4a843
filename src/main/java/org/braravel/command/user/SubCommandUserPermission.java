/*
 * Handles the user "permission" subcommand (aliases "per" and "p") and holds static helpers that
 * grant or revoke a group permission. The constructor builds the usage text: three usage lines,
 * the add and remove actions with descriptions, then one line per entry of
 * GroupPermissions.getAllPermissions(). Running the command needs a group with PERMISSION and,
 * when the user-interface library is enabled, opens the permission GUI. The helpers change the
 * group flag, confirm the change to the acting member and broadcast it to the group.
 */
package org.braravel.command.user;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.gui.permissions.PermissionFrameMain;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;

public class SubCommandUserPermission extends SubCommandUser {

	public SubCommandUserPermission() {
		super("permission");
		addAlias("per");
		addAlias("p");
		setArguments(-1);
		setDescription(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Permission_Desc));

		List<String> usage = new ArrayList<String>();
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Permission_Usage1));
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Permission_Usage2));
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Permission_Usage3));

		// Actions
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Permission_Actions));
		String desc = BraraVel.getLang()
				.parseFirstString(LanguageSupport.Languages.Command_User_Permission_Actions_Add_Desc);
		// The action name and its localized description are pushed as the two values of the shared
		// ActionsFormat line; the same pair pattern repeats for remove and for each permission.
		BraraVel.getLang().addString("add");
		BraraVel.getLang().addString(desc);
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Permission_ActionsFormat));

		desc = BraraVel.getLang()
				.parseFirstString(LanguageSupport.Languages.Command_User_Permission_Actions_Remove_Desc);
		BraraVel.getLang().addString("remove");
		BraraVel.getLang().addString(desc);
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Permission_ActionsFormat));

		// Permissions
		usage.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Command_User_Permission_Permissions));
		// The usage grows with the permission list, and because it is built once in the
		// constructor, the descriptions come from the language loaded at that moment.
		for (GroupPermissions perm : GroupPermissions.getAllPermissions()) {
			BraraVel.getLang().addString(perm.toString());
			BraraVel.getLang().addString(BraraVel.getLang().parseFirstString(perm.getDescription()));
			usage.add(BraraVel.getLang()
					.parseFirstString(LanguageSupport.Languages.Command_User_Permission_PermissionsFormat));
		}

		// The list is copied into the array form that setUsage takes.
		setUsage(usage.toArray(new String[usage.size()]));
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
		Member member = BraraVel.getMemberManager().getSession(player);
		if (member.getGroup() == null) {
			BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_NotInAGuild);
			return true;
		}
		// Group membership is checked first because this permission check reads that group.
		if (!member.getGroup().hasPermission(GroupPermissions.PERMISSION)) {
			BraraVel.sendMessage(member, LanguageSupport.Languages.General_NotEnoughPermission);
			return true;
		}

		// If UIlib is loaded, opens the gui
		
		if (BraraVel.isUserInterfaceLibEnabled()) {
			new PermissionFrameMain().showTo(player);
			return true;
		}else {
			// Without the library the command sends nothing and still returns true.
			return true;
		}
		
	}

	/**
	 * Sets the flag first, then tells the acting member which permission went to which group,
	 * shown by display name or, when that is null, by group name.
	 */
	public static void addPermission(Member member, Guild.Group group, GroupPermissions perm) {
		group.setPermission(perm, true);
		BraraVel.getLang().addString(perm.toString());
		BraraVel.getLang().addString(
				(((group.getDisplayName() == null) ? (group.getGroupName()) : (group.getDisplayName()))));
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Permission_PermissionAdded);
		// The permission is pushed again because the two earlier values filled the confirmation;
		// this one fills the broadcast text parsed for the group.
		BraraVel.getLang().addString(perm.toString());
		group.sendBroadcast(member, BraraVel.getLang()
				.parseFirstString(LanguageSupport.Languages.Command_User_Permission_PermissionGranted));
		return;
	}

	public static void removePermission(Member member, Guild.Group group, GroupPermissions perm) {
		// Mirrors addPermission with the flag cleared and the removed and lost messages.
		group.setPermission(perm, false);
		BraraVel.getLang().addString(perm.toString());
		BraraVel.getLang().addString(
				(((group.getDisplayName() == null) ? (group.getGroupName()) : (group.getDisplayName()))));
		BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Permission_PermissionRemoved);
		BraraVel.getLang().addString(perm.toString());
		group.sendBroadcast(member, BraraVel.getLang()
				.parseFirstString(LanguageSupport.Languages.Command_User_Permission_PermissionLost));
		return;
	}

}
