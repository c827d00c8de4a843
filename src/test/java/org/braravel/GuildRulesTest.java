package org.braravel;

import static org.braravel.GuildCommandsTest.economy;
import static org.braravel.GuildCommandsTest.found;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.plugins.Frames;
import standin.server.StandInPlayer;

/** The rules the guild commands rest on: ranks, limits, and the values queued for an absent player. */
public class GuildRulesTest {
	@TempDir
	File dir;
	TestServer ts;

	@AfterEach
	public void stop() {
		ts.stop();
	}

	String say(StandInPlayer player, String line) {
		return GuildCommandsTest.say(ts, player, line);
	}

	/** Clicks the slot of the open frame whose line starts with the name. */
	static void click(StandInPlayer player, String name) {
		for (String line : Frames.describe(player)) {
			line = ChatColor.stripColor(line);
			// The name is used as a regex fragment followed by \b, so it must end at a word
			// boundary: "KICK" doesn't match a longer word. The slot number is cut out by
			// replaceAll, for example "slot 7: KICK ..." gives 7, and Frames.click must report
			// success.
			if (line.matches("slot \\d+: " + name + "\\b.*")) {
				assertTrue(Frames.click(player, Integer.parseInt(line.replaceAll("slot (\\d+):.*", "$1")), "left"));
				return;
			}
		}
		throw new AssertionError(name + " not in " + Frames.describe(player));
	}

	@Test
	public void kickRespectsOfficerAndManagerRanks() throws Exception {
		ts = GuildCommandsTest.start(dir, "");
		StandInPlayer alice = ts.join("Alice"), bob = ts.join("Bob"), carol = ts.join("Carol"), dave = ts.join("Dave");
		found(ts, alice, "Foo", bob, carol, dave);
		// Bob becomes the manager, while Carol and Dave stay members; after the next two clicks
		// the Member group holds KICK.
		say(alice, "/guild promote Bob");
		// The members' group gets KICK through the permission frame.
		say(alice, "/guild permission");
		click(alice, "Member");
		click(alice, "KICK");
		String conflict = "You can't do that to someone of equal or higher rank.";
		// Bob against the officer and Carol against the manager aim higher, and Carol against Dave
		// is equal, so all three are refused; Bob over Dave and Alice over Bob aim lower and
		// succeed.
		assertTrue(say(bob, "/guild kick Alice").contains(conflict));
		assertTrue(say(carol, "/guild kick Bob").contains(conflict));
		assertTrue(say(carol, "/guild kick Dave").contains(conflict));
		assertTrue(say(bob, "/guild kick Dave").contains("Dave was kicked out of the guild."));
		assertTrue(say(alice, "/guild kick Bob").contains("Bob was kicked out of the guild."));
	}

	@Test
	public void theGuildHasOneManagerOnly() throws Exception {
		ts = GuildCommandsTest.start(dir, "");
		StandInPlayer alice = ts.join("Alice"), bob = ts.join("Bob"), carol = ts.join("Carol");
		found(ts, alice, "Foo", bob, carol);
		say(alice, "/guild promote Bob");
		// There is one manager place: Bob holds it until demoted, and only the officer may
		// promote.
		assertTrue(say(alice, "/guild promote Carol").contains("The guild already has a manager."));
		assertTrue(say(alice, "/guild promote Bob").contains("That player is already the manager."));
		assertTrue(say(bob, "/guild promote Carol").contains("Only the guild's officer can do that."));
		say(alice, "/guild demote Bob");
		assertTrue(say(alice, "/guild promote Carol").contains("The player has been moved."));
	}

	@Test
	public void taxRateUpToTheMaximum() throws Exception {
		ts = GuildCommandsTest.start(dir, "Economy:\n  TaxRateMax: 0.2\n");
		StandInPlayer alice = ts.join("Alice");
		found(ts, alice, "Foo");
		assertTrue(say(alice, "/guild group Member set tax 0.25").contains("The tax rate can't be over 0.2."));
		// The ceiling is inclusive: 0.25 is refused and 0.2 is accepted as 20%.
		assertTrue(say(alice, "/guild group Member set tax 0.2").contains("The tax of Member is now 20%."));
	}

	@Test
	public void aFullGuildRefusesInvitationsAndAcceptance() throws Exception {
		ts = GuildCommandsTest.start(dir, "Member:\n  startingMemberLimit: 2\n");
		StandInPlayer alice = ts.join("Alice"), bob = ts.join("Bob"), carol = ts.join("Carol"), dave = ts.join("Dave");
		found(ts, alice, "Foo");
		say(alice, "/guild invite Bob");
		say(alice, "/guild invite Carol");
		say(bob, "/guild accept");
		String full = "The guild is full (member limit level 0); upgrade it in /guild shop.";
		// With a limit of 2, Alice and Bob fill the guild, so Carol's earlier invitation can't be
		// accepted and new invitations are refused. Kicking Bob frees a place, and Carol's
		// invitation still stands.
		assertTrue(say(carol, "/guild accept").contains(full));
		assertTrue(say(alice, "/guild invite Dave").contains(full));
		say(alice, "/guild kick Bob");
		assertTrue(say(carol, "/guild accept").contains("You joined the guild."));
	}

	@Test
	public void createWaitsForThePlayTimeLimitAndAFreeName() throws Exception {
		ts = GuildCommandsTest.start(dir, "");
		StandInPlayer alice = ts.join("Alice"), bob = ts.join("Bob");
		economy(ts).setBalance(bob, 20000);
		// 239 h 30 m 30 s ago: 29 m 30 s short of the 240 h limit.
		bob.setFirstPlayed(System.currentTimeMillis() - (239 * 3600 + 1830) * 1000L);
		assertTrue(say(bob, "/guild create Bar").contains("Time left: 00h : 29m"));
		// A refusal while waiting charges nothing.
		assertEquals(20000, economy(ts).getBalance(bob));
		found(ts, alice, "Foo");
		bob.setFirstPlayed(System.currentTimeMillis() - 241 * 3600000L);
		// "foo" clashes with "Foo", so guild names are compared without regard to case; nothing is
		// charged and Bob joins nothing.
		assertTrue(say(bob, "/guild create foo").contains("A guild with that name already exists."));
		assertEquals(20000, economy(ts).getBalance(bob));
		assertTrue(say(bob, "/guild info").contains("You are not in a guild."));
	}

	@Test
	public void anOfferLapsingWhileTheInviterIsAwayLeavesNoValueQueued() throws Exception {
		ts = GuildCommandsTest.start(dir, "");
		StandInPlayer alice = ts.join("Alice"), bob = ts.join("Bob");
		found(ts, alice, "Foo");
		say(alice, "/guild invite Bob");
		ts.server.quit(alice);
		// The offer lapses after 1200 ticks while Alice is offline, and Bob is told it was
		// declined.
		ts.server.tick(1200);
		assertTrue(TestServer.text(TestServer.received(bob)).contains("You declined the guild invitation."));
		// Bob's next command answers with exactly one line, so nothing left over from the lapse is
		// mixed into his output.
		assertEquals(List.of("'x' is not a number."), ts.type(bob, "/guild help x"));
	}
}
