package org.braravel.costants.guild;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.Validate;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.generallib.location.utils.LocationNormalizer;
import org.braravel.costants.member.Member;
import org.braravel.main.LanguageSupport.Languages;
import org.braravel.main.BraraVel;
import org.braravel.manager.event.MemberOfflineEvent;
import org.braravel.manager.event.MemberOnlineEvent;

/**
 * A guild owns its groups, keyed case-insensitively by group name, plus a second case-insensitive
 * index from display name to group name; lookups try the key first, then the display name.
 */
public class Guild implements GuildEventHandler, GuildChatter {

	private final UUID uuid;
	private String guildName;
	private long lastActiveTime;
	private ChatColor displayColor = ChatColor.WHITE;
	private String guildInitial;
	private String guildDisplayName;
	private final Map<String, Group> groups;
	/** <DisplayName, GroupName>, case-insensitive */
	private Map<String, String> nameKey = new ConcurrentSkipListMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private String[] announcement = new String[] { };
	private double balance;
	private Location home;
	private int numStructures;
	private int structureNumUpgrade;
	private double currentExp = 0;
	private int currentLevel = 0;
	private int guildMemberLimitUpgrade;
	/**
	 * Rebuilt on each construction, not stored; its size and contents reflect whoever is online at
	 * the time they are read.
	 */
	private transient List<String> teamInfoProvider = new TeamInfoProvider();


	public Guild(String guildName) {
		uuid = UUID.randomUUID();
		this.guildName = guildName;
		// Case-insensitive order makes "officer" and "Officer" the same key, so a later put with a
		// differently cased name replaces the group.
		groups = new ConcurrentSkipListMap<String, Group>(String.CASE_INSENSITIVE_ORDER);

		/*
		 * Default groups;
		 *   - Manager
		 *   - Officer
		 *   - Default
		 */
		Group officer = new Group(guildName, GroupDefaultNames.OFFICER.getName(), false, false, new HashMap<GroupPermissions, Boolean>(){{
			for(GroupPermissions p : GroupPermissions.getAllPermissions()) {
				put(p, true);
			}
		}});
		groups.put(GroupDefaultNames.OFFICER.getName(), officer);

		// Manager gets every permission listed at construction; hasPermission also returns true
		// for this group name regardless of the map.
		Group manager = new Group(guildName, GroupDefaultNames.MANAGER.getName(), false, false, new HashMap<GroupPermissions, Boolean>(){{
			for(GroupPermissions p : GroupPermissions.getAllPermissions()) {
				put(p, true);
			}
		}});
		groups.put(GroupDefaultNames.MANAGER.getName(), manager);

		// The only group created as default, so getDefaultGroup finds it until another group calls
		// setDefault.
		Group _default = new Group(guildName, GroupDefaultNames.DEFAULT.getName(), true);
		groups.put(GroupDefaultNames.DEFAULT.getName(), _default);

		// Display names come from the language file at creation time; they are stored and not
		// refreshed if the language changes later.
		officer.displayName = BraraVel.getLang().parseFirstString(Languages.General_Group_Officer);
		manager.displayName = BraraVel.getLang().parseFirstString(Languages.General_Group_Manager);
		_default.displayName = BraraVel.getLang().parseFirstString(Languages.General_Group_Default);

		// These entries must match the display names set just above, or lookup by display name
		// misses.
		nameKey.put(officer.displayName, officer.groupName);
		nameKey.put(manager.displayName, manager.groupName);
		nameKey.put(_default.displayName, _default.groupName);
	}

	public int getMaxStructures() {
		int sum = BraraVel.config.startingMaxStructures;
		// Example: a starting limit of 2 and 3 per upgrade with 4 upgrades gives 2 + 3 * 4 = 14.
		sum += BraraVel.config.upgradeStructureNumPerUpgrade * structureNumUpgrade;
		return sum;
	}


	public int getStructureNumUpgrade() {
		return structureNumUpgrade;
	}

	public void setStructureNumUpgrade(int structureNumUpgrade) {
		// Negative input is clamped to 0, so the limit never falls below the starting value.
		this.structureNumUpgrade = Math.max(0, structureNumUpgrade);
	}

	public int getNumStructures() {
		return numStructures;
	}

