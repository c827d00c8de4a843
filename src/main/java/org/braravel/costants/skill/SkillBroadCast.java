/*
 * Defines the "broadcast" skill, alias "bc", which lets a guild member with broadcast permission
 * send one message to everyone through the plugin's broadcast format. canUse answers yes or no
 * silently, based on session, group, stat limit and group permission. perform repeats those checks
 * and tells the caller which one failed. The delay tick does nothing and the duration is zero.
 */
package org.braravel.costants.skill;

import java.util.List;

import org.bukkit.entity.Player;
import org.skillslib.constants.SkillActive;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;
import org.braravel.manager.statlimits.RPGStatLimit;

public class SkillBroadCast extends SkillActive {    
    public SkillBroadCast() {
        super("broadcast");
        addAliases("bc");
        
        // usage
        setUsage(new String[] { "/sk broadcast <msg>", "/sk bc <msg>" });
    }
    
    @Override
    public long getCooltime() {
        // Scales the configured value by 1000 with long arithmetic, so a setting of 60 returns
        // 60000; getDelay below follows the same rule.
        return BraraVel.config.skillBroadcastCooltime * 1000L;
    }

    @Override
    public long getDelay() {
        return BraraVel.config.skillBroadcastDelay * 1000L;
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
        if (!RPGStatLimit.SKILLBROADCAST.isAllowed(player)) {
            return false;
        }
        
        Guild.Group group = member.getGroup();
        // Reached only when the member is logged in, grouped and past the stat limit, so the
        // result rests on the group's broadcast permission alone.
        return group.hasPermission(GroupPermissions.BROADCAST);
    }

    @Override
    public boolean checkArgs(List<String> args) {
        // At least one word is needed; an empty argument list rejects the command.
        if(args.size() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void perform(Player player, List<String> args) {
        Member member = BraraVel.getMemberManager().getSession(player);
        // to avoid situation of not logged in
        if(member == null) {
            return;
        }
        // exclude a person if not in a guild
        if(member.getGroup() == null) {
            BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_NotInAGuild);
            return;
        }

        // exclude a person if lack of the permission
        if (!member.getGroup().hasPermission(GroupPermissions.BROADCAST)) {
            BraraVel.sendMessage(member, LanguageSupport.Languages.General_NotEnoughPermission);
            return;
        }
        
        // exclude ones that has not met the criteria
        if (!RPGStatLimit.SKILLBROADCAST.isAllowed(player)) {
            // The localized command text and the required stat value are pushed before the send so
            // the not-enough-stat message can show both.
            BraraVel.getLang().addString(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.RPG_Command));
            BraraVel.getLang().addInteger(RPGStatLimit.SKILLBROADCAST.getStatRequired());
            BraraVel.sendMessage(member, LanguageSupport.Languages.RPG_NotEnoughStat);
            return;
        }
        
        String message = "";
        // Each argument is followed by a space, so hello and all give "hello all " with a trailing
        // space.
        for(String arg : args) {
            message += arg + " ";
        }
        
        Guild guild = member.getGroup().getGuild();
        BraraVel.getLang().addString(guild.getGuildInitial());
        BraraVel.getLang().addString(message);
        // The guild initial and the joined message are pushed in that order for the broadcast
        // format.
        BraraVel.sendBroadcast(LanguageSupport.Languages.Skill_Broadcast_Format);
    }
}
