/*
 * Keeps a session cache of Member objects keyed by player UUID, backed by one Database chosen at
 * construction: MySQL when configured and the connection succeeds, otherwise a file store. Joining
 * loads or creates the member through loadMember, binds the player and resolves its guild group,
 * while quitting only fires an offline event. A background autosave thread writes every cached
 * member to db about once a second and evicts members whose player is no longer on the server.
 * joinGuild and quitGuild change the member's group and fire the custom guild events, and
 * onDisable writes every cached member back.
 */
package org.braravel.manager;

import java.io.File;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.NamingException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.generallib.database.Database;
import org.generallib.database.file.DatabaseFile;
import org.generallib.database.mysql.DatabaseMysql;
import org.generallib.database.tasks.DatabaseTransferTask;
import org.braravel.costants.guild.GroupPermissions;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport;
import org.braravel.main.BraraVel;
import org.braravel.manager.event.MemberJoinGuildEvent;
import org.braravel.manager.event.MemberOfflineEvent;
import org.braravel.manager.event.MemberOnlineEvent;
import org.braravel.manager.event.MemberQuitGuildEvent;

public class MemberManager extends Manager implements Listener {

    /**
     * Static, so it is shared by every instance. It is a ConcurrentHashMap because the autosave
     * thread and the server thread read and change it at the same time.
     */
    private static final Map<UUID, Member> members = new ConcurrentHashMap<UUID, Member>();
    /**
     * Set once in the constructor and never replaced; every load and save in this class goes
     * through it.
     */
    private Database<Member> db;

