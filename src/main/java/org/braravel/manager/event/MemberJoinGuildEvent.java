/*
 * A custom event that MemberManager.joinGuild fires after a member's group is set. It carries the
 * member and the requested group and guild names. Both getHandlers and getHandlerList return the
 * same static HandlerList, as the server's event system needs for registering and dispatching
 * handlers.
 */
package org.braravel.manager.event;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.braravel.costants.member.OfflineMember;

public class MemberJoinGuildEvent extends Event {

    /**
     * One HandlerList shared by every instance of this event type.
     */
    private static final HandlerList handlers = new HandlerList();
    private final String guildName;
    /**
     * The name as passed to joinGuild, which may name a group that does not exist when the default
     * group was assigned instead.
     */
    private final String groupName;
    private final OfflineMember member;

    public MemberJoinGuildEvent(OfflineMember member, String groupName, String guildName) {
        this.guildName = guildName;
        this.groupName = groupName;
        this.member = member;
    }

    public String getGuildName() {
        return guildName;
    }

    public String getGroupName() {
        return groupName;
    }

    public OfflineMember getMember() {
        return member;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