	public void setNumStructures(int numStructures) {
		this.numStructures = Math.max(0, numStructures);
	}

	public double getCurrentExp() {
		return currentExp;
	}


	public void setCurrentExp(double currentExp) {
		this.currentExp = currentExp;
	}


	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	public int getGuildMemberLimitUpgrade() {
		return guildMemberLimitUpgrade;
	}

	public void setGuildMemberLimitUpgrade(int guildMemberLimitUpgrade) {
		this.guildMemberLimitUpgrade = guildMemberLimitUpgrade;
	}

	public int getMaxMemberLimit() {
		int sum = BraraVel.config.startingMemberLimit;
		sum += BraraVel.config.upgradeMemberLimitPerUpgrade * guildMemberLimitUpgrade;
		return sum;
	}

	public Location getHome() {
		return home;
	}

	public void setHome(Location home) {
		// A null home is ignored and leaves the old home in place, so the home cannot be cleared
		// through this setter.
		if(home == null) { return; }
		this.home = LocationNormalizer.normalizeLocation(home);
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public ChatColor getDisplayColor() {
		return displayColor;
	}

	public void setDisplayColor(ChatColor displayColor) {
		this.displayColor = displayColor;
	}

	public String getGuildInitial() {
		if (guildInitial == null) {
			// Up to the first three characters of the display name, trimmed; "Ab " gives "Ab", and
			// a name shorter than three is used whole.
			return getGuildDisplayName().substring(0, Math.min(3, getGuildDisplayName().length())).trim();
		}
		return guildInitial;
	}

	public void setGuildInitial(String guildInitial) {
		this.guildInitial = guildInitial;
	}

	public String getGuildDisplayName() {
		if (guildDisplayName == null) {
			return guildName;
		}
		return guildDisplayName;
	}

	public void setGuildDisplayName(String guildDisplayName) {
		this.guildDisplayName = guildDisplayName;
	}

	/**
	 * @return the guild's uid
	 */
	public UUID getUUID() {
		return uuid;
	}

	public String getName() {
		return guildName;
	}

	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}

	public String getGuildName() {
		return guildName;
	}

