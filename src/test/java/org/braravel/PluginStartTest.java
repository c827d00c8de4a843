/*
 * Starts the built plug-in through TestServer and checks what enabling leaves on disk. config.yml
 * must hold keys from the Plugin, MySql, Guild, Member, Skill and Upgrade sections, and eng.yml an
 * entry for each Languages constant. A config with Plugin.Enable false must stop the start-up. The
 * console's use of the permission command must print its usage lines.
 */
package org.braravel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.braravel.main.LanguageSupport.Languages;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Enable and disable, the files written on enable, and the language queue. */
public class PluginStartTest {
	@TempDir
	File dir;

	@Test
	public void enableWritesConfigAndLanguageFileWithEveryKey() throws Exception {
		TestServer ts = new TestServer(dir).start();
		assertTrue(ts.plugin.isEnabled());
		// TestServer wrote a config.yml holding only MySql.Enabled before the start, so every
		// other key checked here has to be added by the plug-in on enable.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(ts.dataFolder(), "config.yml"));
		for (String key : new String[] { "Plugin.Enable", "Plugin.Lang", "MySql.DBAddr", "Guild.Level.ExpReq.Equation",
				"Member.startingMemberLimit", "Member.memberLimit", "Skill.MassTeleport.HeightMax", "Upgrade.MemberLimit.Cost" }) {
			assertTrue(config.get(key) != null, key);
		}
		YamlConfiguration lang = YamlConfiguration.loadConfiguration(new File(ts.dataFolder(), "eng.yml"));
		// Walks the whole enum, so a constant added to Languages without a line in eng.yml fails
		// this test.
		for (Languages key : Languages.values()) {
			assertTrue(lang.get(key.name()) != null, key.name());
		}
		ts.stop();
		assertFalse(ts.plugin.isEnabled());
	}

	@Test
	public void pluginEnableFalseDisablesWithItsMessages() throws Exception {
		TestServer ts = new TestServer(dir).config("Plugin:\n  Enable: false\n").start();
		assertFalse(ts.plugin.isEnabled());
		String log = TestServer.text(ts.log);
		assertTrue(log.contains("The plug-in is not enabled"), log);
		assertTrue(log.contains("The plug-in will be disabled now."), log);
		// No Guilds folder is expected, so the disable has to come before file storage is set up.
		assertFalse(new File(ts.dataFolder(), "Guilds").exists());
	}

	@Test
	public void parseBetweenTwoAddsKeepsTheFirstValue() throws Exception {
		TestServer ts = new TestServer(dir).start();
		// The console may not use the permission command, so its usage lines are shown: each
		// permission line is built by a parse of the description between two adds.
		List<String> lines = ts.console("guild permission");
		String text = TestServer.text(lines);
		assertTrue(text.contains("INVITE - invite players"), text);
		assertTrue(text.contains("add - "), text);
	}
}
