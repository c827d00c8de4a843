/*
 * Defines the "rallytp" skill, alias "rtp", which teleports a member to the rally point stored on
 * their own group rather than on the guild. canUse requires a session, a group and the group's
 * rally teleport permission. perform repeats those checks with messages and also requires a rally
 * to be set.
 */
package org.braravel.costants.skill;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.generallib.location.utils.LocationNormalizer;
import org.skillslib.constants.SkillActive;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;

public class SkillRallyTeleport extends SkillActive {
    public SkillRallyTeleport() {
        super("rallytp");
        addAliases("rtp");
        
        // usage
        setUsage(new String[] { "/sk rallytp", "/sk rtp" });
    }

    @Override
    public boolean canUse(Player player) {
        Member member = BraraVel.getMemberManager().getSession(player);
        // exclude ones that is not logged in, shouldn't happen
        if(member == null) {
            return false;
        }
        // exclude a person if not in a guild
        if(member.getGroup() == null) {
            return false;
        }
        // Unlike mass teleport there is no stat limit; the group permission alone decides.
        return member.getGroup().hasPermission(GroupPermissions.TPRALLY);
    }

    @Override
    public boolean checkArgs(List<String> args) {
        // No arguments are needed, so any list is accepted.
        return true;
    }

    @Override
    public void perform(Player player, List<String> args) {
        Member member = BraraVel.getMemberManager().getSession(player);
        // exclude ones that is not logged in, shouldn't happen
        if(member == null) {
            return;
        }
        // exclude a person if not in a guild
        if(member.getGroup() == null) {
            BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_NotInAGuild);
            return;
        }
        
        // exclude a person if lack of the permission
        if (!member.getGroup().hasPermission(GroupPermissions.TPRALLY)) {
            BraraVel.sendMessage(member, LanguageSupport.Languages.General_NotEnoughPermission);
            return;
        }
        
        // rally not exist
        if(member.getGroup().getRally() == null) {
            BraraVel.sendMessage(member, LanguageSupport.Languages.Skill_RallyTeleport_RallyNotExist);
            return;
        }
        
        Location rally = member.getGroup().getRally();
        player.teleport(rally);
        BraraVel.getLang().addString(LocationNormalizer.toSimpleString(rally));
        // The mass teleport destination message is reused, filled with the rally's short location
        // text.
        BraraVel.sendMessage(member, LanguageSupport.Languages.Skill_MassTeleport_TeleportedTo);
    }

    @Override
    public long getCooltime() {
        // Scales the configured value by 1000, so 10 returns 10000; the delay uses the same
        // scaling.
        return BraraVel.config.skillRallyTeleportCooltime * 1000L;
    }

    @Override
    public long getDelay() {
        return BraraVel.config.skillRallyTeleportDelay * 1000L;
    }

    @Override
    public long getDuration() {
        // 0 means instant
        return 0L;
    }
    
    @Override
    public void tickDuringDelay(Player player, long millisec) {
        // Countdown messages pass only when millisec % 1000 is at most 500; for 3000 the remainder
        // is 0 and the message shows 3.
        if(millisec % 1000L > 500L) {
            return;
        }
        
        BraraVel.getLang().addInteger((int) (millisec / 1000L));
        BraraVel.sendMessage(player, LanguageSupport.Languages.Skill_MassTeleport_Info_Performer);
    }
}
