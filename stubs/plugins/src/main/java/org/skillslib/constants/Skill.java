// Stand-in for SkillsLib's org.skillslib.constants.Skill: a named skill with aliases, usage and its checks.
package org.skillslib.constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;

public abstract class Skill {
    private final String name;
    private final List<String> aliases = new ArrayList<>();
    private String[] usage = new String[0];

    public Skill(String name) {
        this.name = name;
    }

    public String getSkillName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void addAliases(String... aliases) {
        Collections.addAll(this.aliases, aliases);
    }

    /** Whether the text is one of the aliases, ignoring case. */
    public boolean isAliasMatch(String text) {
        for (String alias : aliases) {
            if (alias.equalsIgnoreCase(text)) {
                return true;
            }
        }
        return false;
    }

    public String[] getUsage() {
        return usage;
    }

    public void setUsage(String[] usage) {
        this.usage = usage;
    }

    public abstract boolean canUse(Player player);

    public abstract boolean checkArgs(List<String> args);

    public abstract void perform(Player player, List<String> args);
}
