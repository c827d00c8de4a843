package org.braravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.rpgsurvival.api.RPGSurvivalAPI;

import net.milkbowl.vault.economy.Economy;
import standin.plugins.Frames;
import standin.plugins.MemoryEconomy;
import standin.plugins.StandInPlugins;
import standin.server.StandInPlayer;

/** The permission frames and the guild shop, opened by command and used by clicks. */
public class FramesTest {
	@TempDir
	File dir;
	/**
	 * Each test builds it afresh through guild(), and stop() shuts it down after the test.
	 */
	TestServer ts;
	StandInPlayer alice;
	StandInPlayer bob;

	@AfterEach
	public void stop() {
		ts.stop();
	}

	/** Alice founds Foo (her Officer group holds every permission); Bob joins it in the default Member group. */
	private void guild(String config, List<String> plugins) throws Exception {
		ts = new TestServer(dir).config("MySql:\n  Enabled: false\n" + config).start(plugins);
		alice = ts.join("Alice");
		bob = ts.join("Bob");
		RPGSurvivalAPI.setStat(alice, "Command", 100);
		((MemoryEconomy) ts.server.getServicesManager().getRegistration(Economy.class).getProvider()).setBalance(alice, 20000);
		ts.type(alice, "/guild create Foo");
		ts.type(alice, "/guild invite Bob");
		ts.type(bob, "/guild accept");
	}

	private void guild() throws Exception {
		guild("", StandInPlugins.ALL);
	}

	/** The open frame's title and button lines, colours stripped. */
	private static List<String> frame(StandInPlayer player) {
		List<String> out = new ArrayList<String>();
		for (String line : Frames.describe(player)) {
			out.add(ChatColor.stripColor(line));
		}
		return out;
	}

	/** The line of the open frame's button whose name starts with the given text. */
	private static String button(StandInPlayer player, String name) {
		for (String line : frame(player)) {
			// Matches by prefix on the text after "slot N: ", in frame order, so a name that
			// begins another button's name returns whichever button comes first.
			if (line.startsWith("slot ") && line.substring(line.indexOf(": ") + 2).startsWith(name)) {
				return line;
			}
		}
		throw new AssertionError(name + " not in " + frame(player));
	}

	private static int slot(StandInPlayer player, String name) {
		String line = button(player, name);
		// "slot " is five characters long, so "slot 12: Member" yields 12.
		return Integer.parseInt(line.substring(5, line.indexOf(':')));
	}

	private static List<String> click(StandInPlayer player, String name) {
		// Clears pending messages so the returned list holds only the replies to this click.
		player.takeReceived();
		Frames.click(player, slot(player, name), "left");
		return TestServer.received(player);
	}

	@Test
	public void grantAndRevokeThroughClicks() throws Exception {
		guild();
		ts.type(alice, "/guild permission");
		assertEquals("Guild groups", frame(alice).get(0));
		String member = button(alice, "Member");
		// The Member button sums up the group: its counts, the default flag, the member count, the
		// rally point, the tax and, last, its member Bob.
		assertTrue(member.contains("Member[1/1] | (default)") && member.contains("Members: 1") && member.contains("Rally point: none")
				&& member.contains("Tax: 0.0%") && member.endsWith("| Bob"), member);
		assertTrue(button(alice, "Officer").endsWith("| Alice"), button(alice, "Officer"));

		click(alice, "Member");
		assertEquals("Group permissions", frame(alice).get(0));
		assertTrue(button(alice, "UPGRADE").endsWith("Denied"), button(alice, "UPGRADE"));
		// Bob's inbox is cleared so the next read holds only the notice caused by the grant.
		bob.takeReceived();
		assertEquals("[G]Gave UPGRADE to Member.", TestServer.text(click(alice, "UPGRADE")));
		assertTrue(TestServer.text(TestServer.received(bob)).contains("Your group now has the permission UPGRADE."));
		assertTrue(button(alice, "UPGRADE").endsWith("Allowed"), button(alice, "UPGRADE"));

		// A second click on the same button toggles the permission back off, and Bob is told
		// again.
		assertEquals("[G]Took UPGRADE from Member.", TestServer.text(click(alice, "UPGRADE")));
		assertTrue(TestServer.text(TestServer.received(bob)).contains("Your group lost the permission UPGRADE."));
		assertTrue(button(alice, "UPGRADE").endsWith("Denied"), button(alice, "UPGRADE"));
	}