    public MemberManager(Plugin plugin) {
        super(plugin);
        // With MySQL enabled, a failed connection is logged and falls back to the file store in
        // the finally block. Without it, the file store is used directly.
        if (BraraVel.config.mysqlEnabled) {
            try {
                db = createMysqlDB();
                BraraVel.logInfo("Mysql Connection Success!");
                BraraVel.logInfo("Using " + BraraVel.config.dbAddress + " with user " + BraraVel.config.dbUser);

            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException | SQLException
                    | NamingException e) {
                BraraVel.logInfo("Mysql Connection Failed!");
                BraraVel.logInfo("Using " + BraraVel.config.dbAddress + " with user " + BraraVel.config.dbUser);
                BraraVel.logInfo(e.getMessage());

            } finally {
                // The finally block runs whether or not createMysqlDB threw, so a null db here
                // means the connection failed.
                if (db == null) {
                    db = createFileDB();
                    BraraVel.logInfo("Using file database for Member data");
                }
                // Load the current online players and run their onJoins if the DB had to reload just in case.
                members.clear();
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // The handler is called directly with a constructed event, which has a null
                    // join message, rather than through the event system. Other listeners
                    // therefore never see these replayed joins.
                    onJoin(new PlayerJoinEvent(player, null));
                }

                // Initialize the autosave thread.
                new Thread(new AutoSaveTask()).start();
            }

        } else {
            // Unlike the MySQL branch, the shared map is not cleared here before the online
            // players are replayed.
            db = createFileDB();
            // As above, the players already online get their members.
            for (Player player : Bukkit.getOnlinePlayers()) {
                onJoin(new PlayerJoinEvent(player, null));
            }
            // Initialize the autosave thread.
            new Thread(new AutoSaveTask()).start();
        }

    }

    /**
     * Member records are kept in a "Members" directory inside the plugin's data folder.
     */
    public DatabaseFile<Member> createFileDB() {
        return new DatabaseFile<Member>(new File(plugin.getDataFolder(), "Members"), Member.class);
    }

    public DatabaseMysql<Member> createMysqlDB() throws InstantiationException, IllegalAccessException,
            ClassNotFoundException,
            SQLException, NamingException {
        // Uses the "member" table in the configured database, with the configured credentials.
        return new DatabaseMysql<Member>(BraraVel.config.dbAddress, BraraVel.config.dbName, "member",
                BraraVel.config.dbUser, BraraVel.config.dbPassword, Member.class);
    }

    /**
     * Pairs a source database with this manager's current db as the destination, for example
     * copying file records into MySQL.
     */
    public DatabaseTransferTask.TransferPair<Member> getTransferPair(final Database<Member> from) {
        return new DatabaseTransferTask.TransferPair<Member>(from, db);
    }

    /**
     * Runs on its own thread until the plugin is disabled. Its calls to db and the server's player
     * lookup therefore happen off the server thread.
     */
    private class AutoSaveTask implements Runnable {

        @Override
        public void run() {
            while (plugin.isEnabled()) {
                try {
                    // An interrupt is only printed. The loop keeps going as long as the plugin
                    // stays enabled.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // ConcurrentHashMap iteration tolerates removal during the loop. A member is saved
                // before being evicted, so its last state reaches db. Only members of players who
                // are not on the server are evicted (one joining, not yet bound, stays), and a
                // member replaced meanwhile by a rejoin is not the one evicted.
                for (Map.Entry<UUID, Member> entry : members.entrySet()) {
                    db.save(entry.getKey().toString(), entry.getValue());
                    if (Bukkit.getPlayer(entry.getKey()) == null) {
                        // The two-argument remove only drops the entry if it still maps to this
                        // exact Member instance.
                        members.remove(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * LOW priority runs before listeners with higher priorities, so the session already exists
     * when they handle the same join.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onJoin(PlayerJoinEvent e) {
        // Goes through the synchronized loadMember, so concurrent loads of sessions cannot
        // interleave.
        final Member member = loadMember(e.getPlayer().getUniqueId());
        member.setPlayer(e.getPlayer());

        // A null guild, for a member with no guild or an unknown guild name, skips the
        // announcements.
        final Guild guild = BraraVel.getGuildManager().getGuild(member.getGuildName());

        // Show the guild announcements to the joining member
        if (guild != null) {
            // The announcements are delayed by 2 ticks instead of being sent inside the join
            // handler.
            plugin.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
                @Override
                public void run() {
                    // Checked when the task runs, not when it is scheduled, so it reflects the
                    // guild's announcements at that moment.
                    if (guild.getAnnouncement() == null) {
                        return;
                    }
                    BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_Announcements);
                    for (String ann : guild.getAnnouncement()) {
                        // Each announcement is handed to the language helper right before the
                        // format message is sent, one pair per announcement.
                        BraraVel.getLang().addString(ann);
                        BraraVel.sendMessage(member, LanguageSupport.Languages.Command_User_Info_AnnouncementFormat);
                    }
                }
            }, 2);
        }

        // Fired only after the player is bound and the group is resolved, so listeners see a
        // complete member.
        plugin.getServer().getPluginManager().callEvent(new MemberOnlineEvent(member));

        // Refresh the scoreboard team info
        if (BraraVel.isScoreboardScreenEnabled()) {
            BraraVel.getSsAPI().resetScoreBoardTeamInfo(member);
        }
    }

    /**
     * HIGHEST priority runs after lower priorities, so the location set here overrides theirs.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onRespawn(PlayerRespawnEvent e) {
        Member member = BraraVel.getMemberManager().getSession(e.getPlayer());

        if (member.getGroup() == null) {
            return;
        }
        // Only members whose group has TPHOME get a changed respawn point.
        if (!member.getGroup().hasPermission(GroupPermissions.TPHOME)) {
            return;
        }
        // The group's rally point comes before the guild home. If neither is set, the respawn
        // location is left as it is.
        if (member.getGroup().getRally() != null) {
            e.setRespawnLocation(member.getGroup().getRally());
        } else if (member.getGroup().getGuild().getHome() != null) {
            e.setRespawnLocation(member.getGroup().getGuild().getHome());
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onQuit(PlayerQuitEvent e) {
        // Quitting neither saves nor removes the session. The autosave loop later saves the member
        // and evicts it once the player is gone.
        Member member = getSession(e.getPlayer());

        plugin.getServer().getPluginManager().callEvent(new MemberOfflineEvent(member));
    }

    public void resetTeamInfoForAllPlayers() {
        if (!BraraVel.isScoreboardScreenEnabled()) {
            return;
        }
        for (Player player : Bukkit.getOnlinePlayers()) {
            Member member = getSession(player);
            BraraVel.getSsAPI().resetScoreBoardTeamInfo(member);
        }
    }

    /**
     * Only reads the cache and never loads from db. It returns null for a UUID that has no cached
     * member.
     */
    public Member getSession(Player player) {
        return getSession(player.getUniqueId());
    }

    public Member getSession(UUID uuid) {
        return members.get(uuid);
    }

    /**
     * Loads the Member from the session cache or the DB, creating a new one if none exists,
     * and puts it into the session cache.
     *
     * @param uuid
     */
    public synchronized Member loadMember(UUID uuid) {
        // Four cases. A cached member that is online is reused. A cached member that is offline is
        // saved, dropped and reloaded from db. A UUID with nothing cached is loaded from db. If db
        // has no record, a new Member is created.
        Member member = members.get(uuid);
        if (member == null) {
            member = db.load(uuid.toString(), null);
        } else if (!member.isOnline()) {
            db.save(uuid.toString(), member);
            members.remove(uuid);
            member = db.load(uuid.toString(),null);
        }

        if (member == null) {
            member = new Member(uuid);
        }
        
        // Replaces any earlier entry, so the returned instance is the one every later getSession
        // call gets.
        members.put(uuid, member);

        Guild guild = BraraVel.getGuildManager().getGuild(member.getGuildName());
        if (guild != null) {
            Guild.Group group = guild.getGroup(member.getGroupName());
            // A stored group name the guild no longer has falls back to the guild's default group.
            // With no guild, the group is not set here.
            if (group == null) {
                group = guild.getDefaultGroup();
            }
            member.setGroup(group);
        }

        return member;
    }

    /**
     * For player to join the desired guild/group.
     * 
     * @param member - The one to join
     * @param groupName - the group to join in
     * @param guildName - the guild to join in
     * @return false if the guild doesn't exist
     */
    public boolean joinGuild(Member member, String groupName, String guildName) {
        // An unknown guild returns false before anything on the member changes.
        Guild guild = BraraVel.getGuildManager().getGuild(guildName);
        if (guild == null) {
            return false;
        }

        Guild.Group group = guild.getGroup(groupName);
        // A missing group name falls back to the default group. For example, joinGuild(m, "nope",
        // "G") puts m in G's default group.
        if (group == null) {
            group = guild.getDefaultGroup();
        }
        member.setGroup(group);

        // The event carries the group name as requested, which can differ from the group actually
        // assigned after a fallback.
        MemberJoinGuildEvent event = new MemberJoinGuildEvent(member, groupName, guildName);
        plugin.getServer().getPluginManager().callEvent(event);

        plugin.getServer().getPluginManager().callEvent(new MemberOnlineEvent(member));

        GuildChatManager.resetJsonInfo(member);
        if (BraraVel.isScoreboardScreenEnabled()) {
            BraraVel.getSsAPI().updateTeamPreSuffixes(member);
        }
        return true;
    }

    /**
     * This quits the player from a group/guild he is in.
     * 
     * @param member - the player to quit
     * @return false if the member is not in a guild
     */
    public boolean quitGuild(Member member) {
        // A member with no guild name returns false and fires no events.
        if (member.getGuildName() == null) {
            return false;
        }
        // Both events fire before setGroup(null), so their listeners still see the member's old
        // group.
        plugin.getServer().getPluginManager().callEvent(new MemberOfflineEvent(member));
        plugin.getServer().getPluginManager().callEvent(new MemberQuitGuildEvent(member));

        member.setGroup(null);

        if (BraraVel.isScoreboardScreenEnabled()) {
            BraraVel.getSsAPI().updateTeamPreSuffixes(member);
        }
        return true;
    }

    @Override
    public void onDisable() {
        // Save all member data
        synchronized (members) {
            // Every cached member is written, online or not.
            for (Map.Entry<UUID, Member> entry : members.entrySet()) {
                db.save(entry.getKey().toString(), entry.getValue());
            }
        }
    }
}
