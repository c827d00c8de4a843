/*
 * Member online and offline callbacks; Guild passes each event on to every one of its groups.
 */
package org.braravel.costants.guild;

import org.braravel.manager.event.MemberOfflineEvent;
import org.braravel.manager.event.MemberOnlineEvent;

public interface GuildEventHandler {
	void onOnline(MemberOnlineEvent e);
	void onOffline(MemberOfflineEvent e);

}
