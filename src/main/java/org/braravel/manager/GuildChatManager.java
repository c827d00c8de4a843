/*
 * Adds a guild tag to players' chat and routes guild-only chat. Chat passes through two handlers:
 * onPublicChat prepends a gray bracketed guild tag to the format when ChatLib is off, and
 * onPrivateChat cancels the public message of a member in private chat mode and sends it to the
 * guild instead. When ChatLib is on, the tag is a clickable hover prefix kept in ChatLib's
 * per-player prefix map. resetJsonInfo rebuilds that prefix and is called here on join and by
 * GuildManager whenever a member's guild, group or display name changes.
 */
package org.braravel.manager;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.chatlib.main.ChatLibAPI;
import org.chatlib.utils.chat.JsonMessage;
import org.chatlib.utils.chat.JsonMessagePlain;
import org.chatlib.utils.chat.handlers.JsonMessageClickEvent;
import org.chatlib.utils.chat.handlers.JsonMessageClickEvent.ClickAction;
import org.chatlib.utils.chat.handlers.JsonMessageHoverEvent;
import org.braravel.costants.guild.GroupFilter;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.guild.Guild.Group;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport.Languages;
import org.braravel.main.BraraVel;

public class GuildChatManager extends Manager implements Listener {

    /**
     * Key of the guild entry in each player's ChatLib prefix map; attach and detach share it, so a
     * rebuild replaces the old entry instead of adding a second one.
     */
    private static final String jsonKey = "guild";

    public GuildChatManager(Plugin plugin) {
        super(plugin);
    }

    /**
     * LOWEST runs before the other chat listeners, so they see the tagged format; events already
     * cancelled are left as they are.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPublicChat(final AsyncPlayerChatEvent e) {
        if (e.isCancelled())
            return;
        final Member member = BraraVel.getMemberManager().getSession(e.getPlayer());
        // Guildless members, and groups without GUILDCHAT permission, keep the plain format.
        if (member.getGroup() == null) {
            return;
        }
        if (!member.getGroup().hasPermission(GroupPermissions.GUILDCHAT)) {
            return;
        }
        Group group = member.getGroup();
        Guild guild = group.getGuild();
        String guildName = guild.getDisplayColor() + guild.getGuildInitial();
        // With ChatLib the tag comes from the JSON prefix built in attachJsonInfo, so the format
        // is left unchanged.
        if (!BraraVel.isChatLibEnabled()) {
            e.setFormat(ChatColor.GRAY + "[" + guildName + ChatColor.GRAY + "]" + e.getFormat());
        }
    }

    /**
     * LOW runs after onPublicChat, and cancelling here stops the message from reaching public chat
     * at all.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onPrivateChat(final AsyncPlayerChatEvent e) {
        Member member = BraraVel.getMemberManager().getSession(e.getPlayer());
        if (!member.isPrivateChatting())
            return;
        e.setCancelled(true);
        Guild guild = member.getGroup().getGuild();
        // Only groups whose permissions include GUILDCHAT receive the message, and sendAll is also
        // given the sender.
        guild.sendAll(new GroupFilter() {
            @Override
            public boolean accept(Group group) {
                return group.hasPermission(GroupPermissions.GUILDCHAT);
            }
        }, member, e.getMessage());
        // A plain copy such as "[AB] Steve: hi" goes to the console and, in gray, to every online
        // player holding guild.admin, whether or not they belong to the guild.
        String msg = "[" + guild.getGuildInitial() + "] " + e.getPlayer().getName() + ": " + e.getMessage();
        Bukkit.getConsoleSender().sendMessage(msg);
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (!player.hasPermission("guild.admin"))
                continue;
            player.sendMessage(ChatColor.GRAY + msg);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(PlayerJoinEvent e) {
        Member member = BraraVel.getMemberManager().getSession(e.getPlayer());
        resetJsonInfo(member);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onQuit(PlayerJoinEvent e) {
        Member member = BraraVel.getMemberManager().getSession(e.getPlayer());
        resetJsonInfo(member);
    }

    /**
     * Does nothing for a null or guildless member, so after a reset such a member has no prefix.
     * Otherwise it shows a dark red bracket around the gold guild color and initial. Hovering
     * shows the guild display name, the member name, the group display name (or the group name
     * when none is set) and that group's member count. Clicking runs "/g info" with the guild name
     * stripped of colors.
     */
    private static synchronized void attachJsonInfo(Member member) {
        if (member == null) {
            return;
        }
        if (member.getGroup() == null) {
            return;
        }
        Group group = member.getGroup();
        Guild guild = group.getGuild();
        String guildName = guild.getDisplayColor() + guild.getGuildInitial();
        String groupName = group.getDisplayName() == null ? group.getGroupName() : group.getDisplayName();
        int totalMember = group.getNumOfMembers();
        JsonMessagePlain msg = new JsonMessagePlain(ChatColor.DARK_RED + "[" + ChatColor.GOLD + guildName + ChatColor.DARK_RED + "]");
        msg.setHoverEvent(new JsonMessageHoverEvent(
                JsonMessageHoverEvent.HoverAction.show_text,
                ChatColor.DARK_RED + "-=== " + guild.getGuildDisplayName() + ChatColor.DARK_RED + " ===-\n" +
                        ChatColor.LIGHT_PURPLE + member.getLastKnownName() + "\n" +
                        BraraVel.getLang().parseFirstString(Languages.General_GroupName) + groupName + "\n" +
                        BraraVel.getLang().parseFirstString(Languages.General_TotalMember) + totalMember));
        msg.setClickEvent(new JsonMessageClickEvent(
                ClickAction.run_command,
                "/g info " + ChatColor.stripColor(guild.getGuildName())));
        // put overwrites any prefix stored earlier under the same key.
        ChatLibAPI.getPrefixes(member.getPlayer()).put(jsonKey, new JsonMessage[]{msg});
    }

    private static synchronized void deattachJsonInfo(Member member) {
        if (member == null) {
            return;
        }
        // Returns quietly when ChatLib has no prefix map for the player.
        Map<String, JsonMessage[]> temp = ChatLibAPI.getPrefixes(member.getPlayer());
        if (temp == null) {
            return;
        }
        temp.remove(jsonKey);
    }

    // Rebuilds the chat prefix on the main server thread; without ChatLib there is none.
    static void resetJsonInfo(final Member member) {
        if (!BraraVel.isChatLibEnabled()) {
            return;
        }
        // runTask defers the work to the main server thread, so this can be called from the async
        // chat thread. Detaching before attaching means a member who has left their guild ends up
        // with no prefix, because attach then returns early.
        Bukkit.getServer().getScheduler().runTask(BraraVel.getInstance(), new Runnable() {
            @Override
            public void run() {
                deattachJsonInfo(member);
                attachJsonInfo(member);
            }
        });
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    public void onDisable() {
    }

}
