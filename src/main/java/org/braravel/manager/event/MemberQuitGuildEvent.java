/*
 * A custom event that MemberManager.quitGuild fires while the member still holds its old group.
 * Listeners registered through the static HandlerList, which getHandlers also returns, can inspect
 * the membership being left.
 */
package org.braravel.manager.event;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.braravel.costants.member.OfflineMember;

public class MemberQuitGuildEvent extends Event {

    /**
     * Shared by every instance of this event type, as the event system needs.
     */
    private static final HandlerList handlers = new HandlerList();
    private final OfflineMember member;

    public MemberQuitGuildEvent(OfflineMember member) {
        this.member = member;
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
