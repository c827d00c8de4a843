package org.braravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Location;
import org.chatlib.main.ChatLibAPI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.milkbowl.vault.economy.Economy;
import standin.plugins.MemoryEconomy;
import standin.server.StandInPlayer;

/** Players typing the guild commands on the stand-in server. */
public class GuildCommandsTest {
	/** Without ChatLib (plain lines, no JSON) and RPGSurvival (no stat limits). */
	static final List<String> PLUGINS = List.of("Vault", "UserInterfaceLib", "SkillsLib", "ScoreboardScreen",
			"EnhancedMinecraft", "Village");

	@TempDir
	File dir;
	TestServer ts;
	StandInPlayer alice, bob, carol;

	@BeforeEach
	public void start() throws Exception {
		ts = start(dir, "");
		alice = ts.join("Alice");
		bob = ts.join("Bob");
		carol = ts.join("Carol");
	}

	@AfterEach
	public void stop() {
		ts.stop();
	}

	static TestServer start(File dir, String yaml) throws Exception {
		// Every config starts with MySql disabled, and the extra YAML is appended after it so a
		// test can add sections such as Economy or Member.
		return new TestServer(dir).config("MySql:\n  Enabled: false\n" + yaml).start(PLUGINS);
	}

	static MemoryEconomy economy(TestServer ts) {
		return (MemoryEconomy) ts.server.getServicesManager().getRegistration(Economy.class).getProvider();
	}

	/** The founder pays for the guild, the members are invited and accept; everyone's messages are cleared. */
	static void found(TestServer ts, StandInPlayer founder, String name, StandInPlayer... members) {
		// 20000 covers the 10000 founding fee with money to spare.
		economy(ts).setBalance(founder, 20000);
		assertTrue(say(ts, founder, "/guild create " + name).contains("The guild " + name + " has been founded!"));
		for (StandInPlayer member : members) {
			ts.type(founder, "/guild invite " + member.getName());
			assertTrue(say(ts, member, "/guild accept").contains("You joined the guild."));
		}
		// Clearing every online player's inbox means a test reads only the messages that come
		// after founding.
		for (StandInPlayer player : ts.server.getOnlinePlayers()) {
			player.takeReceived();
		}
	}

	static String say(TestServer ts, StandInPlayer player, String line) {
		return TestServer.text(ts.type(player, line));
	}

	String say(StandInPlayer player, String line) {
		return say(ts, player, line);
	}

	@Test
	public void helpPagesAndTheirErrors() {
		// With no subcommand, the first help page is shown.
		String page1 = say(alice, "/guild");
		assertTrue(page1.contains("=====[ BraraVel v1.0 ]====="), page1);
		assertTrue(page1.contains("/guild create - create a guild"), page1);
		assertTrue(page1.contains("Page 1/4"), page1);
		assertTrue(page1.contains("Type /guild help <page> to see more"), page1);
		// /g works as an alias, and help takes a page number; page 4 is the last of four.
		String page4 = say(alice, "/g help 4");
		assertTrue(page4.contains("/guild group - ") && page4.contains("/guild setrally - "), page4);
		assertTrue(page4.contains("Page 4/4"), page4);
		// An out-of-range page and a non-number each return an exact list of lines with no header.
		assertEquals(List.of("5 is out of range.", "The range is 1 to 4."), ts.type(alice, "/guild help 5"));
		assertEquals(List.of("'x' is not a number."), ts.type(alice, "/guild help x"));
	}

	@Test
	public void dispatchRefusesUnknownMiscountedAndForbiddenCommands() {
		assertEquals(List.of("Unknown command 'foo'."), ts.type(alice, "/guild foo"));
		assertEquals(List.of("Wrong number of arguments for 'create'.", "Usage:", " /guild create <name>"),
				ts.type(alice, "/guild create"));
		// Alice is not an operator, so the reload subcommand under admin is refused by name.
		assertEquals(List.of("You are not allowed to use 'reload'."), ts.type(alice, "/guild admin reload"));
	}

