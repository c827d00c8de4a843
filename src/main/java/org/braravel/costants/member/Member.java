package org.braravel.costants.member;

import java.util.Date;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.braravel.costants.guild.Guild;
import org.braravel.manager.tasks.DelayedInviteDeclineTask;

/**
 * Member is a wrapper of the player that keeps additional runtime data next to the stored member
 * data. The member is online if it is bound to a player that is online.
 * 
 */
public class Member extends OfflineMember implements InvitationReceiver, PrivateChatter {
    // ################################ Database related

    private transient Player player;
    // Allow non-permanent storage, the data will be read and constructed during runtime

    public Member(UUID uuid) {
        // Builds a member with no player bound, so isOnline() returns false and getPlayer()
        // returns null until setPlayer is called.
        super(uuid);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Binding a player also refreshes the stored last known name and stamps the last login time
     * with the current epoch milliseconds; the player must not be null.
     */
    public void setPlayer(Player player) {
        this.player = player;
        // set up a few database related information for the member
        setLastKnownName(player.getName());
        setLastLoginTime(new Date().getTime());
    }

    // ################################ Groups related

    private transient Guild.Group group;
    // Allow non-permanent storage, the data will be read and constructed during runtime

    public Member(Player player) {
        // Same as binding through setPlayer: the UUID comes from the player and the name and login
        // time are refreshed at construction.
        super(player.getUniqueId());
        this.player = player;
        setLastKnownName(player.getName());
        setLastLoginTime(new Date().getTime());
    }

    public Guild.Group getGroup() {
        return group;
    }

    /**
     * Passing null removes the member from its group and clears both the stored group name and
     * guild name together.
     */
    public void setGroup(Guild.Group group) {
        this.group = group;
        // keep the stored group and guild names in sync
        setGroupName(group == null ? null : group.getGroupName());
        setGuildName(group == null ? null : group.getGuild().getGuildName());
    }

    // ################################ Player related

    /**
     * @return returns {@code true} if the player is online otherwise returns {@code false}
     */
    public boolean isOnline() {
        // A bound player is not enough, because the reference is kept after the player logs out.
        if (player != null && player.isOnline()) {
            return true;
        }
        return false;
    }

    // ################################ Invitation related

    private transient Guild invitedFrom;
    // Allow non-permanent storage, the data will be read and constructed during runtime
    private transient DelayedInviteDeclineTask task;
    // Allow non-permanent storage, the data will be read and constructed during runtime

    @Override
    public void setInvitedFrom(Guild guild) {
        invitedFrom = guild;
    }

    @Override
    public Guild getInvitedFrom() {
        return invitedFrom;
    }

    @Override
    public void setDelayedDeclineTask(DelayedInviteDeclineTask task) {
        this.task = task;
    }

    @Override
    public DelayedInviteDeclineTask getDelayedDeclineTask() {
        return task;
    }

    // ################################ Scoreboard related

    private transient boolean isPrivateChatting = false;
    /**
     * Runtime only, like the other transient fields; it is rebuilt at runtime instead of being
     * stored.
     */
    private transient ScoreboardInfoHolder scbInfoHolder;

    @Override
    public void setPrivateChatting(boolean bool) {
        isPrivateChatting = bool;
    }

    @Override
    public boolean isPrivateChatting() {
        return isPrivateChatting;
    }

    public ScoreboardInfoHolder getScbInfoHolder() {
        return scbInfoHolder;
    }

    public void setScbInfoHolder(ScoreboardInfoHolder scbInfoHolder) {
        this.scbInfoHolder = scbInfoHolder;
    }

    /**
     * ScoreboardInfoHolder formats the member's guild initial and group display name, or an empty
     * string if the member is not in a group.
     * 
     */
    public class ScoreboardInfoHolder {
        /**
         * Reads the enclosing member's current group on every call, so the text follows group
         * changes without being rebuilt.
         */
        @Override
        public String toString() {
            if (group == null) {
                return "";
            }
            return ChatColor.DARK_GRAY + "[" + ChatColor.GRAY + group.getGuild().getGuildInitial()
                    + ChatColor.DARK_GRAY + "] " + ChatColor.GOLD + group.getDisplayName();
        }
    }
}
