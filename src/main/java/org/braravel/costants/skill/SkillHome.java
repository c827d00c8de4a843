/*
 * Defines the "home" skill, alias "h", which teleports a grouped member to their guild's home
 * location after the configured delay and cooldown, and takes no arguments. canUse requires only a
 * session and a group. perform adds the check that a home is set and reports the destination.
 */
package org.braravel.costants.skill;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.generallib.location.utils.LocationNormalizer;
import org.skillslib.constants.SkillActive;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;

public class SkillHome extends SkillActive {
    public SkillHome() {
        super("home");
        addAliases("h");

        // usage
        setUsage(new String[] { "/sk home", "/sk h" });
    }

    @Override
    public boolean canUse(Player player) {
        Member member = BraraVel.getMemberManager().getSession(player);
        // exclude ones that is not logged in
        if (member == null) {
            return false;
        }
        // exclude a player if not in a group
        if (member.getGroup() == null) {
            return false;
        }
        // No stat limit or group permission applies here, unlike broadcast and rally teleport.
        return true;
    }

    @Override
    public boolean checkArgs(List<String> args) {
        return true;
    }

    @Override
    public void perform(Player player, List<String> args) {
        Member member = BraraVel.getMemberManager().getSession(player);
        // exclude ones that is not logged in
        if (member == null) {
            return;
        }
        // exclude a person if not in a guild
        if (member.getGroup() == null) {
            BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_NotInAGuild);
            return;
        }
        // exclude a person if the home is not defined
        if (member.getGroup().getGuild().getHome() == null) {
            BraraVel.sendMessage(member, LanguageSupport.Languages.Skill_Home_HomeNotExist);
            return;
        }
        Location home = member.getGroup().getGuild().getHome();
        player.teleport(home);
        BraraVel.getLang().addString(LocationNormalizer.toSimpleString(home));
        // Reuses the mass teleport destination message, filled with the home's short location
        // text.
        BraraVel.sendMessage(member, LanguageSupport.Languages.Skill_MassTeleport_TeleportedTo);
    }

    @Override
    public long getCooltime() {
        return BraraVel.config.skillHomeCooltime * 1000L;
    }

    @Override
    public long getDelay() {
        return BraraVel.config.skillHomeDelay * 1000L;
    }

    @Override
    public long getDuration() {
        // 0 means instant
        return 0L;
    }

    @Override
    public void tickDuringDelay(Player player, long millisec) {
        // Only remainders from 0 to 500 pass: for 2300 the remainder 300 passes and the message
        // shows 2, while 2700 leaves 700 and is skipped.
        if (millisec % 1000L > 500L) {
            return;
        }

        BraraVel.getLang().addInteger((int) (millisec / 1000L));
        BraraVel.sendMessage(player, LanguageSupport.Languages.Skill_MassTeleport_Info_Performer);
    }
}