	@Test
	public void createTakesTheFeeAndTellsEveryone() {
		economy(ts).setBalance(alice, 15000);
		// "cr" is accepted for create, and the founding notice reaches other online players such
		// as Bob.
		say(alice, "/guild cr Foo");
		assertTrue(TestServer.text(TestServer.received(bob)).contains("The guild Foo has been founded!"));
		// 15000 − 10000 fee leaves 5000, while the guild bank starts at 10000.0.
		assertEquals(5000, economy(ts).getBalance(alice));
		String info = say(alice, "/guild info");
		assertTrue(info.contains("=====[ Foo ]=====") && info.contains("Officer[1/1]") && info.contains(" Alice "), info);
		assertTrue(info.contains("10000.0"), info);
	}

	@Test
	public void createRefusals() {
		// Bob has no money either, yet the reply is about permission, so the permission check
		// comes before the money check.
		bob.addPermission("guild.create", false);
		assertTrue(say(bob, "/guild create Bar").contains("You don't have permission to do that."));
		// Alice has no balance yet, so the 10000 fee can't be paid.
		assertTrue(say(alice, "/guild create Foo").contains("Not enough money: 10000.0 needed."));
		economy(ts).setBalance(alice, 20000);
		assertTrue(say(alice, "/guild create Fö").contains("'Fö' has characters that are not allowed."));
		// This name has 21 letters, one over the 20-character limit.
		assertTrue(say(alice, "/guild create Abcdefghijklmnopqrstu").contains("The name is too long: 20 characters at most."));
		// None of these refusals charged the fee.
		assertEquals(20000, economy(ts).getBalance(alice));
		say(alice, "/guild create Foo");
		assertTrue(say(alice, "/guild create Bar").contains("You are already in the guild Foo."));
	}

	@Test
	public void invitationAcceptedDeclinedAndLapsed() {
		found(ts, alice, "Foo");
		assertTrue(say(alice, "/guild invite Bob").contains("Invitation sent."));
		String offer = TestServer.text(TestServer.received(bob));
		assertTrue(offer.contains("Alice invited you to the guild [Foo].") && offer.contains("runs out in 60 seconds"), offer);
		assertTrue(say(bob, "/guild accept").contains("You joined the guild."));
		assertTrue(TestServer.text(TestServer.received(alice)).contains("Bob joined the guild."));

		say(alice, "/guild invite Carol");
		assertTrue(say(carol, "/guild decline").contains("You declined the guild invitation."));
		assertTrue(TestServer.text(TestServer.received(alice)).contains("Carol declined your guild invitation."));

		say(alice, "/guild invite Carol");
		// An offer runs out after 60 seconds, or 1200 ticks. After 1198 ticks Alice has heard
		// nothing; one more tick makes the offer lapse, and both sides are told it was declined.
		ts.server.tick(1198);
		assertTrue(TestServer.received(alice).isEmpty());
		ts.server.tick(1);
		assertTrue(TestServer.text(TestServer.received(alice)).contains("Carol declined your guild invitation."));
		assertTrue(TestServer.text(TestServer.received(carol)).contains("You declined the guild invitation."));
		// A lapsed invitation is gone, so it can't be accepted late.
		assertTrue(say(carol, "/guild accept").contains("You have no guild invitation."));
	}

