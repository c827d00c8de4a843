/*
 * Checks four things: guild and member data survive a restart with file storage and with MariaDB,
 * the admin import copies data between the two, admin reload picks up edited config and language
 * text, and a bad MySQL login falls back to files. start() records every server it makes, so the
 * AfterEach can shut down any that a failing test left running before it waits for autosave
 * threads. cleanTables drops the MariaDB tables before every test, so each test, file-only ones
 * included, needs the database reachable.
 */
package org.braravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.milkbowl.vault.economy.Economy;
import standin.plugins.Frames;
import standin.plugins.MemoryEconomy;
import standin.plugins.StandInPlugins;
import standin.server.StandInPlayer;

/**
 * Data kept over a restart in files and in MariaDB, admin import both ways,
 * admin reload, and the fall-back to files when MySQL can't connect.
 */
public class StorageTest {
	private static final String FILES = "MySql:\n  Enabled: false\n";
	/**
	 * A MariaDB at localhost:3306 with database braravel_test and user braravel, password
	 * braravel, must exist; mysql() points the plug-in at the same database.
	 */
	private static final String JDBC = "jdbc:mariadb://localhost:3306/braravel_test";

	@TempDir
	File dir;

	private final List<TestServer> started = new ArrayList<TestServer>();

	/**
	 * A wrong password, as in aFailedMysqlConnectionFallsBackToFiles, makes the connection fail;
	 * enabled false keeps these settings but uses files.
	 */
	private static String mysql(boolean enabled, String password) {
		return "MySql:\n  Enabled: " + enabled + "\n  DBAddr: localhost:3306\n  DBName: braravel_test\n"
				+ "  DBUser: braravel\n  DBPassword: " + password + "\n";
	}

	private static Connection jdbc() throws Exception {
		return DriverManager.getConnection(JDBC, "braravel", "braravel");
	}

	@BeforeEach
	public void cleanTables() throws Exception {
		try (Connection c = jdbc(); Statement st = c.createStatement()) {
			// Dropping both tables gives each test an empty database, so a row count or an import
			// sees only what that test wrote.
			st.executeUpdate("DROP TABLE IF EXISTS guild, member");
		}
	}

