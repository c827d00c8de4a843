package org.braravel.costants.guild;

import org.braravel.costants.member.Member;

/**
 * Sends messages to a guild's online members.
 */
public interface GuildChatter {

	/**
	 * Send a message to all players in the guild.
	 * @param sender the sending member, or null
	 * @param broadcaset the message
	 */
	void sendAll(Member sender, String broadcaset);

	/**
	 * Send a message to all players in the guild.
	 * @param filter Filters out certain groups.
	 * @param sender the sending member, or null
	 * @param broadcaset the message
	 */
	void sendAll(GroupFilter filter, Member sender, String broadcaset);

}