	@Test
	public void quitKickGiveAndDisband() {
		found(ts, alice, "Foo", bob, carol);
		assertTrue(say(bob, "/guild quit").contains("You left the guild."));
		assertTrue(TestServer.text(TestServer.received(alice)).contains("Bob left the guild."));
		assertTrue(say(alice, "/guild kick Carol").contains("Carol was kicked out of the guild."));
		assertTrue(say(carol, "/guild info").contains("You are not in a guild."));

		ts.type(alice, "/guild invite Bob");
		// Bob has to rejoin before the guild can be given to him.
		ts.type(bob, "/guild accept");
		assertTrue(say(alice, "/guild give Bob").contains("You gave the guild to Bob."));
		assertTrue(TestServer.text(TestServer.received(bob)).contains("Bob now leads the guild."));
		// After giving the guild away, Alice is no longer its officer, so only Bob can disband it.
		assertTrue(say(alice, "/guild disband").contains("Only the guild's officer can do that."));
		assertTrue(say(bob, "/guild disband").contains("Your guild has been disbanded."));
		assertTrue(say(alice, "/guild info").contains("You are not in a guild."));
	}

	@Test
	public void promoteAndDemoteMoveTheKickRight() {
		found(ts, alice, "Foo", bob, carol);
		// As a plain member Bob lacks KICK. Promotion to Manager grants it, and demotion takes it
		// away again.
		assertTrue(say(bob, "/guild kick Carol").contains("You don't have permission to do that."));
		assertTrue(say(alice, "/guild promote Bob").contains("The player has been moved."));
		assertTrue(say(alice, "/guild info").contains("Manager[1/1]"));
		assertTrue(say(alice, "/guild demote Bob").contains("The player has been moved."));
		assertTrue(say(bob, "/guild kick Carol").contains("You don't have permission to do that."));
		say(alice, "/guild promote Bob");
		assertTrue(say(bob, "/guild kick Carol").contains("Carol was kicked out of the guild."));
	}

	@Test
	public void infoOfAnotherGuild() {
		found(ts, alice, "Foo", bob);
		found(ts, carol, "Bar");
		String info = say(alice, "/guild info Bar");
		assertTrue(info.contains("=====[ Bar ]=====") && info.contains("Members: 1") && info.contains(" Carol "), info);
		// A guild founded alone shows its default Member group as [0/0], because the founder is in
		// Officer.
		assertTrue(info.contains("Member[0/0] (default)"), info);
		assertTrue(say(alice, "/guild info Nope").contains("No such guild: Nope"));
	}

	@Test
	public void depositMovesMoneyIntoTheGuildBank() {
		found(ts, alice, "Foo", bob);
		// The balance is set after founding: 250 moves from 1000, leaving 750, and the guild holds
		// 10000 + 250 = 10250.0.
		economy(ts).setBalance(alice, 1000);
		say(alice, "/guild deposit 250");
		assertTrue(TestServer.text(TestServer.received(bob)).contains("Alice deposited 250 into the guild bank."));
		assertEquals(750, economy(ts).getBalance(alice));
		assertTrue(say(alice, "/guild info").contains("10250.0"));
		// "d" is accepted for deposit; 5000 is more than the 750 left, and a non-number is refused
		// before any money moves.
		assertTrue(say(alice, "/guild d 5000").contains("Not enough money: 5000.0 needed."));
		assertTrue(say(alice, "/guild deposit abc").contains("'abc' is not a number."));
	}

	@Test
	public void sethomeAndSetrallyWhereThePlayerStands() {
		found(ts, alice, "Foo", bob);
		alice.teleport(new Location(ts.server.getWorld("world"), 10.5, 70, -3.2));
		// Coordinates are rounded down to blocks: 10.5 becomes 10 and −3.2 becomes −4.
		assertTrue(say(alice, "/guild sethome").contains("Guild home set to world (10, 70, -4)."));
		assertTrue(say(alice, "/guild info").contains("world (10, 70, -4)"));
		alice.teleport(new Location(ts.server.getWorld("world"), 5, 80, 5));
		assertTrue(say(alice, "/guild setrally").contains("Rally point set to world (5, 80, 5)."));
		alice.teleport(new Location(ts.server.getWorld("world"), 0, 64, 0));
		// After respawning, Alice is at the rally point's height of 80, not at 64 where she stood.
		ts.server.respawn(alice);
		assertEquals(80, alice.getLocation().getBlockY());
		// Bob, a plain member, may not set the rally point.
		assertTrue(say(bob, "/guild setrally").contains("You don't have permission to do that."));
	}

