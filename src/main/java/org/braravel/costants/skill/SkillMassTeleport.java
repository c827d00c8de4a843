/*
 * Defines the "masstp" skill, alias "mtp", which teleports the caller and each same-guild member
 * within a fixed radius to given x, y, z coordinates in the caller's current world. checkArgs
 * bounds the coordinates, canUse checks session, group and stat limit, and perform adds an
 * allowed-world check before gathering and moving the group. During the delay, tickDuringDelay
 * counts down to the caller and nearby guild mates and can outline a cube around the caller with
 * particles.
 */
package org.braravel.costants.skill;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.generallib.location.utils.LocationNormalizer;
import org.generallib.main.FakePlugin;
import org.skillslib.constants.SkillActive;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;
import org.braravel.manager.statlimits.RPGStatLimit;

public class SkillMassTeleport extends SkillActive {
    /**
     * Half side of the search box around the caller, used both for finding nearby entities and,
     * truncated to an int, for the particle cube.
     */
    private static final double radius;
    /**
     * Largest absolute x or z accepted by checkArgs.
     */
    private static final double range;
    /**
     * Highest y accepted by checkArgs; also shown in the usage text.
     */
    private static final int maxY;
    
    static {
        // Runs once when the class loads, so later changes to these config values are not seen by
        // these fields.
        radius = BraraVel.config.skillMassTeleportRadius;
        range = BraraVel.config.skillMassTeleportRange;
        maxY = BraraVel.config.skillMassTeleportHeightMax;
    }
    
