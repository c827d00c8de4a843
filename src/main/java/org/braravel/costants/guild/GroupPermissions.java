package org.braravel.costants.guild;

import java.util.HashSet;
import java.util.Set;

import org.braravel.main.LanguageSupport.Languages;

/**
 * Permission values associated with a group.
 */
public enum GroupPermissions {

    /**
     * Allows marking chunks as guild controlled.
     */
    CLAIM(Languages.Permission_CLAIM),

    /**
     * Allows sub-claiming chunks.
     */
    CLAIM_SUB(Languages.Permission_CLAIM_SUB),

    /**
     * Allows editing group permissions.
     */
    PERMISSION(Languages.Permission_PERMISSION, true),

    /**
     * Allows managing groups.
     */
    GROUP(Languages.Permission_GROUP, true),

    /**
     * Allows inviting players.
     */
    INVITE(Languages.Permission_INVITE),

    /**
     * Allows kicking players.
     */
    KICK(Languages.Permission_KICK),

    /**
     * Allows sending broadcasts.
     */
    BROADCAST(Languages.Permission_BROADCAST),

    /**
     * Allows sending guild chat messages.
     */
    GUILDCHAT(Languages.Permission_GUILDCHAT),

    /**
     * Allows setting the announcement.
     */
    ANNOUNCE(Languages.Permission_ANNOUNCE),

    /**
     * Allows managing the guild structure.
     */
    STRUCTURE(Languages.Permission_STRUCTURE),

    /**
     * Allows upgrading the guild.
     */
    UPGRADE(Languages.Permission_UPGRADE),

    /**
     * Allows changing the guild rally point.
     */
    SETRALLY(Languages.Permission_SETRALLY),

    /**
     * Allows changing the guild home point.
     */
    SETHOME(Languages.Permission_SETHOME),

    /**
     * Allows warping to the guild home.
     */
    TPHOME(Languages.Permission_TPHOME),

    /**
     * Allows warping to the guild rally point.
     */
    TPRALLY(Languages.Permission_TPRALLY);

    /**
     * Language key for the text shown when listing this permission.
     */
    private final Languages description;
    /**
     * True only for PERMISSION and GROUP; those are excluded from the public permission list.
     */
    private final boolean isNotModifiable;

    GroupPermissions(final Languages description, final boolean isNotModifiable) {
        this.description = description;
        this.isNotModifiable = isNotModifiable;
    }

    /**
     * Most permissions are modifiable, so this constructor defaults the flag to false.
     */
    GroupPermissions(final Languages description) {
        this(description, false);
    }

    public Languages getDescription() {
        return this.description;
    }

    public boolean isNotModifiable() {
        return this.isNotModifiable;
    }

    /**
     * Collects every constant of the given enum class, including the non-modifiable ones. A plain
     * enum constant reports its declaring class, so passing that is the usual call.
     */
    static Set<GroupPermissions> getAllPermissions(final Class<? extends GroupPermissions> clazz) {
        final Set<GroupPermissions> perms = new HashSet<GroupPermissions>();
        for (final GroupPermissions perm : clazz.getEnumConstants()) {
            perms.add(perm);
        }

        return perms;
    }

    /**
     * Returns only the permissions a group editor may toggle, so PERMISSION and GROUP are left
     * out. Set iteration order is not enum order, so callers must not rely on the array order.
     */
    public static GroupPermissions[] getAllPermissions() {
        final Set<GroupPermissions> perms = new HashSet<GroupPermissions>();
        for (final GroupPermissions perm : GroupPermissions.values()) {
            if (!perm.isNotModifiable) perms.add(perm);
        }

        return perms.toArray(new GroupPermissions[perms.size()]);
    }
}
