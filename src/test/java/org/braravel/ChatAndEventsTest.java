/*
 * Boots a TestServer in a temporary folder with a chosen set of plug-ins, drives it through
 * players typing commands and chat, then checks the text that each player, the console or the
 * server log received. Every test calls start first, and most then call guild, which leaves Alice
 * leading Red with Bob as a member in the Member group. Tests that leave out ChatLib check plain
 * chat lines, while those that keep it inspect the JSON hover and click parts.
 */
package org.braravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;
import org.chatlib.main.ChatLibAPI;
import org.enhancedminecraft.manager.event.EMCExperienceGainEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.plugins.MemoryEconomy;
import standin.plugins.Scoreboards;
import standin.plugins.StandInPlugins;
import standin.server.StandInPlayer;

/** Chat, ChatLib, ScoreboardScreen, experience, log-in and respawn, scripts, ore regeneration. */
public class ChatAndEventsTest {
	@TempDir
	File dir;

	private TestServer ts;
	private StandInPlayer alice, bob;

	/** Starts with the stand-ins but the named ones (RPGSurvival always left out: no stat limits). */
	private void start(String... without) throws Exception {
		// Copied into a new list, so removing names leaves StandInPlugins.ALL as it is.
		List<String> plugins = new ArrayList<String>(StandInPlugins.ALL);
		plugins.remove("RPGSurvival");
		plugins.removeAll(Arrays.asList(without));
		// The assertion fails the test early if the plug-in disabled itself during enable.
		ts = new TestServer(dir).start(plugins);
		assertTrue(ts.plugin.isEnabled());
	}

	/** Alice founds the guild Red and Bob joins it. */
	private void guild() {
		alice = ts.join("Alice");
		bob = ts.join("Bob");
		Economy econ = ts.server.getServicesManager().getRegistration(Economy.class).getProvider();
		((MemoryEconomy) econ).setBalance(alice, 20000);
		ts.type(alice, "/guild create Red");
		ts.type(alice, "/guild invite Bob");
		ts.type(bob, "/guild accept");
		// Drains Alice's messages from the set-up, so later reads see only new lines.
		TestServer.received(alice);
	}

	private static String text(StandInPlayer player) {
		return TestServer.text(TestServer.received(player));
	}

	@Test
	public void chatLineCarriesGuildTagWithoutChatLib() throws Exception {
		start("ChatLib");
		guild();
		StandInPlayer carol = ts.join("Carol");
		ts.type(alice, "hello");
		// Carol, outside any guild, sees Alice's [Red] tag before her name; Carol's own line
		// carries no tag.
		assertEquals("[Red]<Alice> hello", text(carol));
		ts.type(carol, "hi");
		assertEquals("<Carol> hi", text(alice));
	}

	@Test
	public void privateChatReachesGuildChatGroupsConsoleAndAdminsOnly() throws Exception {
		start("ChatLib");
		guild();
		StandInPlayer carol = ts.join("Carol");
		StandInPlayer dave = ts.join("Dave");
		carol.setOp(true);
		assertEquals("[G]Guild chat on: your lines go to your guild only.", TestServer.text(ts.type(alice, "/guild chat")));
		// Clears the console output gathered so far, so the later assertion sees only the private
		// line.
		ts.server.getConsoleSender().takeReceived();
		ts.type(alice, "secret");
		// The same private line takes three forms. Bob, a guild member, gets it with the [G]
		// prefix and Alice's group. The op Carol and the console get the short form. Dave, neither
		// in Red nor an op, gets nothing.
		assertEquals("[G][Red] Officer Alice: secret", text(bob));
		assertEquals("[Red] Alice: secret", text(carol));
		assertEquals("", text(dave));
		assertEquals(List.of("[Red] Alice: secret"), ts.server.getConsoleSender().takeReceived());
		assertEquals("[G]Guild chat off: your lines are public.", TestServer.text(ts.type(alice, "/guild c")));
		ts.type(alice, "open");
		assertEquals("[Red]<Alice> open", text(dave));
		assertEquals("[G]You are not in a guild.", TestServer.text(ts.type(dave, "/guild chat")));
	}