    public SkillMassTeleport() {
        super("masstp");
        addAliases("mtp");
        
        // usage
        BraraVel.getLang().addDouble(range);
        String rangeText = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Skill_MassTeleport_Range);
        BraraVel.getLang().addInteger(maxY);
        String maxYText = BraraVel.getLang().parseFirstString(LanguageSupport.Languages.Skill_MassTeleport_MaxY);
        setUsage(new String[] { 
                // usage
                "/sk masstp <x> <y> <z>", "/sk mtp <x> <y> <z>",
                // range
                rangeText,
                // maxY
                maxYText,
                // allowed worlds
                ChatColor.GREEN + BraraVel.config.skillMassTeleportAllowedWorlds.toString(),
        });
    }

    @Override
    public long getCooltime() {
        return BraraVel.config.skillMassTeleportCooltime * 1000L;
    }

    @Override
    public long getDelay() {
        return BraraVel.config.skillMassTeleportDelay * 1000L;
    }

    @Override
    public long getDuration() {
        // 0 means instant
        return 0L;
    }
    
    @Override
    public void tickDuringDelay(Player player, long millisec) {
        // Same half-second filter as the other countdowns: 1400 passes and shows 1, while 1600 is
        // skipped.
        if(millisec % 1000L > 500L) {
            return;
        }
        
        Member member = BraraVel.getMemberManager().getSession(player);
        // exclude a person if not in a guild
        if(member.getGroup() == null) {
            return;
        }
        
        BraraVel.getLang().addInteger((int) (millisec / 1000L));
        BraraVel.sendMessage(member, LanguageSupport.Languages.Skill_MassTeleport_Info_Performer);
        // Collects particle recipients: the caller plus every nearby player, whatever their guild,
        // since players are added before the guild filter.
        List<Player> players = new ArrayList<Player>();
        players.add(player);
        
        // search for all the entities around
        for(Entity e : player.getNearbyEntities(radius, radius, radius)) {
            // ignore non-player entities
            if(!(e instanceof Player)) {
                continue;
            }
            
            Player around = (Player) e;
            players.add(around);
            // Only nearby players who are logged in and in the caller's guild get the countdown
            // naming the caller.
            Member memAround = BraraVel.getMemberManager().getSession(around);
            // ensure the member is logged in and in a guild
            if(memAround == null || memAround.getGroup() == null) {
                continue;
            }
            
            // only send info to the same guild
            if(!member.getGroup().getGuild().equals(memAround.getGroup().getGuild())) {
                continue;
            }
            
            // The seconds and the caller's name are pushed again before each send, one pair per
            // guild mate.
            BraraVel.getLang().addInteger((int) (millisec / 1000L));
            BraraVel.getLang().addString(player.getName());
            BraraVel.sendMessage(memAround, LanguageSupport.Languages.Skill_MassTeleport_Info_Around);
        }

        if (BraraVel.isVillageEnabled()) {
            Location loc = player.getLocation();
            // The radius is truncated, so 5.9 gives 5 and the loops run from -5 to 5 on each axis.
            int r = (int) radius;
            for (int i = -r; i <= r; i++) {
                for (int j = -r; j <= r; j++) {
                    for (int k = -r; k <= r; k++) {
                        // cubic shape
                        if (i != -r && i != r && j != -r && j != r && k != -r && k != r) {
                            // Interior points are skipped so only the surface of the cube gets
                            // particles; with r = 2 that is 125 - 27 = 98 points.
                            continue;
                        }

                        // Every collected recipient gets each surface point, offset from the
                        // caller's location at this tick.
                        FakePlugin.nmsParticleSender.sendPlayerOutParticle(players.toArray(new Player[players.size()]),
                                15, true, loc.getX() + i, loc.getY() + j, loc.getZ() + k, 0, 255, 0, 1, 0);
                    }
                }
            }
        }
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
        if (!RPGStatLimit.SKILLMASSTELEPORT.isAllowed(player)) {
            return false;
        }
        // No group permission is required for this skill, only session, group and the stat limit.
        return true;
    }

    @Override
    public boolean checkArgs(List<String> args) {
        // Exactly three arguments, x, y and z, are accepted.
        if(args.size() != 3) {
            return false;
        }
        
        double x = 0, y = 0, z = 0;
        String strX = args.get(0);
        String strY = args.get(1);
        String strZ = args.get(2);
        try {
            y = Double.parseDouble(strY);
        } catch(NumberFormatException e) {
            return false;
        }
        // y is checked against maxY before x and z are parsed; with maxY 200, a y of 250 is
        // rejected at once.
        if(y > maxY) { 
            return false;
        }
        
        try {
            x = Double.parseDouble(strX);
            z = Double.parseDouble(strZ);
        } catch(NumberFormatException e) {
            return false;
        }
        // x and z are bounded by absolute value, so with range 1000 both -1000 and 1000 pass while
        // -1000.5 fails.
        if(Math.abs(x) > range || Math.abs(z) > range) {
            return false;
        }
        
        return true;
    }

    @Override
    public void perform(Player player, List<String> args) {
        String worldName = player.getWorld().getName();
        // The world check runs first, before the session or the arguments are looked at, and
        // messages the player directly.
        if (!BraraVel.config.skillMassTeleportAllowedWorlds.contains(worldName)) {
            BraraVel.sendMessage(player, LanguageSupport.Languages.Skill_MassTeleport_IllegalWorld);
            return;
        }
        
        double x = 0, y = 0, z = 0;
        String strX = args.get(0);
        String strY = args.get(1);
        String strZ = args.get(2);
        // Parsing has no guard here; it relies on checkArgs having accepted the same arguments,
        // otherwise NumberFormatException would propagate.
        y = Double.parseDouble(strY);
        x = Double.parseDouble(strX);
        z = Double.parseDouble(strZ);
        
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
        if (!RPGStatLimit.SKILLMASSTELEPORT.isAllowed(player)) {
            BraraVel.getLang().addString(BraraVel.getLang().parseFirstString(LanguageSupport.Languages.RPG_Command));
            BraraVel.getLang().addInteger(RPGStatLimit.SKILLMASSTELEPORT.getStatRequired());
            BraraVel.sendMessage(member, LanguageSupport.Languages.RPG_NotEnoughStat);
            return;
        }
        
        Set<Member> members = new HashSet<Member>();
        // The caller is added first, so they are moved even when no one is nearby.
        members.add(member);
        Set<Entity> eAround = new HashSet<Entity>();
        eAround.addAll(player.getNearbyEntities(radius, radius, radius));
        // search for all the entities around
        for (Entity e : eAround) {
            // ignore non-player entities
            if (!(e instanceof Player)) {
                continue;
            }

            Player around = (Player) e;
            Member memAround = BraraVel.getMemberManager().getSession(around);
            // ensure the member is logged in and in a guild
            if (memAround == null || memAround.getGroup() == null) {
                continue;
            }

            // only include members of the same guild
            if (!member.getGroup().getGuild().equals(memAround.getGroup().getGuild())) {
                continue;
            }
            
            // a member is valid at this point
            members.add(memAround);
        }
        
        // set out the location for all
        Location loc = new Location(player.getWorld(), x, y, z);
        // The destination keeps the caller's world and the raw x, y, z values, and its short text
        // is built once for all messages.
        String tpTo = LocationNormalizer.toSimpleString(loc);
        
        // teleport every collected member
        for(Member target : members) {
            Player p = target.getPlayer();
            // Members whose player is no longer online are skipped, so they are neither moved nor
            // messaged.
            if(!p.isOnline()) {
                continue;
            }
            
            p.teleport(loc);
            
            // The destination text is pushed again for each member's message.
            BraraVel.getLang().addString(tpTo);
            BraraVel.sendMessage(target, LanguageSupport.Languages.Skill_MassTeleport_TeleportedTo);
        }
    }
}
