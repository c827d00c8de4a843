package org.braravel.costants.member;

import java.util.UUID;

/**
 * The stored part of a member: the part that is saved to and loaded from the database. The group
 * and guild are kept by name, since the objects are rebuilt at runtime.
 */
public class OfflineMember {
    /**
     * The one final field: the identity of the record.
     */
    private final UUID uuid;
    /**
     * Every field but uuid is null, or 0 for the login time, until set.
     */
    private String lastKnownName;
    private long lastLoginTime;
    private String groupName;
    private String guildName;

    public OfflineMember(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getLastKnownName() {
        return lastKnownName;
    }

    public void setLastKnownName(String lastKnownName) {
        this.lastKnownName = lastKnownName;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }
}