	@Test
	public void chatLibHelpLinesAndInfoGroupHover() throws Exception {
		start();
		guild();
		alice.takeReceived();
		ts.server.chat(alice, "/guild help");
		String help = String.join("\n", alice.takeReceived());
		// The help line's hover shows the full usage, and a click pre-fills the command up to its
		// first argument.
		assertTrue(help.contains("\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"/guild create <name>\"},"
				+ "\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/guild create \"}"), help);
		ts.server.chat(alice, "/guild info");
		String info = String.join("\n", alice.takeReceived());
		// The group entry of /guild info shows the group name and member counts, and its hover
		// lists GUILDCHAT among the permissions.
		assertTrue(info.contains("{\"text\":\"§6[§cG§6]§6Officer§6[§a1§7/§91§6]\",\"hoverEvent\""), info);
		assertTrue(info.contains("§e§2GUILDCHAT"), info);
	}

	@Test
	public void chatLibPrefixFollowsTheMembersGroup() throws Exception {
		start();
		guild();
		ts.type(bob, "hi");
		assertEquals("[Red]<Bob> hi", text(alice));
		// hover strips the § codes, so this reads 'Group: Member', and after the promote it reads
		// 'Group: Manager'.
		assertTrue(hover(bob).contains("Group: Member"), hover(bob));
		ts.type(alice, "/guild promote Bob");
		assertTrue(hover(bob).contains("Group: Manager"), hover(bob));
		ts.type(bob, "/guild quit");
		alice.takeReceived();
		ts.type(bob, "bye");
		// Once Bob has quit, his chat line carries no guild tag.
		assertEquals("<Bob> bye", text(alice));
	}

	private static String hover(StandInPlayer player) {
		// Takes the first part of ChatLib's 'guild' prefix and removes every two-character colour
		// code from its hover text.
		return ChatLibAPI.getPrefixes(player).get("guild")[0].getHoverEvent().getValue().replaceAll("§.", "");
	}

	@Test
	public void scoreboardPrefixesFollowJoinCreateQuitAndDisband() throws Exception {
		start("ChatLib");
		guild();
		StandInPlayer carol = ts.join("Carol");
		// §c marks a guild the viewer is not in and §a the viewer's own guild. The tag shows at
		// most three letters of the name, so Blue becomes Blu.
		assertEquals(List.of("team Red: prefix §c[§fRed§c]"), Scoreboards.describe(carol));
		((MemoryEconomy) ts.server.getServicesManager().getRegistration(Economy.class).getProvider()).setBalance(carol, 20000);
		ts.type(carol, "/guild create Blue");
		assertEquals(List.of("team Blue: prefix §a[§fBlu§a]", "team Red: prefix §c[§fRed§c]"), Scoreboards.describe(carol));
		assertEquals(List.of("team Blue: prefix §c[§fBlu§c]", "team Red: prefix §a[§fRed§a]"), Scoreboards.describe(bob));
		ts.type(bob, "/guild quit");
		// After quitting, Bob sees both guilds as not his own.
		assertEquals(List.of("team Blue: prefix §c[§fBlu§c]", "team Red: prefix §c[§fRed§c]"), Scoreboards.describe(bob));
		ts.type(carol, "/guild disband");
		// Only the first team is checked after the disband: Blue is no longer marked as Carol's
		// own guild.
		assertEquals("team Blue: prefix §c[§fBlu§c]", Scoreboards.describe(carol).get(0));
	}