	@Test
	public void announcementIsShownOnLogIn() {
		found(ts, alice, "Foo", bob);
		assertTrue(say(alice, "/guild setannouncement Meet at noon").contains("Announcement set."));
		ts.server.quit(bob);
		ts.server.join("Bob");
		// Bob quits and logs back in; three ticks let the login announcement arrive.
		ts.server.tick(3);
		String login = TestServer.text(TestServer.received(bob));
		assertTrue(login.contains("Announcements:") && login.contains("Meet at noon"), login);
		// "seta" is taken for setannouncement; with no text it prints the usage.
		assertTrue(say(alice, "/guild seta").contains("Usage:"));
	}

	@Test
	public void renameSetsTheDisplayName() {
		// ChatLibAPI keeps static state, so it is reset to keep prefixes from earlier tests out of
		// this one.
		ChatLibAPI.reset();
		found(ts, alice, "Foo", bob);
		found(ts, carol, "Bar");
		say(alice, "/guild rename Fooz");
		assertTrue(TestServer.text(TestServer.received(bob)).contains("The guild is now called Fooz."));
		assertTrue(say(carol, "/guild info Fooz").contains("=====[ Fooz ]====="));
		// Display names must be unique across guilds, so Carol's guild can't take Fooz.
		assertTrue(say(carol, "/guild rename Fooz").contains("The display name Fooz is already in use."));
		// Without ChatLib neither joining a guild nor a new name sets a ChatLib prefix.
		assertNull(ChatLibAPI.getPrefixes(alice).get("guild"));
		assertNull(ChatLibAPI.getPrefixes(bob).get("guild"));
	}

	@Test
	public void groupActions() {
		found(ts, alice, "Foo", bob);
		assertTrue(say(alice, "/guild group Archers create").contains("Group created."));
		assertTrue(say(alice, "/guild group Archers move Bob").contains("The player has been moved."));
		assertTrue(say(alice, "/guild group Archers rename Bowmen").contains("The group is now called Bowmen."));
		assertTrue(say(alice, "/guild group Bowmen set default").contains("This is now the default group."));
		// A tax of 0.1 is shown as 10%, and the group's members, here Bob, are told as well.
		assertTrue(say(alice, "/guild group Bowmen set tax 0.1").contains("The tax of Bowmen is now 10%."));
		assertTrue(TestServer.text(TestServer.received(bob)).contains("The tax of Bowmen is now 10%."));
		// The group's rally point is set where Alice stands.
		assertTrue(say(alice, "/g g Bowmen set rally").contains("Rally point set to world (0, 64, 0)."));
		String info = say(alice, "/guild info");
		assertTrue(info.contains("Bowmen[1/1] (default)\n[G] Bob"), info);
		assertTrue(say(alice, "/guild group Bowmen delete").contains("The default group can't be deleted."));
		// The default flag must move to another group before a group can be deleted.
		say(alice, "/guild group Member set default");
		assertTrue(say(alice, "/guild group Archers delete").contains("Group deleted."));
		info = say(alice, "/guild info");
		// Afterwards Bob is listed under the default Member group and Bowmen no longer appears.
		assertTrue(info.contains("Member[1/1] (default)\n[G] Bob") && !info.contains("Bowmen"), info);
	}

	@Test
	public void adminListsTheAdminCommandsToThoseWhoMayUseThem() {
		assertTrue(say(alice, "/guild admin").contains("You don't have permission to do that."));
		// As an operator Alice gets the admin list; the console gets it too.
		alice.setOp(true);
		String list = say(alice, "/guild admin");
		assertTrue(list.contains("/guild admin import - ") && list.contains("/guild admin reload - "), list);
		assertTrue(TestServer.text(ts.console("guild admin")).contains("/guild admin reload - "));
	}
}
