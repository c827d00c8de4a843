package org.braravel.costants.member;

import org.braravel.costants.guild.Guild;
import org.braravel.manager.tasks.DelayedInviteDeclineTask;

/**
 * Holds the state of a pending guild invitation on the receiving side: the guild that sent the
 * invitation and the task that declines it after a delay.
 * 
 */
public interface InvitationReceiver {
    /**
     * Sets the current delayed decline task.
     * 
     * @param task
     *            the delayed decline task, can be null to clear a current one
     */
    void setDelayedDeclineTask(DelayedInviteDeclineTask task);
    
    /**
     * @return the current delay task if there is any
     */
    DelayedInviteDeclineTask getDelayedDeclineTask();
    
    /**
     * Sets the guild that sent the invitation.
     * 
     * @param guild
     *            the guild that sends invitation, can be null to clear the status
     */
    void setInvitedFrom(Guild guild);
    
    /**
     * @return the guild who sent the invitation, null can happen
     */
    Guild getInvitedFrom();
}
