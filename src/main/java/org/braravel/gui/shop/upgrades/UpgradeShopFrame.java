/*
 * Shows a guild's upgrade shop with one button that raises the guild's member-limit upgrade count.
 * A click passes through checks in order: guild membership with UPGRADE permission, the configured
 * maximum, the guild's level and its funds. Only after all of them pass is money withdrawn, the
 * count incremented and the frame shown again. Button name and lore are rebuilt from the guild's
 * current values whenever the open handler runs.
 */
package org.braravel.gui.shop.upgrades;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.generallib.strings.utils.LoreOrganizer;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.gui.PostClickTask;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;
import org.userinterfacelib.constants.button.Button;
import org.userinterfacelib.constants.frame.Frame;
import org.userinterfacelib.constants.handlers.frame.FrameOpenEventHandler;

public class UpgradeShopFrame extends Frame {

    /**
     * Guild whose upgrades are shown and bought; fixed at construction.
     */
    private Guild target;
    /**
     * No grouping and at most two decimals, e.g. 1234.5 prints as 1234.5 and 300.0 as 300.
     */
    private static final DecimalFormat format = new DecimalFormat("###.##");

    public UpgradeShopFrame(Guild target) {
        super(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Shop_Name_Upgrades), ChestSize.TWO);
        this.target = target;

        //Member limit upgrade
        final Button btnMemberLimit = new UpgradeButton(this, 2, new ItemStack(Material.SKULL_ITEM, 1, (short) 3), new PostClickTask() {
            public void run(Player performer) {
                if (!checkPermission(performer, GroupPermissions.UPGRADE)) {
                    BraraVel.sendMessage(performer, LanguageSupport.Languages.General_NotEnoughPermission);
                    return;
                }

                Member member = BraraVel.getMemberManager().getSession(performer);

                //Is max
                if ((target.getGuildMemberLimitUpgrade() + 1) * BraraVel.config.upgradeMemberLimitPerUpgrade > BraraVel.config.memberLimit) {
                    BraraVel.sendMessage(member, LanguageSupport.Languages.Upgrade_AlreadyMax);
                    return;
                }

                //Level required not met
                int levelRequired = target.getGuildMemberLimitUpgrade();
                if (target.getCurrentLevel() < levelRequired) {
                    BraraVel.getLang().addInteger(levelRequired + 1);
                    BraraVel.sendMessage(member, LanguageSupport.Languages.Upgrade_LevelRequired);
                    return;
                }

                //Can afford?
                double cost = BraraVel.config.upgradeMemberLimitCostMin * (target.getGuildMemberLimitUpgrade() + 1);
                if (!target.has(cost)) {
                    BraraVel.getLang().addString(format.format(cost));
                    BraraVel.sendMessage(member, LanguageSupport.Languages.General_InsufficientFund);
                    return;
                }

                target.withdraw(performer, cost);
                target.setGuildMemberLimitUpgrade(target.getGuildMemberLimitUpgrade() + 1);
                BraraVel.sendMessage(member, LanguageSupport.Languages.Upgrade_Upgraded);
                // Shows the frame again after the change; the lore is rebuilt only in the open
                // handler.
                showTo(performer);
            }
        });
        setButton(btnMemberLimit);

        //Open handler
        setOpenEventHandler(new FrameOpenEventHandler() {
            public void onOpen(Player player) {
                // Rebuilds the lore on every open so the counts and cost reflect the guild's
                // current state.
                updateMemberLimitInfo(btnMemberLimit);
            }
        });
    }

    /**
     * Builds the structure-count lore the same way as the member-limit one, using the structure
     * counts and structure cost minimum.
     */
    private void updateStructureNumInfo(Button btnStructureNum) {
        btnStructureNum.updateDisplayName(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Upgrade_Name_StructureNum));
        List<String> structNumLore = new ArrayList<String>();
        structNumLore.addAll(LoreOrganizer.organize(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Upgrade_Name_StructureNum_Desc)));
        structNumLore.add("");
        // Each addInteger or addString call comes right before the parseFirstString whose line it
        // fills, so these pairs must stay in order.
        BraraVel.getLang().addInteger(target.getStructureNumUpgrade());
        BraraVel.getLang().addString(ChatColor.GOLD + "" + target.getNumStructures() + ChatColor.GRAY + "/" + ChatColor.RED + target.getMaxStructures() + ChatColor.DARK_PURPLE + "");
        structNumLore.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Upgrade_Name_StructureNum_CurrentLevel));
        BraraVel.getLang().addString(format.format(BraraVel.config.upgradeStructureNumCostMin * (target.getStructureNumUpgrade() + 1)));
        structNumLore.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Structure_Desc_Cost));
        btnStructureNum.updateLore(structNumLore);
    }

    /**
     * The lore shows the description, a blank line, the upgrade count with members used over
     * maximum, and the next level's cost.
     */
    private void updateMemberLimitInfo(Button btnMemberLimit) {
        btnMemberLimit.updateDisplayName(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Upgrade_Name_MemberLimit));
        List<String> memListLore = new ArrayList<String>();
        memListLore.addAll(LoreOrganizer.organize(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Upgrade_Name_MemberLimit_Desc)));
        memListLore.add("");
        BraraVel.getLang().addInteger(target.getGuildMemberLimitUpgrade());
        BraraVel.getLang().addString(ChatColor.GOLD + "" + target.getTotalGroupMemberNum() + ChatColor.GRAY + "/" + ChatColor.RED + target.getMaxMemberLimit() + ChatColor.DARK_PURPLE + "");
        memListLore.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Upgrade_Name_MemberLimit_CurrentLevel));
        // Matches the cost formula in the click task, so the shown price equals the charged one.
        BraraVel.getLang().addString(format.format(BraraVel.config.upgradeMemberLimitCostMin * (target.getGuildMemberLimitUpgrade() + 1)));
        memListLore.add(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Structure_Desc_Cost));
        btnMemberLimit.updateLore(memListLore);
    }

    /**
     * Check if the player belongs to the target guild and has the permission
     *
     * @param player The player
     * @param perm The permission
     * @return Has permission
     */
    private boolean checkPermission(Player player, GroupPermissions perm) {
        Member member = BraraVel.getMemberManager().getSession(player);
        // A missing session or group counts as no permission rather than an error.
        if (member == null) {
            return false;
        }
        if (member.getGroup() == null) {
            return false;
        }
        Guild guild = member.getGroup().getGuild();
        // A member of another guild is refused even when they hold the permission.
        if (!target.equals(guild)) {
            return false;
        }
        if (!member.getGroup().hasPermission(perm)) {
            return false;
        }
        return true;
    }
}
