/*
 * Maps three default group constants to lowercase string names, each returned unchanged by
 * getName.
 */
package org.braravel.costants.guild;

public enum GroupDefaultNames {
    OFFICER("officer"),
    MANAGER("manager"),
    DEFAULT("default");

    private final String name;

    GroupDefaultNames(final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