	@Test
	public void viewerWithoutPermissionIsRefusedAtEachStep() throws Exception {
		guild();
		assertEquals("[G]You don't have permission to do that.", TestServer.text(ts.type(bob, "/guild permission")));
		assertTrue(frame(bob).isEmpty());

		// Bob opens the frames as manager and loses the manager's PERMISSION while they are open.
		ts.type(alice, "/guild promote Bob");
		ts.type(bob, "/guild permission");
		ts.type(alice, "/guild demote Bob");
		assertEquals("[G]You don't have permission to do that.", TestServer.text(click(bob, "Member")));
		// The refused click leaves Bob on the group list instead of opening the permission page.
		assertEquals("Guild groups", frame(bob).get(0));

		ts.type(alice, "/guild promote Bob");
		ts.type(bob, "/guild permission");
		click(bob, "Member");
		// Bob is demoted while already on the permission page, so both a granted permission
		// (TPHOME) and a denied one (UPGRADE) must be refused and left as they were.
		ts.type(alice, "/guild demote Bob");
		assertEquals("[G]You don't have permission to do that.", TestServer.text(click(bob, "TPHOME")));
		assertEquals("[G]You don't have permission to do that.", TestServer.text(click(bob, "UPGRADE")));
		assertTrue(button(bob, "TPHOME").endsWith("Allowed") && button(bob, "UPGRADE").endsWith("Denied"), TestServer.text(frame(bob)));
	}

	@Test
	public void upgradeBoughtFromTheGuildBalance() throws Exception {
		guild();
		ts.type(alice, "/guild shop");
		assertEquals("Guild shop", frame(alice).get(0));
		click(alice, "Upgrades");
		assertEquals("Upgrades", frame(alice).get(0));
		// At level 0 the member limit allows 10 and costs 500; the guild has 2 members.
		assertTrue(button(alice, "Member limit").endsWith("Level 0: 2/10 members | Cost: 500"), button(alice, "Member limit"));

		String got = TestServer.text(click(alice, "Member limit"));
		// The cost comes from the guild bank, not from Alice: 10000 − 500 leaves 9500.
		assertTrue(got.contains("Alice withdrew 500 from the guild bank.") && got.endsWith("[G]Upgraded!"), got);
		assertTrue(button(alice, "Member limit").endsWith("Level 1: 2/15 members | Cost: 1000"), button(alice, "Member limit"));
		assertTrue(TestServer.text(ts.type(alice, "/guild info")).contains("Balance:\n[G]9500.0"));

		// The next level asks for guild level 2 (shown from 1), whatever the balance.
		assertEquals("[G]The guild must reach level 2 first.", TestServer.text(click(alice, "Member limit")));
		assertTrue(button(alice, "Member limit").contains("Level 1: "));
	}

	@Test
	public void upgradeRefusedForWantOfFunds() throws Exception {
		// A cost of 20000, twice the 10000 in the guild bank, makes the first purchase fail and
		// leaves the bank untouched.
		guild("Upgrade:\n  MemberLimit:\n    Cost: 20000\n", StandInPlugins.ALL);
		ts.type(alice, "/guild shop");
		click(alice, "Upgrades");
		assertEquals("[G]Not enough money: 20000 needed.", TestServer.text(click(alice, "Member limit")));
		assertTrue(button(alice, "Member limit").endsWith("Level 0: 2/10 members | Cost: 20000"), button(alice, "Member limit"));
		assertTrue(TestServer.text(ts.type(alice, "/guild info")).contains("Balance:\n[G]10000.0"));
	}

	@Test
	public void upgradeRefusedAtTheMaximum() throws Exception {
		// With this member setting, level 0 is already the top, so the first purchase is refused.
		guild("Member:\n  memberLimit: 4\n", StandInPlugins.ALL);
		ts.type(alice, "/guild shop");
		click(alice, "Upgrades");
		assertEquals("[G]This upgrade is already at its maximum.", TestServer.text(click(alice, "Member limit")));
	}

	@Test
	public void shopNeedsStructureThenUpgrade() throws Exception {
		guild();
		ts.type(bob, "/guild shop");
		// Bob's Member group lacks the right to open Upgrades, and the shop stays on its first
		// page.
		assertEquals("[G]You don't have permission to do that.", TestServer.text(click(bob, "Upgrades")));
		assertEquals("Guild shop", frame(bob).get(0));

		ts.type(alice, "/guild permission");
		click(alice, "Member");
		// Granting STRUCTURE to Member lets Bob open Upgrades, but buying still needs UPGRADE, so
		// the level stays at 0.
		click(alice, "STRUCTURE");
		click(bob, "Upgrades");
		assertEquals("[G]You don't have permission to do that.", TestServer.text(click(bob, "Member limit")));
		assertTrue(button(bob, "Member limit").contains("Level 0: "));
	}

	@Test
	public void shopWithoutUserInterfaceLibSaysSo() throws Exception {
		// Copies ALL so the shared list stays whole for the other tests.
		List<String> plugins = new ArrayList<String>(StandInPlugins.ALL);
		plugins.remove("UserInterfaceLib");
		guild("", plugins);
		assertEquals("UserInterfaceLib is disabled...", TestServer.text(ts.type(alice, "/guild shop")));
	}
}
