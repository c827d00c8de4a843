/*
 * A six-row frame that lists every group in the viewer's guild, one GroupButton each, with a name
 * and lore that summarize the group. Each time it opens, it checks that the viewer's group has
 * PERMISSION and clears the frame. For each group it then builds a name showing online and total
 * member counts, plus lore with a header, the total, the rally point, the tax rate and a coloured
 * member list. Text is produced by adding a string to the language helper and then parsing a
 * format key, so those calls must stay in that order.
 */
package org.braravel.gui.permissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.generallib.location.utils.LocationNormalizer;
import org.generallib.strings.utils.LoreOrganizer;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;
import org.userinterfacelib.constants.button.Button;
import org.userinterfacelib.constants.frame.Frame;
import org.userinterfacelib.constants.handlers.frame.FrameOpenEventHandler;

public class PermissionFrameMain extends Frame
{
    private Frame instance;

    public PermissionFrameMain()
    {
        super(BraraVel.getLang()
            .parseFirstString(
                LanguageSupport.Languages.Permission_GUI_Frame_Main_Name),
            ChestSize.SIX);

        instance = this;

        this.setOpenEventHandler(new onFrameOpenEventHandler());
    }

    private class onFrameOpenEventHandler implements FrameOpenEventHandler
    {
        @Override
        public void onOpen(Player player)
        {
            Member viewer = BraraVel.getMemberManager().getSession(player);
            if (viewer.getGroup() == null || !viewer.getGroup().hasPermission(GroupPermissions.PERMISSION))
            {
                BraraVel.sendMessage(viewer, LanguageSupport.Languages.General_NotEnoughPermission);
                return;
            }
            
            instance.clear();

            // Slot ids follow the map's iteration order, starting at 0 and rising by one for each
            // group.
            int i = 0;
            for (Map.Entry<String, Guild.Group> entry : viewer.getGroup().getGuild()
                .getAllGroups().entrySet())
            {
                Guild.Group g = entry.getValue();

                Button btn = new GroupButton(instance, i++, g);
                instance.setButton(btn);

                String memberNum = ChatColor.GOLD + "[" + ChatColor.GREEN
                    + g.getNumOnlineMembers() + ChatColor.GRAY + "/"
                    + ChatColor.BLUE + g.getNumOfMembers() + ChatColor.GOLD
                    + "]";

                // A display name, when set, is used instead of the group name. For example, a
                // group named Miners with no display name and 2 of 5 members online gives Miners
                // followed by the coloured [2/5].
                BraraVel.getLang()
                    .addString(
                        g.getDisplayName() == null ? g.getGroupName()
                            + memberNum : g.getDisplayName()
                            + memberNum);

                String output = BraraVel.getLang()
                    .parseFirstString(
                        LanguageSupport.Languages.Command_User_Info_GroupNameFormat);
                // The parsed name in output is added to the helper again below, before the header
                // is parsed.
                btn.updateDisplayName(output);

                List<String> lore = new ArrayList<String>();

                // A default group gets a localized marker as its first lore line.
                if (g.isDefault())
                {
                    lore.add(" ("
                        + BraraVel.getLang().parseFirstString(LanguageSupport.Languages.General_Default) + ")");
                }
                lore.add("");

                // Info about the group
                BraraVel.getLang().addString(output);
                // The formatted group name was added just before this, so the header key is parsed
                // after it.
                lore.add(BraraVel.getLang()
                    .parseFirstString(
                        LanguageSupport.Languages.General_Header));

                String totalMem = BraraVel.getLang()
                    .parseFirstString(
                        LanguageSupport.Languages.General_TotalMember);
                // The total member count is appended in gold after the localized label.
                totalMem += ChatColor.GOLD + "" + g.getNumOfMembers();
                lore.add(totalMem);

                String rally = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.General_Group_Rally);
                rally += ChatColor.GOLD
                    + LocationNormalizer.toSimpleString(g.getRally());
                lore.add(rally);

                String tax = BraraVel.getLang()
                    .parseFirstString(
                        LanguageSupport.Languages.General_Group_Tax);
                // The rate is multiplied by 100 as a double, so a rate of 0.05 shows as 5.0%.
                tax += ChatColor.GOLD + "" + (g.getTaxRate() * 100.0) + "%";
                lore.add(tax);

                lore.add("");

                String memberString = "";
                // Each member is loaded by UUID and added in green if online or red if not, each
                // followed by a space. A group with no members leaves the string empty.
                for (UUID uuid : g.getAllMembers())
                {
                    Member gMember = BraraVel.getMemberManager()
                        .loadMember(uuid);

                    if (gMember.isOnline())
                    {
                        memberString += ChatColor.GREEN
                            + gMember.getLastKnownName();
                    }
                    else
                    {
                        memberString += ChatColor.RED
                            + gMember.getLastKnownName();
                    }
                    memberString += " ";
                }

                BraraVel.getLang().addString(memberString);
                lore.add(
                    BraraVel.getLang()
                        .parseFirstString(
                            LanguageSupport.Languages.Command_User_Info_UserFormat));

                // The assembled lines go through LoreOrganizer.organize before they become the
                // button's lore.
                btn.updateLore(LoreOrganizer.organize(lore));
            }
        }
    }
}