	/*
	 * Group Manager
	 */
	/**
	 * Determines if a group key or group displayName is found in this guild's group map
	 * @param groupName : the group key or displayName being looked for
	 * @return whether the Guild has the Group
	 */
	public boolean hasGroup(String groupName) {
		if (groups.containsKey(groupName)) {
			return true;
		}
		// nameKey can be null after loading from storage, so every user recreates it before use.
		if (nameKey == null) {
			nameKey = new ConcurrentSkipListMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		}
		if (nameKey.containsKey(groupName)) {
			final String realName = nameKey.get(groupName);
			// A display name can point at a group that has since been removed, so the group map is
			// checked again.
			return groups.containsKey(realName);
		}
		return false;
	}
	/**
	 * Alias method.
	 * Determines if a group with the same groupName is found in this guild's group map
	 * @param group : The group being looked for
	 * @return Weather the Guild has the Group
	 */
	public boolean hasGroup(Group group) {
		return hasGroup(group.groupName);
	}
	/**
	 * Alias Method
	 * Check's of a group with the passed in Defaults.**Name exists in the guild.
	 * @param defName : The name of the default group you are looking for.
	 * @return Weather the Guild has the Group
	 */
	public boolean hasGroup(GroupDefaultNames defName) {
		return hasGroup(defName.getName());
	}
	/**
	 * Gets the Group that has the same groupName Key if it exists in the guild or The group that has
	 * the same displayName as the parameter.
	 * @param The key or Display name that you are looking for
	 * @return Group if found in the Guild, otherwise null.
	 */
	public Group getGroup(String groupName) {
		Group group = groups.get(groupName);
		if (group != null) {
			return group;
		}
		if (nameKey == null) {
			nameKey = new ConcurrentSkipListMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		}
		if (nameKey.containsKey(groupName)) {
			final String realName = nameKey.get(groupName);
			return groups.get(realName);
		}
		return null;
	}
	/**
	 * Alias Method
	 * Get the Group with the same key as the Default**Name.name
	 * @param defName : The name of the Default group to retrieve
	 * @return Group if found in the Guild, otherwise null
	 */
	public Group getGroup(GroupDefaultNames defName) {
		return getGroup(defName.getName());
	}
	/**
	 * Removes a group from the map.  Members in the group are moved to the guild's default group.
	 * @param groupName the Group key or display name that you want to remove.
	 */
	public void removeGroup(String groupName) {
		// The direct key is tried first; only on a miss is the name read as a display name, and
		// that nameKey entry is dropped then.
		Group group = groups.remove(groupName);
		if (nameKey == null) {
			nameKey = new ConcurrentSkipListMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		}
		if (group == null) {
			final String realName = nameKey.remove(groupName);
			group = groups.remove(realName);
		}
		if (group == null) {
			return;
		}
		// Members are moved only after the group has left the map, so getDefaultGroup cannot
		// return the group being removed; if the default group itself is removed, this returns
		// null and the loop below throws.
		synchronized(groups) {
			Group defaultGroup = getDefaultGroup();
			for (UUID uuid : group.members) {
				defaultGroup.addMember(uuid);
			}
			for (Member member : group.getOnlineMembers().values()) {
				// Online members need both their group reference and the default group's online
				// map updated, or broadcasts and lookups disagree.
				member.setGroup(defaultGroup);
				defaultGroup.getOnlineMembers().put(member.getUuid(), member);
			}
		}
	}
	/**
	 * Alias Method
	 * Removes the Group from the groups map
	 * @param group the Group to remove
	 */
	public void removeGroup(Group group) {
		removeGroup(group.groupName);
	}
	public void removeGroup(GroupDefaultNames defName) {
		removeGroup(defName.getName());
	}
	/**
	 * Puts a Group into the groups Map with the key unique group key;
	 * Will overwrite a group with existing key.
	 * @param group the group to add to the map.
	 */
	public void putGroup(Group group) {
		Validate.notNull(group);
		if (nameKey == null) {
			nameKey = new ConcurrentSkipListMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		}
		// Any existing group with the same key in any case is replaced; its members are not moved.
		groups.put(group.groupName, group);
		if (group.displayName != null) {
			nameKey.put(group.displayName, group.groupName);
		}
	}

	/**
	 * Renames the group by changing its display name
	 * @param group the group to rename
	 * @param newName the new name of the group
	 */
	public void renameGroup(Group group, String newName) {
		Validate.notNull(group);
		Validate.notNull(newName);
		if (nameKey == null) {
			nameKey = new ConcurrentSkipListMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		}
		if (group.displayName != null) {
			// The old display name is dropped first so it no longer resolves to this group.
			nameKey.remove(group.displayName);
		}
		group.displayName = newName;
		nameKey.put(newName, group.groupName);
	}
	/**
	 * Getter for the groups map for this guild
	 * @return a copy of the group map
	 */
	@Deprecated
	public Map<String, Group> getAllGroups() {
		final Map<String, Group> temp = new HashMap<String, Group>();
		temp.putAll(groups);
		return temp;
	}
	/**
	 * Getter for the amount of members in the guild
	 * @return number of members in the guild
	 */
	public int getTotalGroupMemberNum() {
		int sum = 0;
		for (Entry<String, Group> entry : groups.entrySet()) {
			sum += entry.getValue().getNumOfMembers();
		}
		return sum;
	}
	/**
	 * Getter for the amount of online members in the guild
	 * @return number of online members in the guild
	 */
	public int getTotalOnlineMembers(){
		int sum = 0;
		for (Entry<String, Group> entry : groups.entrySet()) {
			sum+= entry.getValue().getNumOnlineMembers();
		}
		return sum;
	}
	/**
	 * Getter for the number of groups in the guild
	 * @return Number of groups
	 */
	public int getNumberOfGroups() {
		return groups.size();
	}
	/**
	 * Getter for the Guild's default group
	 * @return the Guild's Default group
	 */
	public Group getDefaultGroup() {
		for (Map.Entry<String, Group> entry : groups.entrySet()) {
			// Returns the first default group in key order; if more than one is flagged, the rest
			// are ignored.
			if (entry.getValue().isDefault) {
				return entry.getValue();
			}
		}
		return null;
	}
	/**
	 * Getter for the announcement you set.
	 * @return the guild's announcement
	 */
	public String[] getAnnouncement() {
		return announcement;
	}

