package org.braravel.costants.guild;

import org.braravel.costants.member.Member;

/**
 * Classes implementing the interface process broadcast requests.
 */
public interface Broadcaster {
    /**
     * Sends a broadcast to every player in the same guild.
     *
     * @param broadcaster User requesting the broadcast.
     * @param message     Message to send.
     */
    void sendBroadcast(Member broadcaster, String message);

    /**
     * Sends a broadcast to the players in the same guild whose group is accepted by the filter.
     *
     * @param filter      Filter selecting the groups to reach.
     * @param broadcaster User requesting the broadcast.
     * @param message     Message to send.
     */
    void sendBroadcast(GroupFilter filter, Member broadcaster, String message);
}
