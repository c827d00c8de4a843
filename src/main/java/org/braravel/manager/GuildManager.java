/*
 * Keeps every guild in static in-memory maps, loads them once at construction and saves them in
 * the background. Data comes from MySQL when it is enabled and connects, and from per-guild files
 * in the "Guilds" folder otherwise. After loading, a thread saves all guilds every second while
 * the plugin stays enabled. Creating, disbanding and renaming keep the name, UUID and display-name
 * maps in step. Membership changes arrive as custom events that update the group, announce through
 * sendAll and refresh chat prefixes through GuildChatManager.resetJsonInfo.
 */
package org.braravel.manager;

import java.io.File;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Consumer;

import javax.naming.NamingException;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.generallib.database.Database;
import org.generallib.database.file.DatabaseFile;
import org.generallib.database.mysql.DatabaseMysql;
import org.generallib.database.tasks.DatabaseTransferTask;
import org.generallib.math.expression.ParsableCalculator;
import org.braravel.costants.guild.GroupDefaultNames;
import org.braravel.costants.guild.Guild;
import org.braravel.costants.guild.Guild.Group;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport.Languages;
import org.braravel.main.BraraVel;
import org.braravel.manager.event.MemberJoinGuildEvent;
import org.braravel.manager.event.MemberOfflineEvent;
import org.braravel.manager.event.MemberOnlineEvent;
import org.braravel.manager.event.MemberQuitGuildEvent;

public class GuildManager extends Manager implements Listener {

    /**
     * Guild name to guild, ordered case-insensitively so "Foo" and "foo" are one key. A concurrent
     * map lets the autosave thread iterate while other threads edit it.
     */
    private static final Map<String, Guild> guilds = new ConcurrentSkipListMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Guild UUID to that guild's key in guilds.
     */
    private static final Map<UUID, String> uuidMap = new ConcurrentHashMap<>();
    /**
     * Custom display name to guild name, also case-insensitive. init only adds names that differ
     * from the key, because getGuild already finds the key directly.
     */
    private static final Map<String, String> disnameMap = new ConcurrentSkipListMap<>(String.CASE_INSENSITIVE_ORDER);
    private static final Map<UUID, Group> groupUUIDs = new ConcurrentHashMap<>();

    /**
     * Assigned once in the constructor and used for every load and save afterwards.
     */
    private Database<Guild> db;

    public GuildManager(Plugin plugin) {
        super(plugin);
        // If MySQL fails with any of the listed exceptions, the failure and its message are
        // logged. The finally block then falls back to the file database. In both branches,
        // loading runs before the autosave thread starts.
        if (BraraVel.config.mysqlEnabled) {
            try {
                db = this.createMysqlDB();
                BraraVel.logInfo("Mysql Connection Success!");
                BraraVel.logInfo("Using " + BraraVel.config.dbAddress + " with user " + BraraVel.config.dbUser);
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException | SQLException
                    | NamingException e) {
                BraraVel.logInfo("Mysql Connection Failed!");
                BraraVel.logInfo("Using " + BraraVel.config.dbAddress + " with user " + BraraVel.config.dbUser);
                BraraVel.logInfo(e.getMessage());
            } finally {
                // fall back to file storage when MySQL is unavailable
                if (db == null) {
                    db = this.createFileDB();
                    BraraVel.logInfo("Using file database for Guild data");
                }
                init();
                new Thread(new AutoSaveTask()).start();
            }
        } else {
            db = this.createFileDB();
            init();
            new Thread(new AutoSaveTask()).start();
        }
    }

    public DatabaseFile<Guild> createFileDB() {
        // A file database kept in the Guilds directory of the plugin's data folder.
        return new DatabaseFile<Guild>(new File(plugin.getDataFolder(), "Guilds"), Guild.class);
    }

    public DatabaseTransferTask.TransferPair<Guild> getTransferPair(Database<Guild> from) {
        // Pairs the given database, as source, with this manager's current database.
        return new DatabaseTransferTask.TransferPair<Guild>(from, db);
    }

    public DatabaseMysql<Guild> createMysqlDB() throws InstantiationException, IllegalAccessException,
            ClassNotFoundException, SQLException, NamingException {
        // Uses the configured address, database name and credentials, with "guild" as the table.
        return new DatabaseMysql<Guild>(BraraVel.config.dbAddress, BraraVel.config.dbName, "guild",
                BraraVel.config.dbUser, BraraVel.config.dbPassword, Guild.class);
    }

    /**
     * Guilds that fail to load or have a null name are skipped, so they never enter the maps. When
     * the scoreboard screen is enabled, each loaded guild gets its own team info provider.
     */
    private void init() {
        for (String key : db.getKeys()) {
            Guild guild = db.load(key, null);
            if (guild == null) {
                continue;
            }
            if (guild.getName() == null) {
                continue;
            }
            guilds.put(key, guild);
            uuidMap.put(guild.getUUID(), key);
            if (!key.equalsIgnoreCase(guild.getGuildDisplayName())) {
                disnameMap.put(guild.getGuildDisplayName(), key);
            }
            if (BraraVel.isScoreboardScreenEnabled()) {
                guild.setTeamInfoProvider(guild.new TeamInfoProvider());
            }
        }
        BraraVel.logInfo("Total of [" + guilds.size() + "] guilds are loaded.");
    }

