/*
 * Gives each guild action a minimum Command stat and checks a player against it through
 * RPGSurvivalAPI, but only while RPGSurvival is enabled.
 */
package org.braravel.manager.statlimits;

import org.bukkit.OfflinePlayer;
import org.rpgsurvival.api.RPGSurvivalAPI;
import org.braravel.main.BraraVel;

/**
 * The Command stat of RPGSurvival that each guild action needs. Without RPGSurvival every action is
 * allowed.
 */
public enum RPGStatLimit {
    CREATE(10),
    SETGUILDHOME(5),
    SETRALLY(5),
    SETANNOUNCEMENT(3),
    SKILLBROADCAST(3),
    SKILLSEARCH(5),
    SKILLMASSTELEPORT(15);

    private static final String STAT= "Command";

    private final int statRequired;

    private RPGStatLimit(int statRequired) {
        this.statRequired= statRequired;
    }

    public int getStatRequired() {
        return statRequired;
    }

    public boolean isAllowed(OfflinePlayer player) {
        if(!BraraVel.isRPGSurvivalEnabled()) return true;
        // The check uses >=, so a stat equal to the requirement passes: CREATE needs 10, so a stat
        // of 10 is allowed and 9 is not.
        return RPGSurvivalAPI.getStat(player, STAT) >= statRequired;
    }
}
