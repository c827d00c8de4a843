/*
 * Drives guild skills used with /sk (mass teleport, broadcast, search, rally and home teleport)
 * and the Command stat limits through TestServer, advancing server ticks to get past delays and
 * cooldowns. Each test starts its own server in the temp folder, and stop() shuts it down
 * afterwards, so ts must be set before guild() runs. Ticks run at 20 a second here: a 5 s delay
 * shows 2 s left after 60 ticks and ends after 100.
 */
package org.braravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.rpgsurvival.api.RPGSurvivalAPI;

import net.milkbowl.vault.economy.Economy;
import standin.plugins.MemoryEconomy;
import standin.plugins.StandInPlugins;
import standin.server.StandInPlayer;

/** The guild skills used through SkillsLib's /sk, and the RPGSurvival stat limit. */
public class SkillsTest {
	@TempDir
	File dir;
	TestServer ts;
	StandInPlayer alice, bob;

	@AfterEach
	public void stop() {
		ts.stop();
	}

	/** Alice founds Foo (Officer) and Bob joins it (default group); both stand at the spawn. */
	private void guild() {
		alice = ts.join("Alice");
		bob = ts.join("Bob");
		// A Command stat of 20 is above both limits checked in
		// statLimitRefusesThenAllowsWithRPGSurvival (5 for search and sethome, 10 for create), so
		// Alice can found the guild.
		RPGSurvivalAPI.setStat(alice, "Command", 20);
		((MemoryEconomy) ts.server.getServicesManager().getRegistration(Economy.class).getProvider()).setBalance(alice, 20000);
		ts.type(alice, "/guild create Foo");
		ts.type(alice, "/guild invite Bob");
		ts.type(bob, "/guild accept");
		// Drops Alice's guild messages so later reads of what she received start empty.
		alice.takeReceived();
	}

	private static void at(StandInPlayer p, double x, double y, double z) {
		Location l = p.getLocation();
		// Compares exact doubles, so a teleport must land on the given values, not near them; the
		// player's name labels a failure.
		assertEquals(List.of(x, y, z), List.of(l.getX(), l.getY(), l.getZ()), p.getName());
	}

	@Test
	public void massTeleportWaitsTheDelayThenMovesTheNearbyGuildMembers() throws Exception {
		ts = new TestServer(dir).start();
		guild();
		World world = ts.server.getWorld("world");
		StandInPlayer carol = ts.join("Carol");
		ts.type(alice, "/guild invite Carol");
		ts.type(carol, "/guild accept");
		carol.teleport(new Location(world, 50, 64, 50));
		StandInPlayer dave = ts.join("Dave");
		dave.teleport(new Location(world, 2, 64, 2));
		// Bob stands 3 blocks from Alice and Dave under 3 blocks away but outside the guild, while
		// Carol is in the guild but 50 blocks off on two axes; only Bob should be moved.
		bob.teleport(new Location(world, 3, 64, 0));
		TestServer.received(bob);
		ts.server.getLogger().setLevel(Level.FINE);

		String cast = TestServer.text(ts.type(alice, "/sk mtp 10 70 10"));
		assertTrue(cast.contains("Teleporting in 5s..."), cast);
		assertTrue(TestServer.text(TestServer.received(bob)).contains("Teleport in 5s, cast by Alice."));
		assertTrue(TestServer.received(dave).isEmpty());
		ts.server.tick(60);
		// 60 of the 100 delay ticks have passed, so Alice is still at the spawn and the countdown
		// has reached 2 s.
		at(alice, 0, 64, 0);
		String countdown = TestServer.text(TestServer.received(alice));
		assertTrue(countdown.contains("Teleporting in 2s...") && !countdown.contains("Teleported"), countdown);
		ts.server.tick(40);
		assertTrue(TestServer.text(TestServer.received(alice)).contains("Teleported to world (10, 70, 10)."));
		assertTrue(TestServer.text(TestServer.received(bob)).contains("Teleported to world (10, 70, 10)."));
		at(alice, 10, 70, 10);
		at(bob, 10, 70, 10);
		// Carol stays because she is far from the caster, Dave because he is not a member; the
		// particle count of 3 below is Alice plus Bob and Dave, the players near her.
		at(carol, 50, 64, 50);
		at(dave, 2, 64, 2);
		// With Village present the outline goes to the caster and every player near him.
		assertTrue(ts.log.stream().anyMatch(l -> l.contains("[GeneralLib] particle") && l.endsWith("to 3 player(s)")));

		// masstp is the long name of mtp and shares its cooldown; 120 s are left although the cast
		// was 5 s ago, so the cooldown starts when the teleport happens.
		String again = TestServer.text(ts.type(alice, "/sk masstp 10 70 10"));
		assertTrue(again.contains("The skill masstp is cooling down: 120 s left."), again);
	}

