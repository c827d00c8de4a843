package org.braravel.manager.event;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.braravel.costants.member.Member;

/**
 * Fired when a guild member comes online: the player logs in, or joins a guild.
 */
public class MemberOnlineEvent extends Event {

    /**
     * One list per event class, shared by every instance; getHandlers and getHandlerList must
     * return this same object.
     */
    private static final HandlerList handlers = new HandlerList();
    private final Member member;

    /**
     * Uses Event's no-arg constructor, so the event is marked synchronous.
     */
    public MemberOnlineEvent(Member member) {
        this.member = member;
    }

    public Member getMember() {
        return member;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Bukkit requires this static accessor on every event class to register its handlers.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
