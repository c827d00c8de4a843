// Stand-in for SkillsLib's org.skillslib.manager.interfaces.SkillsProvider: a plug-in offering skills.
package org.skillslib.manager.interfaces;

import java.util.Set;

import org.bukkit.plugin.Plugin;
import org.skillslib.constants.Skill;

public interface SkillsProvider {
    Plugin getProvider();

    /** The skill with this name or alias, or null. */
    Skill getSkill(String name);

    Set<Skill> getAllSkills();
}