	@Test
	public void massTeleportRefusesHeightRangeAndWorld() throws Exception {
		ts = new TestServer(dir).start();
		guild();
		// Each line gets the same usage text: y 257 is over the 256 cap, x 100001 is out of range,
		// a coordinate is missing, or x is not a number.
		for (String line : new String[] { "/sk mtp 1 257 1", "/sk mtp 100001 70 1", "/sk mtp 1 70", "/sk mtp a 70 1" }) {
			String text = TestServer.text(ts.type(alice, line));
			assertTrue(text.contains("Usage:") && text.contains("y: 256 at most") && text.contains("[world]"), line + ": " + text);
		}
		alice.teleport(new Location(ts.server.getWorld("world_nether"), 0, 64, 0));
		ts.type(alice, "/sk mtp 1 70 1");
		// The refusal is read only after the full 100-tick delay, and type() already drained what
		// came on the first tick, so the world is checked when the teleport would happen.
		ts.server.tick(100);
		assertTrue(TestServer.text(TestServer.received(alice)).contains("Mass teleport is not allowed in this world."));
		at(alice, 0, 64, 0);
		assertEquals("world_nether", alice.getWorld().getName());
	}

	@Test
	public void broadcastReachesEveryoneWithTheGuildInitialAndCoolsDown() throws Exception {
		ts = new TestServer(dir).start();
		guild();
		StandInPlayer eve = ts.join("Eve");
		// Eve is outside the guild and still gets it; the trailing space comes from each word
		// being followed by a space when the message is rebuilt.
		assertEquals(List.of("[Foo] hello all "), ts.type(alice, "/sk bc hello all"));
		assertEquals(List.of("[Foo] hello all "), TestServer.received(eve));
		// Bob's group lacks BROADCAST; his stat is high enough.
		RPGSurvivalAPI.setStat(bob, "Command", 20);
		assertEquals(List.of("You can't use the skill broadcast."), ts.type(bob, "/sk broadcast hi"));
		assertEquals(List.of("Usage:", "/sk broadcast <msg>", "/sk bc <msg>"), ts.type(alice, "/sk broadcast"));
		// Only a few ticks have passed since the first broadcast, so 10 s is about the whole
		// cooldown; the 200 ticks below, 10 s, end it.
		assertEquals(List.of("The skill broadcast is cooling down: 10 s left."), ts.type(alice, "/sk bc again"));
		ts.server.tick(200);
		assertEquals(List.of("[Foo] again "), ts.type(alice, "/sk bc again"));
	}

	@Test
	public void searchListsTheOnlineMembersWithTheirPositions() throws Exception {
		ts = new TestServer(dir).start();
		guild();
		ts.join("Eve");
		bob.teleport(new Location(ts.server.getWorld("world_nether"), 5.5, 70, -3.2));
		List<String> lines = ts.type(alice, "/sk sr");
		assertEquals(2, lines.size(), lines.toString());
		// Positions are block values: 5.5 floors to 5 and -3.2 to -4. Eve is online but not a
		// member, hence two lines.
		assertTrue(lines.contains("[G]1. Bob at world_nether, 5, 70, -4") && lines.contains("[G]2. Alice at world, 0, 64, 0"), lines.toString());
	}

