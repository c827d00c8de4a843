/*
 * Runs once when a pending invitation's time is up. Unless it was cancelled, it clears the invited
 * member's invitation and task link, then tells both sides that the offer was declined.
 */
package org.braravel.manager.tasks;

import org.braravel.costants.member.Member;
import org.braravel.main.BraraVel;
import org.braravel.main.LanguageSupport;

/**
 * Declines an invitation once its time runs out, unless the invited player accepted or declined
 * first and the task was cancelled.
 */
public class DelayedInviteDeclineTask implements Runnable {
    private final Member inviter;
    private final Member invited;
    private boolean cancelled= false;

    public DelayedInviteDeclineTask(Member inviter, Member invited) {
        this.inviter= inviter;
        this.invited= invited;
    }

    public Member getInviter() {
        return inviter;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled= cancelled;
    }

    @Override
    public void run() {
        // A cancelled task does nothing, so accepting or declining early must set the flag before
        // this runs.
        if(cancelled) return;
        // Clearing both links lets the invited player receive a new invitation.
        invited.setInvitedFrom(null);
        invited.setDelayedDeclineTask(null);

        // The name is queued just before the first message, whose ${string} consumes it; the
        // second message has no placeholder.
        BraraVel.getLang().addString(invited.getLastKnownName());
        BraraVel.sendMessage(inviter, LanguageSupport.Languages.Command_User_Decline_YourOfferDeclined);
        BraraVel.sendMessage(invited, LanguageSupport.Languages.Command_User_Decline_YouDeclinedOffer);
    }
}