	/** Stops what a failed test left running, then lets the autosave threads (1 s loop) end. */
	@AfterEach
	public void stopAndLetAutosavesEnd() throws InterruptedException {
		for (TestServer ts : started) {
			// Tests stop their servers as they go; only those with a loaded plugin that is still
			// enabled are stopped here.
			if (ts.plugin != null && ts.plugin.isEnabled()) {
				ts.stop();
			}
		}
		// Autosave threads are found by a stack frame of a class ending in $AutoSaveTask and
		// joined for up to 5 s each, so none is still running when the next test begins.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().endsWith("$AutoSaveTask")) {
					t.join(5000);
					break;
				}
			}
		}
	}

	/** Started without RPGSurvival, so the Command stat does not stop guild creation, nor the named ones. */
	private TestServer start(File folder, String config, String... without) throws Exception {
		List<String> plugins = new ArrayList<String>(StandInPlugins.ALL);
		plugins.remove("RPGSurvival");
		plugins.removeAll(List.of(without));
		TestServer ts = new TestServer(folder).config(config);
		// Recorded before start, so a start that throws is still seen by the AfterEach, whose null
		// check covers a plugin never loaded.
		started.add(ts);
		return ts.start(plugins);
	}

	private static void money(TestServer ts, StandInPlayer player, double amount) {
		Economy econ = ts.server.getServicesManager().getRegistration(Economy.class).getProvider();
		((MemoryEconomy) econ).setBalance(player, amount);
	}

	private static void moveTo(TestServer ts, StandInPlayer player, int x, int y, int z) {
		player.teleport(new Location(ts.server.getWorld("world"), x, y, z));
	}

	/** Left-clicks the button of the player's open frame whose name starts with the text. */
	private static void click(StandInPlayer player, String name) {
		for (String line : Frames.describe(player)) {
			String plain = ChatColor.stripColor(line);
			// The \b stops a prefix match, so Bar does not pick a button named Barn; name goes
			// into the regex as it is.
			if (plain.matches("slot \\d+: " + name + "\\b.*")) {
				// substring(5, ...) takes the digits between "slot " and the colon: "slot 12: Bar"
				// gives 12.
				Frames.click(player, Integer.parseInt(plain.substring(5, plain.indexOf(':'))), "left");
				return;
			}
		}
		fail("No button " + name + " in " + Frames.describe(player));
	}

	private static void waitForLog(TestServer ts, String text) throws InterruptedException {
		// 500 tries 20 ms apart wait up to 10 s, since the transfer is logged after console() has
		// returned.
		for (int i = 0; i < 500; i++) {
			if (TestServer.text(ts.log).contains(text)) {
				return;
			}
			Thread.sleep(20);
		}
		fail("No '" + text + "' in the log: " + TestServer.text(ts.log));
	}

	/** Alice founds Keep: home, balance, group Bar with a rally point, Bob in Bar, Bar without GUILDCHAT. */
	private static void makeGuild(TestServer ts) {
		StandInPlayer alice = ts.join("Alice");
		StandInPlayer bob = ts.join("Bob");
		money(ts, alice, 20000);
		assertTrue(TestServer.text(ts.type(alice, "/guild create Keep")).contains("The guild Keep has been founded!"));
		moveTo(ts, alice, 10, 70, 10);
		ts.type(alice, "/guild sethome");
		ts.type(alice, "/guild deposit 500");
		ts.type(alice, "/guild group Bar create");
		moveTo(ts, alice, 20, 70, 20);
		ts.type(alice, "/guild group Bar set rally");
		ts.type(alice, "/guild invite Bob");
		ts.type(bob, "/guild accept");
		assertTrue(TestServer.text(ts.type(alice, "/guild group Bar move Bob")).contains("The player has been moved."));
		ts.type(alice, "/guild permission");
		// The permission frame is opened by the command above; clicking Bar chooses the group,
		// then GUILDCHAT takes that permission from it.
		click(alice, "Bar");
		click(alice, "GUILDCHAT");
		assertTrue(TestServer.text(TestServer.received(alice)).contains("Took GUILDCHAT from Bar."));
	}

	private static void assertGuildCameBack(TestServer ts) {
		StandInPlayer alice = ts.join("Alice");
		StandInPlayer bob = ts.join("Bob");
		String info = TestServer.text(ts.type(alice, "/guild info"));
		for (String part : new String[] { "=====[ Keep ]=====", "Members: 2", "Groups: 4", "10500.0", "world (10, 70, 10)",
				"Bar[", "Rally point: world (20, 70, 20)", " Bob", " Alice" }) {
			assertTrue(info.contains(part), part + " in " + info);
		}
		// Bob came back in Bar, which lost GUILDCHAT.
		assertTrue(TestServer.text(ts.type(bob, "/guild chat")).contains("You don't have permission to do that."));
	}

	@Test
	public void guildComesBackFromFilesAfterARestart() throws Exception {
		makeGuild(start(dir, FILES));
		// The first server is stopped before the second starts on the same folder, so the data on
		// disk is what the second reads.
		started.get(0).stop();
		assertTrue(new File(started.get(0).dataFolder(), "Guilds/Keep.json").exists());
		assertGuildCameBack(start(dir, FILES));
	}

	@Test
	public void guildComesBackFromMariaDBAfterARestart() throws Exception {
		TestServer ts = start(dir, mysql(true, "braravel"));
		makeGuild(ts);
		ts.stop();
		// With MariaDB in use no Guilds folder is written, so the guild found below can only come
		// from the table.
		assertFalse(new File(ts.dataFolder(), "Guilds").exists());
		try (Connection c = jdbc(); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM guild WHERE id = 'Keep'")) {
			rs.next();
			assertEquals(1, rs.getInt(1));
		}
		assertGuildCameBack(start(dir, mysql(true, "braravel")));
	}

	@Test
	public void importCopiesFilesIntoMariaDBAndBack() throws Exception {
		// Two folders keep the two file stores apart: second has no files until the import from
		// MariaDB fills it.
		File first = new File(dir, "first"), second = new File(dir, "second");
		TestServer ts = start(first, FILES);
		StandInPlayer alice = ts.join("Alice");
		money(ts, alice, 20000);
		ts.type(alice, "/guild create Moved");
		ts.stop();

		// In use: MariaDB (empty); imported: the files.
		ts = start(first, mysql(true, "braravel"));
		// With MySQL enabled, importing "file" copies the guild in first's files into the empty
		// tables.
		ts.console("guild admin import file");
		waitForLog(ts, "Database transfer done");
		ts.stop();

		// In use: the files of another folder (empty); imported: MariaDB, named in another case.
		ts = start(second, mysql(false, "braravel"));
		// Here files are in use and "MySQL" is the source, so the type name is matched without
		// regard to case.
		ts.console("guild admin import MySQL");
		waitForLog(ts, "Database transfer done");
		ts.stop();

		ts = start(second, FILES);
		alice = ts.join("Alice");
		String info = TestServer.text(ts.type(alice, "/guild info"));
		assertTrue(info.contains("=====[ Moved ]=====") && info.contains(" Alice"), info);
	}

	@Test
	public void aReloadWithFilesKeepsTheOnlinePlayersInTheirGuild() throws Exception {
		TestServer ts = start(dir, FILES, "ScoreboardScreen");
		StandInPlayer alice = ts.join("Alice");
		StandInPlayer bob = ts.join("Bob");
		money(ts, alice, 20000);
		ts.type(alice, "/guild create Keep");
		ts.type(alice, "/guild group Bar create");
		ts.type(alice, "/guild invite Bob");
		ts.type(bob, "/guild accept");
		ts.type(alice, "/guild group Bar move Bob");

		// The plug-in is reloaded while both stay online: its groups come back from the files.
		ts.server.disablePlugin(ts.plugin);
		// The same server keeps running and Alice and Bob stay online while the plug-in is
		// disabled, loaded again from target/classes and enabled.
		ts.plugin = ts.server.loadPlugin(new File("target/classes"));
		ts.server.enablePlugin(ts.plugin);
		// Deleting Bar succeeds, so the reloaded plug-in still knows the group; promoting Bob then
		// puts him in Manager, one of one.
		assertTrue(TestServer.text(ts.type(alice, "/guild group Bar delete")).contains("Group deleted."));
		assertTrue(TestServer.text(ts.type(alice, "/guild promote Bob")).contains("The player has been moved."));
		String info = TestServer.text(ts.type(alice, "/guild info"));
		assertTrue(info.contains("Manager[1/1]") && info.contains(" Bob"), info);
	}

	@Test
	public void importOfAnUnknownTypeIsRefused() throws Exception {
		TestServer ts = start(dir, FILES);
		String answer = TestServer.text(ts.console("guild admin import sqlite"));
		assertTrue(answer.contains("Usage:") && answer.contains("db types : [file, mysql]"), answer);
		String log = TestServer.text(ts.log);
		// The log must name the bad type and show that no transfer started.
		assertTrue(log.contains("Invalid db type -- sqlite") && !log.contains("Database transfer"), log);
	}

	@Test
	public void reloadTakesAnEditedValueAndText() throws Exception {
		TestServer ts = start(dir, FILES);
		StandInPlayer carl = ts.join("Carl");
		// Carl's balance is never set, so the default cost of 10000.0 refuses him.
		assertTrue(TestServer.text(ts.type(carl, "/guild create Cheap")).contains("Not enough money: 10000.0 needed."));

		File configFile = new File(ts.dataFolder(), "config.yml"), langFile = new File(ts.dataFolder(), "eng.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		config.set("Guild.Create.Cost", 600.0);
		config.save(configFile);
		YamlConfiguration lang = YamlConfiguration.loadConfiguration(langFile);
		// ${string} in the new text is filled with the cost, so after the reload the refusal reads
		// "You need 600.0 first.".
		lang.set("General_InsufficientFund", List.of("&cYou need ${string} first."));
		lang.save(langFile);
		// Both edited files are read again by this console command.
		ts.console("guild admin reload");

		assertTrue(TestServer.text(ts.type(carl, "/guild create Cheap")).contains("You need 600.0 first."));
	}

	@Test
	public void aFailedMysqlConnectionFallsBackToFiles() throws Exception {
		TestServer ts = start(dir, mysql(true, "wrong"));
		String log = TestServer.text(ts.log);
		// With the wrong password the log must show the failed connection and a fall-back to files
		// for both guild and member data.
		assertTrue(log.contains("Mysql Connection Failed!") && log.contains("Using file database for Guild data")
				&& log.contains("Using file database for Member data"), log);
		StandInPlayer alice = ts.join("Alice");
		money(ts, alice, 20000);
		ts.type(alice, "/guild create Safe");
		ts.stop();
		assertTrue(new File(ts.dataFolder(), "Guilds/Safe.json").exists());
		assertTrue(new File(ts.dataFolder(), "Members/" + alice.getUniqueId() + ".json").exists());
	}
}