	@Test
	public void experienceBecomesGuildExperienceAndLevelsUp() throws Exception {
		// ScoreboardScreen absent: the enable must still reach EnhancedMinecraft's support.
		start("ScoreboardScreen", "ChatLib");
		assertTrue(TestServer.text(ts.log).contains("EnhancedMinecraft found! 1.0-standin"), TestServer.text(ts.log));
		guild();
		// "[rpgExp] * 0.1": 40000 gives 4000, below the 5000 of level 1.
		ts.server.getPluginManager().callEvent(new EMCExperienceGainEvent(alice, 40000));
		assertEquals("", text(bob));
		// 20000 adds 2000, for 6000 in all. That passes the 5000 of level 1, so the guild reaches
		// level 2 with 1000 carried over, which /guild info shows against 10000.
		ts.server.getPluginManager().callEvent(new EMCExperienceGainEvent(bob, 20000));
		assertEquals("[G][Red] - -: The guild reached level 2!", text(bob));
		assertTrue(TestServer.text(ts.type(alice, "/guild info")).contains("Lv. 2 (1000/10000)"));
		StandInPlayer carol = ts.join("Carol");
		// Carol is in no guild, so even a large gain sends Alice no guild message.
		ts.server.getPluginManager().callEvent(new EMCExperienceGainEvent(carol, 1000000));
		assertEquals("", text(alice));
	}

	@Test
	public void logInAndOutTellTheGuild() throws Exception {
		start("ChatLib");
		guild();
		ts.server.quit(bob);
		// The member's group name in brackets begins both the offline and the online notice.
		assertEquals("[G][Red] - -: [Member] Bob is offline.", text(alice));
		ts.server.join("Bob");
		assertEquals("[G][Red] - -: [Member] Bob is online.", text(alice));
	}

	@Test
	public void respawnAtRallyPointElseGuildHome() throws Exception {
		start("ChatLib");
		guild();
		StandInPlayer carol = ts.join("Carol");
		alice.teleport(new Location(ts.server.getWorld("world"), 10, 70, 10));
		ts.type(alice, "/guild sethome");
		ts.server.respawn(bob);
		// With a guild home but no rally point, Bob respawns at the home.
		assertEquals(new Location(ts.server.getWorld("world"), 10, 70, 10), bob.getLocation());
		alice.teleport(new Location(ts.server.getWorld("world"), -20, 65, 30));
		ts.type(alice, "/guild group Member set rally");
		ts.server.respawn(bob);
		// Once Bob's group, Member, has a rally point, the rally point is used instead of the
		// home.
		assertEquals(new Location(ts.server.getWorld("world"), -20, 65, 30), bob.getLocation());
		carol.teleport(new Location(ts.server.getWorld("world"), 5, 5, 5));
		ts.server.respawn(carol);
		// Carol, outside any guild, respawns at the world's spawn location.
		assertEquals(ts.server.getWorld("world").getSpawnLocation(), carol.getLocation());
	}

	@Test
	public void invokeJSEvaluatesAScript() throws Exception {
		start();
		StandInPlayer alice = ts.join("Alice");
		// invokeJS is static, so invoke gets null as its receiver. The script computes 6*7 itself
		// and sends '6*7=42' to Alice.
		ts.plugin.getClass().getMethod("invokeJS", String.class).invoke(null,
				"Java.type('org.bukkit.Bukkit').getPlayer('Alice').sendMessage('6*7=' + 6*7)");
		assertEquals("6*7=42", text(alice));
	}

	@Test
	public void regenerateOresKeepsOnlyOres() throws Exception {
		start();
		// OreRegenManager is loaded through the plug-in's class loader, and its constructor is
		// made accessible through reflection. The call on chunk (2, -3) is checked only through
		// the log line naming the ores the filter keeps.
		Class<?> type = ts.plugin.getClass().getClassLoader().loadClass("org.braravel.manager.OreRegenManager");
		Constructor<?> make = type.getDeclaredConstructor(Plugin.class);
		make.setAccessible(true);
		Object manager = make.newInstance(ts.plugin);
		type.getMethod("regenerateOres", org.bukkit.World.class, int.class, int.class).invoke(manager, ts.server.getWorld("world"), 2, -3);
		String log = TestServer.text(ts.log);
		assertTrue(log.contains("regenerateChunk world (2, -3): filter allows [GOLD_ORE, IRON_ORE, COAL_ORE, LAPIS_ORE, DIAMOND_ORE, "
				+ "REDSTONE_ORE, GLOWING_REDSTONE_ORE, EMERALD_ORE, QUARTZ_ORE]"), log);
	}
}
