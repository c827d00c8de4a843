// Stand-in for SkillsLib's org.skillslib.constants.SkillActive: a skill used by command, with delay and cooldown.
package org.skillslib.constants;

import org.bukkit.entity.Player;

public abstract class SkillActive extends Skill {
    public SkillActive(String name) {
        super(name);
    }

    /** Milliseconds before the skill can be used again. */
    public abstract long getCooltime();

    /** Milliseconds between the use and perform. */
    public abstract long getDelay();

    /** Milliseconds the effect lasts (0 for instant). */
    public abstract long getDuration();

    /** Called during the delay, once a second, with the milliseconds left. */
    public abstract void tickDuringDelay(Player player, long millisec);
}
