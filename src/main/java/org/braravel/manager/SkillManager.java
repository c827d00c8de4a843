/*
 * Serves a fixed set of five guild skills. When SkillsLib is enabled, the constructor registers
 * this manager as a SkillsProvider, and that library looks skills up through getSkill and
 * getAllSkills.
 */
package org.braravel.manager;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.Plugin;
import org.skillslib.constants.Skill;
import org.skillslib.main.SkillsLibAPI;
import org.skillslib.manager.interfaces.SkillsProvider;
import org.braravel.costants.skill.SkillBroadCast;
import org.braravel.costants.skill.SkillHome;
import org.braravel.costants.skill.SkillMassTeleport;
import org.braravel.costants.skill.SkillRallyTeleport;
import org.braravel.costants.skill.SkillSearch;
import org.braravel.main.BraraVel;

public class SkillManager extends Manager implements SkillsProvider {

    public SkillManager(Plugin plugin) {
        super(plugin);
        if (BraraVel.isSkillsLibEnabled()) {
            SkillsLibAPI.registerSkillsProvider(this);
        }
    }

    /**
     * Static and built once, so every instance hands out the same Skill objects.
     */
    private static final Set<Skill> skillMap = new HashSet<Skill>() {
        {
            add(new SkillBroadCast());
            add(new SkillMassTeleport());
            add(new SkillSearch());
            add(new SkillRallyTeleport());
            add(new SkillHome());
        }
    };

    @Override
    public Plugin getProvider() {
        return plugin;
    }

    @Override
    public Skill getSkill(String name) {
        // A linear scan that returns the first skill whose name matches case-insensitively or
        // whose alias matches. Because HashSet order is unspecified, the winner is not fixed if
        // two skills match the same name.
        for (Skill temp : skillMap) {
            if (temp.getSkillName().equalsIgnoreCase(name) || temp.isAliasMatch(name)) {
                return temp;
            }
        }
        // An unknown name returns null rather than throwing.
        return null;
    }

    @Override
    public Set<Skill> getAllSkills() {
        // Returns the set itself, so a caller that changes it changes what getSkill searches.
        return skillMap;
    }

    @Override
    public void onDisable() {

    }

}