    private class AutoSaveTask implements Runnable {

        @Override
        public void run() {
            // The enabled check runs once per pass, and saveAll still runs after an interrupted
            // sleep, so the loop ends at the first check after the plugin is disabled.
            while (plugin.isEnabled()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                saveAll();
            }
        }
    }

    /**
     * Shares the manager's lock with createGuild, disbandGuild, kickAllMember and moveGroup, so a
     * save never interleaves with those.
     */
    private synchronized void saveAll() {
        for (Entry<String, Guild> entry : guilds.entrySet()) {
            // a guild without a name has been disbanded
            if (entry.getValue().getName() == null) {
                db.save(entry.getKey(), null);
            } else {
                db.save(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Tries the name as a key first and then as a display name. For example, a guild keyed
     * "Knights" with display name "Ksh": getGuild("ksh") misses guilds, disnameMap gives
     * "Knights", and that guild is returned. A null name, or a name found in neither map, gives
     * null.
     */
    public Guild getGuild(String guildName) {
        if (guildName == null) {
            return null;
        }
        Guild guild = guilds.get(guildName);
        if (guild == null) {
            guildName = disnameMap.get(guildName);
        }
        if (guildName == null) {
            return null;
        }
        guild = guilds.get(guildName);
        return guild;
    }

    /**
     * Returns false when the name is already a key, ignoring case. The guild is registered first,
     * then the creator joins the group named by GroupDefaultNames.OFFICER, and team info is
     * refreshed for all players.
     */
    public synchronized boolean createGuild(String guildName, Member member) {
        if (guilds.containsKey(guildName)) {
            return false;
        }
        Guild guild = new Guild(guildName);
        guilds.put(guildName, guild);
        uuidMap.put(guild.getUUID(), guildName);
        BraraVel.getMemberManager().joinGuild(member, GroupDefaultNames.OFFICER.toString(), guildName);
        BraraVel.getMemberManager().resetTeamInfoForAllPlayers();
        return true;
    }

    /**
     * Members are kicked while the guild is still registered, so the quit handling can still find
     * it by name.
     */
    public synchronized boolean disbandGuild(String guildName) {
        Guild guild = guilds.get(guildName);
        if (guild == null) {
            return false;
        }
        this.kickAllMember(guild);
        // Frees its display name for other guilds.
        disnameMap.remove(guild.getGuildDisplayName(), guild.getGuildName());
        // The renamed guild is saved once under its old key and then dropped from the maps, so
        // saveAll does not write it again.
        guild.setGuildName(null);
        db.save(guildName, guild);
        guilds.remove(guildName);
        uuidMap.remove(guild.getUUID());
        BraraVel.getMemberManager().resetTeamInfoForAllPlayers();
        return true;
    }

    /**
     * UUIDs are gathered into a set first, so a member listed in several groups is kicked only
     * once. Quitting also removes members from groups, so those collections are not iterated while
     * they change.
     */
    public synchronized void kickAllMember(Guild guild) {
        Set<UUID> members = new HashSet<>();
        for (Entry<String, Group> entry : guild.getAllGroups().entrySet()) {
            members.addAll(entry.getValue().getAllMembers());
        }
        members.forEach(new Consumer<UUID>() {
            @Override
            public void accept(UUID uuid) {
                kickMember(uuid);
            }
        });
    }

    /**
     * Loads the member by UUID, which works even when they are offline, and returns whatever
     * quitGuild reports.
     */
    public boolean kickMember(UUID uuid) {
        Member member = BraraVel.getMemberManager().loadMember(uuid);
        return BraraVel.getMemberManager().quitGuild(member);
    }

    /**
     * True when one more member would exceed the limit: with limit 10, 10 members gives 11 > 10,
     * which is true, while 9 members gives false.
     */
    public boolean isMaxMemberReached(Guild guild) {
        if (guild.getTotalGroupMemberNum() + 1 > guild.getMaxMemberLimit()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when the guild already has a group with this name.
     */
    public boolean createGroup(Guild guild, String groupName) {
        if (guild.hasGroup(groupName)) {
            return false;
        }
        Group group = new Group(guild.getGuildName(), groupName);
        guild.putGroup(group);
        return true;
    }

    /**
     * A guildless target has no old group to leave. The member's group reference is updated after
     * they are added to the new group, then their chat prefix is rebuilt.
     */
    public synchronized void moveGroup(Member target, Group to) {
        Group from = target.getGroup();
        if (from != null) {
            from.removeMember(target);
        }
        to.addMember(target);
        target.setGroup(to);
        GuildChatManager.resetJsonInfo(target);
    }

    /**
     * Rejects a display name that matches any guild key or existing display name, ignoring case.
     * The old display name is then removed so other guilds can use it, and prefixes and team info
     * are refreshed for online members.
     */
    public boolean setDisplayName(Guild guild, String disName) {
        if (guilds.containsKey(disName)) {
            return false;
        }
        if (disnameMap.containsKey(disName)) {
            return false;
        }
        if (disnameMap.containsKey(guild.getGuildDisplayName())) {
            disnameMap.remove(guild.getGuildDisplayName());
        }
        disnameMap.put(disName, guild.getGuildName());
        guild.setGuildDisplayName(disName);
        for (Group group : guild.getAllGroups().values()) {
            for (Member member : group.getOnlineMembers().values()) {
                GuildChatManager.resetJsonInfo(member);
            }
        }
        BraraVel.getMemberManager().resetTeamInfoForAllPlayers();
        return true;
    }

    /**
     * Only display names are matched here; a plain guild name returns null.
     */
    public Guild getGuildByDisplayName(String disName) {
        if (!disnameMap.containsKey(disName)) {
            return null;
        }
        return guilds.get(disnameMap.get(disName));
    }

    /**
     * Returns a copy, so callers cannot change the registry through it.
     */
    public Set<Guild> getAllGuilds() {
        Set<Guild> guilds = new HashSet<>();
        guilds.addAll(GuildManager.guilds.values());
        return guilds;
    }

    public Group getGroupWithUUID(UUID uuid) {
        return groupUUIDs.get(uuid);
    }

    /**
     * The guild and group are looked up by the names carried in the event, and the member's UUID
     * is added to that group.
     */
    @EventHandler
    public void onMemberJoinGuild(MemberJoinGuildEvent e) {
        Guild guild = this.getGuild(e.getGuildName());
        Group group = guild.getGroup(e.getGroupName());
        group.addMember(e.getMember().getUuid());
        // addString must come before parseFirstString so the member's name fills the placeholder
        // in the announcement.
        BraraVel.getLang().addString(e.getMember().getLastKnownName());
        guild.sendAll(null, BraraVel.getLang().parseFirstString(Languages.Guild_MemberJoined));
        // Only a Member has a chat prefix to refresh.
        if (e.getMember() instanceof Member) {
            GuildChatManager.resetJsonInfo((Member) e.getMember());
        }
    }

    @EventHandler
    public void onMemberQuitGuild(MemberQuitGuildEvent e) {
        // Uses the guild and group names the member still holds when the event fires.
        Guild guild = this.getGuild(e.getMember().getGuildName());
        Group group = guild.getGroup(e.getMember().getGroupName());
        group.removeMember(e.getMember().getUuid());
        BraraVel.getLang().addString(e.getMember().getLastKnownName());
        guild.sendAll(null, BraraVel.getLang().parseFirstString(Languages.Guild_MemberQuit));
        if (e.getMember() instanceof Member) {
            GuildChatManager.resetJsonInfo((Member) e.getMember());
        }
    }

    @EventHandler
    public void onMemberOnline(MemberOnlineEvent e) {
        // Guildless members are ignored; otherwise the event is forwarded to the member's guild.
        if (e.getMember().getGroup() == null) {
            return;
        }
        Guild guild = e.getMember().getGroup().getGuild();
        guild.onOnline(e);
    }

    @EventHandler
    public void onMemberOffline(MemberOfflineEvent e) {
        if (e.getMember().getGroup() == null) {
            return;
        }
        Guild guild = e.getMember().getGroup().getGuild();
        guild.onOffline(e);
    }

    /**
     * One static calculator, shared by every giveExp call.
     */
    private final static ParsableCalculator calc = new ParsableCalculator();

    /**
     * The configured equation is evaluated with "[currerntGuildLevel]" replaced by the current
     * level. While experience strictly exceeds the requirement, the requirement is subtracted, the
     * level goes up, and the requirement is recomputed for the new level. With
     * "100*[currerntGuildLevel]", level 1 and 350 exp: 350 > 100 gives 250 at level 2, 250 > 200
     * gives 50 at level 3, and 50 < 300 stops. Experience exactly equal to the requirement does
     * not level up, and one announcement follows however many levels were gained.
     */
    public void giveExp(Guild guild, double exp) {
        guild.setCurrentExp(guild.getCurrentExp() + exp);
        double lvlUpReq = calc.parse(BraraVel.config.guildLevelExpRequirementEquation.replaceAll("\\[currerntGuildLevel\\]", String.valueOf(guild.getCurrentLevel())));
        if (guild.getCurrentExp() > lvlUpReq) {
            do {
                guild.setCurrentExp(guild.getCurrentExp() - lvlUpReq);
                guild.setCurrentLevel(guild.getCurrentLevel() + 1);
            } while (guild.getCurrentExp() > (lvlUpReq = calc.parse(BraraVel.config.guildLevelExpRequirementEquation.replaceAll("\\[currerntGuildLevel\\]", String.valueOf(guild.getCurrentLevel())))));
            BraraVel.getLang().addInteger(guild.getCurrentLevel() + 1);
            guild.sendAll(null, BraraVel.getLang().parseFirstString(Languages.Guild_Level_LevelUp));
        }
    }

    public void onDisable() {
        // Saves every guild while holding the guilds map's monitor.
        synchronized (guilds) {
            for (Entry<String, Guild> entry : guilds.entrySet())
                db.save(entry.getKey(), entry.getValue());
        }
    }
}