	@Test
	public void rallyAndHomeSayWhenUnsetThenTeleportAfterTheDelay() throws Exception {
		ts = new TestServer(dir).start();
		guild();
		World world = ts.server.getWorld("world");
		ts.type(alice, "/sk rtp");
		ts.type(bob, "/sk h");
		ts.server.tick(60);
		assertTrue(TestServer.text(TestServer.received(alice)).contains("Your group has no rally point yet."));
		// Both messages arrive after type() drained the first tick, so an unset rally point or
		// home is reported when the delay ends.
		assertTrue(TestServer.text(TestServer.received(bob)).contains("Your guild has no home yet."));

		alice.teleport(new Location(world, 20, 64, 20));
		ts.type(alice, "/guild setrally");
		alice.teleport(new Location(world, 30, 64, 30));
		ts.type(alice, "/guild sethome");
		alice.teleport(new Location(world, -5, 64, -5));
		// 600 ticks, 30 s, pass before the skills are used again, so a cooldown of up to 30 s from
		// the first attempts has run out.
		ts.server.tick(600);
		assertEquals(List.of("[G]Teleporting in 3s..."), ts.type(alice, "/sk rallytp"));
		assertEquals(List.of("You can't use the skill rallytp."), ts.type(bob, "/sk rtp"));
		ts.type(bob, "/sk home");
		ts.server.tick(60);
		// 60 ticks end the 3 s delay: Alice goes from (-5, 64, -5) to the rally point, Bob to the
		// home.
		at(alice, 20, 64, 20);
		at(bob, 30, 64, 30);
		assertTrue(TestServer.text(TestServer.received(bob)).contains("Teleported to world (30, 64, 30)."));
	}

	@Test
	public void statLimitRefusesThenAllowsWithRPGSurvival() throws Exception {
		ts = new TestServer(dir).start();
		guild();
		RPGSurvivalAPI.setStat(alice, "Command", 4);
		assertEquals(List.of("You can't use the skill search."), ts.type(alice, "/sk search"));
		assertEquals(List.of("[G]Your Command stat must be at least 5."), ts.type(alice, "/guild sethome"));
		// A stat of 4 fails the limit of 5 for search, sethome and setting a group's rally point.
		assertEquals(List.of("[G]Your Command stat must be at least 5."), ts.type(alice, "/guild group Member set rally"));
		RPGSurvivalAPI.setStat(alice, "Command", 5);
		assertEquals(2, ts.type(alice, "/sk search").size());
		assertTrue(TestServer.text(ts.type(alice, "/guild sethome")).contains("Guild home set to"));

		StandInPlayer eve = ts.join("Eve");
		((MemoryEconomy) ts.server.getServicesManager().getRegistration(Economy.class).getProvider()).setBalance(eve, 20000);
		// Founding a guild needs 10, a higher limit than the others.
		assertEquals(List.of("[G]Your Command stat must be at least 10."), ts.type(eve, "/guild create Bar"));
		RPGSurvivalAPI.setStat(eve, "Command", 10);
		assertTrue(TestServer.text(ts.type(eve, "/guild create Bar")).contains("The guild Bar has been founded!"));
	}

	@Test
	public void withoutRPGSurvivalNobodyIsRefusedForStats() throws Exception {
		List<String> plugins = new ArrayList<String>(StandInPlugins.ALL);
		plugins.remove("RPGSurvival");
		// The RPGSurvival plug-in is left out, so the stat of 0 set below through its API refuses
		// nothing.
		ts = new TestServer(dir).start(plugins);
		guild();
		RPGSurvivalAPI.setStat(alice, "Command", 0);
		assertEquals(2, ts.type(alice, "/sk sr").size());
		assertTrue(TestServer.text(ts.type(alice, "/guild sethome")).contains("Guild home set to"));
	}
}