	/**
	 * Setter for the guild's announcement
	 * @param announcement: New Guild Announcement
	 */
	public void setAnnouncement(String[] announcement) {
		this.announcement = announcement;
	}
	public boolean has(double money){
		if(balance >= money){
			return true;
		}
		return false;
	}
	public boolean withdraw(Player who, double money){
		// Fails without changing the balance when money exceeds it; a negative amount always
		// passes and raises the balance.
		if (balance - money < 0) {
			return false;
		}
		balance -= money;
		// The two values are added in this order because the Guild_Withdraw message fills them in
		// that order.
		Member member = BraraVel.getMemberManager().getSession(who);
		BraraVel.getLang().addString(who.getName());
		BraraVel.getLang().addDouble(money);
		sendAll(member, BraraVel.getLang().parseFirstString(Languages.Guild_Withdraw));
		return true;
	}
	public boolean deposit(Player who, double money){
		// Doubles saturate at infinity rather than wrapping, so this check rarely trips; large
		// deposits lose precision instead.
		if (balance + money > Double.MAX_VALUE) {
			return false;
		}
		balance += money;
		Member member = BraraVel.getMemberManager().getSession(who);
		BraraVel.getLang().addString(who.getName());
		BraraVel.getLang().addDouble(money);
		sendAll(member, BraraVel.getLang().parseFirstString(Languages.Guild_Deposit));
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the lower-case name, as equals ignores case.
		result = prime * result + ((guildName == null) ? 0 : guildName.toLowerCase(Locale.ROOT).hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof Guild)) {
			return false;
		}
		final Guild other = (Guild) obj;
		if (guildName == null) {
			if (other.guildName != null) {
				return false;
			}
		} else if (!guildName.equalsIgnoreCase(other.guildName)) {
			return false;
		}
		return true;
	}
	@Override
	public void sendAll(Member sender, String broadcaset) {
		for (Group group : groups.values()) {
			group.sendBroadcast(sender, broadcaset);
		}
	}
	@Override
	public void sendAll(GroupFilter filter, Member sender, String broadcaset) {
		for (Group group : groups.values()) {
			if (filter.accept(group)) {
				group.sendBroadcast(sender, broadcaset);
			}
		}
	}
	@Override
	public void onOnline(MemberOnlineEvent e) {
		for (Group group : groups.values()) {
			group.onOnline(e);
		}
	}

	@Override
	public void onOffline(MemberOfflineEvent e) {
		for (Group group : groups.values()) {
			group.onOffline(e);
		}
	}

	public static class Group implements PermissionHolder {

		private final String guildName;
		// Not assignable later.
		private final boolean isModifiable;
		private final String groupName;
		private final Set<UUID> members = new HashSet<UUID>();
		// Group for everyone not in another specified group.
		private boolean isDefault = false;
		private String displayName = null;
		private Location rally = null;
		private double taxRate = 0;
		/**
		 * Not persisted; null after loading, hence the lazy checks in each method that reads it.
		 */
		private transient Map<UUID, Member> onlineMembers = new ConcurrentHashMap<UUID, Member>();
		public Group(String guildName, String groupName) {
			this(guildName, groupName, false);
		}

		public Group(String guildName, String groupName, boolean isDefault) {
			this(guildName, groupName, isDefault, true);
		}

		public Group(String guildName, String groupName, boolean isDefault, boolean modifiable) {
			this(guildName, groupName, isDefault, modifiable, new HashMap<GroupPermissions, Boolean>(){{
				put(GroupPermissions.GUILDCHAT, true);
				put(GroupPermissions.TPHOME, true);
			}});
		}

		public Group(String guildName, String groupName, boolean isDefault, boolean modifiable, HashMap<GroupPermissions, Boolean> permissions) {
			this.guildName = guildName;
			this.groupName = groupName;
			this.isModifiable = modifiable;
			this.isDefault = isDefault;
			this.permission = permissions;
		}

		public Location getRally() {
			return rally;
		}

		public void setRally(Location rally) {
			if(rally == null) { return; }
			this.rally = LocationNormalizer.normalizeLocation(rally);
		}

		public boolean isModifiable() {
			return isModifiable;
		}

		public String getDisplayName() {
			return displayName;
		}
		/**
		 * Sets the display name for a Group in the nameKey map,
		 * the previous display name of this group is removed from the map first.
		 * @param displayName
		 */
		public void setDisplayName(String displayName) {
			if (getGuild().nameKey == null) {
				getGuild().nameKey = new ConcurrentSkipListMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			}
			if (this.displayName != null) {
				getGuild().nameKey.remove(this.displayName);
			}
			this.displayName = displayName;
			getGuild().nameKey.put(displayName, groupName);
		}

		public String getGroupName() {
			return groupName;
		}

		public boolean hasMember(UUID uuid) {
			return members.contains(uuid);
		}

		public boolean hasMember(Member member) {
			if (member == null) {
				return false;
			}
			return hasMember(member.getUuid());
		}

		public boolean addMember(UUID uuid) {
			return members.add(uuid);
		}

		public boolean addMember(Member member) {
			if (member == null) {
				return false;
			}
			if (member.isOnline()) {
				getOnlineMembers().put(member.getUuid(), member);
			}
			return addMember(member.getUuid());
		}

		public boolean removeMember(UUID uuid) {
			return members.remove(uuid);
		}

		public boolean removeMember(Member member) {
			if (member == null) {
				return false;
			}
			// Online members are removed from the online map as well as the stored set, so both
			// stay in step.
			if (member.isOnline()) {
				getOnlineMembers().remove(member.getUuid());
			}
			return removeMember(member.getUuid());
		}

		@Deprecated
		public Set<UUID> getAllMembers() {
			final Set<UUID> temp = new HashSet<UUID>();
			temp.addAll(members);
			return temp;
		}

		public double getTaxRate() {
			return taxRate;
		}

		public void setTaxRate(double taxRate) {
			this.taxRate = taxRate;
		}

		public Guild getGuild() {
			// Looks the guild up by name each call, so renaming the guild without updating this
			// group's guildName makes this return another guild or null.
			return BraraVel.getGuildManager().getGuild(guildName);
		}

		public Map<UUID, Member> getOnlineMembers() {
			if (onlineMembers == null) {
				onlineMembers = new ConcurrentHashMap<UUID, Member>();
			}
			return onlineMembers;
		}

		public boolean isDefault() {
			return isDefault;
		}

		public void setDefault() {
			final Group previousDefault = getGuild().getDefaultGroup();
			if (previousDefault != null) {
				previousDefault.isDefault = false;
			}
			isDefault = true;
		}

		public int getNumOfMembers() {
			return members.size();
		}

		public int getNumOnlineMembers() {
			if (onlineMembers == null) {
				onlineMembers = new ConcurrentHashMap<UUID, Member>();
			}
			return onlineMembers.size();
		}

		public void sendBroadcast(Member sender, String broadcaset) {
			if (onlineMembers == null) {
				onlineMembers = new ConcurrentHashMap<UUID, Member>();
			}
			final String guildName = getGuild().displayColor + getGuild().guildName;
			// Messages from the system, such as online notices, pass a null sender and show "-" in
			// gold for name and group.
			final String senderName = sender == null ? ChatColor.GOLD + "-" : sender.getPlayer().getName();
			final String groupName = sender == null ? (ChatColor.GOLD + "-") : (sender.getGroup().displayName == null)
					? ChatColor.GOLD + sender.getGroup().groupName : sender.getGroup().displayName;
			// The four strings are queued again for each recipient because each sendMessage
			// consumes them.
			for (Entry<UUID, Member> entry : onlineMembers.entrySet()) {
				BraraVel.getLang().addString(guildName);
				BraraVel.getLang().addString(groupName);
				BraraVel.getLang().addString(senderName);
				BraraVel.getLang().addString(broadcaset);
				BraraVel.sendMessage(entry.getValue(), Languages.Guild_Broadcast_Format);
			}
		}
		public void onOnline(MemberOnlineEvent e) {
			// Every group receives each event, so only the group that holds the member acts on it.
			if (!members.contains(e.getMember().getUuid())) {
				return;
			}
			this.getGuild().lastActiveTime = new Date().getTime();
			if (onlineMembers == null) {
				onlineMembers = new ConcurrentHashMap<UUID, Member>();
			}
			onlineMembers.put(e.getMember().getUuid(), e.getMember());
			BraraVel.getLang().addString((e.getMember().getGroup().getDisplayName() == null) ? e.getMember().getGroupName() : e.getMember().getGroup().getDisplayName());
			BraraVel.getLang().addString(e.getMember().getPlayer().getName());
			getGuild().sendAll(null, BraraVel.getLang().parseFirstString(Languages.Guild_isOnline));
		}

		public void onOffline(MemberOfflineEvent e) {
			if (!members.contains(e.getMember().getUuid())) {
				return;
			}
			if (onlineMembers == null) {
				onlineMembers = new ConcurrentHashMap<UUID, Member>();
			}
			onlineMembers.remove(e.getMember().getUuid());
			BraraVel.getLang().addString((e.getMember().getGroup().getDisplayName() == null) ? e.getMember().getGroupName() : e.getMember().getGroup().getDisplayName());
			BraraVel.getLang().addString(e.getMember().getPlayer().getName());
			getGuild().sendAll(null, BraraVel.getLang().parseFirstString(Languages.Guild_isOffline));
		}

		// Permission
		private Map<GroupPermissions, Boolean> permission = new HashMap<GroupPermissions, Boolean>();

		@Override
		public boolean hasPermission(GroupPermissions perm) {
			// Officer and Manager always pass, whatever their stored map says.
			if (groupName.equals(GroupDefaultNames.OFFICER.getName())) {
				return true;
			}
			if (groupName.equals(GroupDefaultNames.MANAGER.getName())) {
				return true;
			}
			if (this.permission == null) {
				this.permission = new HashMap<GroupPermissions, Boolean>();
			}
			// A missing permission is stored as false, so the map fills with a denied entry for
			// each permission checked.
			if (!this.permission.containsKey(perm)) {
				this.permission.put(perm, false);
			}
			return this.permission.get(perm);
		}

		@Override
		public void setPermission(GroupPermissions perm, boolean bool) {
			if (this.permission == null) {
				this.permission = new HashMap<GroupPermissions, Boolean>();
			}
			this.permission.put(perm, bool);
		}

	}
	/*
	 * Getter Setters
	 */
	public List<String> getTeamInfoProvider() {
		return teamInfoProvider;
	}


	public void setTeamInfoProvider(List<String> teamInfoProvider) {
		this.teamInfoProvider = teamInfoProvider;
	}

	/**
	 * A live list view of online member names in this guild; only size, isEmpty, contains and
	 * iterator are computed from the groups.
	 */
	public class TeamInfoProvider extends ArrayList<String> {

		public class TeamIterator implements Iterator<String> {
			List<String> list;
			int index = 0;

			TeamIterator(List<String> list) {
				this.list = list;
			}

			@Override
			public boolean hasNext() {
				if (index < list.size()) {
					return true;
				}
				return false;
			}

			@Override
			public String next() {
				return list.get(index++);
			}

		}

		public int size() {
			int sum = 0;
			for (Entry<String, Group> entry : groups.entrySet()) {
				sum += entry.getValue().getNumOnlineMembers();
			}
			return sum;
		}

		public boolean isEmpty() {
			if (size() == 0) {
				return true;
			}
			return false;
		}

		public boolean contains(Object o) {
			for (Entry<String, Group> entry : groups.entrySet()) {
				for (Entry<UUID, Member> inner : entry.getValue().getOnlineMembers().entrySet()) {
					// Matches only a String equal to the exact player name; any other object gives
					// false.
					if (inner.getValue().getPlayer().getName().equals(o)) {
						return true;
					}
				}
			}
			return false;
		}

		public Iterator<String> iterator() {
			// Takes a snapshot of names at call time, so later logins are not seen by this
			// iterator.
			final List<String> list = new ArrayList<String>();
			for (Entry<String, Group> entry : groups.entrySet()) {
				for (Entry<UUID, Member> inner : entry.getValue().getOnlineMembers().entrySet()) {
					list.add(inner.getValue().getPlayer().getName());
				}
			}
			return new TeamIterator(list);
		}

	}
}
