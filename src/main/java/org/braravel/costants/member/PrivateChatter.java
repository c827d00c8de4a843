/*
 * Lets a holder record and report whether it is private chatting.
 */
package org.braravel.costants.member;

public interface PrivateChatter {
    void setPrivateChatting(boolean bool);
    boolean isPrivateChatting();
}
