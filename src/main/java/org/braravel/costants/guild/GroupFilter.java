package org.braravel.costants.guild;

/**
 * Decides which groups a filtered broadcast reaches; groups it rejects are skipped.
 */
public interface GroupFilter {
    /**
     * Returns true if the group should be processed.
     */
    boolean accept(Guild.Group group);
}
