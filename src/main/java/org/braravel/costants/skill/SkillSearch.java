/*
 * Defines the "search" skill, alias "sr", which lists every online member of the caller's guild
 * with their world and block coordinates. canUse checks session, group and stat limit silently.
 * perform repeats those checks with messages, then walks all groups of the guild and sends the
 * caller one numbered line per member found. The delay tick does nothing.
 */
package org.braravel.costants.skill;

import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.skillslib.constants.SkillActive;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;
import org.braravel.manager.statlimits.RPGStatLimit;

public class SkillSearch extends SkillActive {
    public SkillSearch() {
        super("search");
        addAliases("sr");
        
        // usage
        setUsage(new String[] { "/sk search", "/sk sr" });
    }
    
    @Override
    public long getCooltime() {
        return BraraVel.config.skillSearchCooltime * 1000L;
    }

    @Override
    public long getDelay() {
        return BraraVel.config.skillSearchDelay * 1000L;
    }

    @Override
    public long getDuration() {
        // 0 means instant
        return 0L;
    }
    
    @Override
    public void tickDuringDelay(Player player, long millisec) {
    }

    @Override
    public boolean canUse(Player player) {
        Member member = BraraVel.getMemberManager().getSession(player);
        // exclude ones that is not logged in
        if(member == null) {
            return false;
        }
        // exclude a player if not in a group
        if(member.getGroup() == null) {
            return false;
        }
        // exclude ones that has not met the criteria
        if (!RPGStatLimit.SKILLSEARCH.isAllowed(player)) {
            return false;
        }
        
        return true;
    }

    @Override
    public boolean checkArgs(List<String> args) {
        // Arguments are ignored, so any list is accepted.
        return true;
    }

    @Override
    public void perform(Player player, List<String> args) {
        // exclude ones that is not logged in
        Member member = BraraVel.getMemberManager().getSession(player);
        if(member == null) {
            return;
        }
        // exclude a person if not in a guild
        if(member.getGroup() == null) {
            BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_NotInAGuild);
            return;
        }
        
        // exclude ones that has not met the criteria
        if (!RPGStatLimit.SKILLSEARCH.isAllowed(player)) {
            BraraVel.getLang().addString(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.RPG_Command));
            BraraVel.getLang().addInteger(RPGStatLimit.SKILLSEARCH.getStatRequired());
            BraraVel.sendMessage(member, LanguageSupport.Languages.RPG_NotEnoughStat);
            return;
        }

        // Numbering starts at 1 and runs across all groups rather than restarting per group; two
        // groups with two online members each give 1 to 4.
        int index = 1;
        for(Map.Entry<String, Guild.Group> entry : member.getGroup().getGuild().getAllGroups().entrySet()) {
            // The caller is listed too, as an online member of their own group.
            for(Member target : entry.getValue().getOnlineMembers().values()) {
                Player p = target.getPlayer();
                Location loc = p.getLocation();
                
                BraraVel.getLang().addInteger(index++);
                BraraVel.getLang().addString(p.getName());
                // Block coordinates are floored values, so an x of -0.5 shows as -1 and 10.7 as
                // 10.
                BraraVel.getLang().addString(loc.getWorld().getName() + ", " 
                            + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ());
                // Each line is sent with the index, name and location pushed just before it.
                BraraVel.sendMessage(member, LanguageSupport.Languages.Skill_Search_Format);
            }
        }
    }
}
