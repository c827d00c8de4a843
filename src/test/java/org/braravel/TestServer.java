package org.braravel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

import standin.plugins.StandInPlugins;
import standin.server.StandInPlayer;
import standin.server.StandInServer;

/**
 * The built plug-in (target/classes with its plugin.yml) on the stand-in server, loaded and enabled
 * as a server does, with the chosen stand-in plug-ins present. Messages come back without colours.
 */
public class TestServer {
	public final File folder;
	/**
	 * Synchronized, since lines may be added by other threads, as during the transfer StorageTest
	 * waits for.
	 */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	public StandInServer server;
	public JavaPlugin plugin;

	public TestServer(File folder) {
		this.folder = folder;
	}

	/** Writes config.yml before the start; the storage is files unless the text says otherwise. */
	public TestServer config(String yaml) throws IOException {
		File data = dataFolder();
		data.mkdirs();
		Files.writeString(new File(data, "config.yml").toPath(), yaml);
		return this;
	}

	public File dataFolder() {
		return new File(folder, "plugins/BraraVel");
	}

	public TestServer start() throws Exception {
		return start(StandInPlugins.ALL);
	}

	public TestServer start(Collection<String> plugins) throws Exception {
		// A config.yml written by config() is kept; without one, storage is files.
		if (!new File(dataFolder(), "config.yml").exists()) {
			config("MySql:\n  Enabled: false\n");
		}
		// Cleared on each start, so after a restart the log holds only that run.
		log.clear();
		// A new server on each start over the same folder, so saved data carries over.
		server = new StandInServer(folder);
		server.setEcho(log::add);
		StandInPlugins.register(server, plugins);
		plugin = server.loadPlugin(new File("target/classes"));
		server.enablePlugin(plugin);
		return this;
	}

	public void stop() {
		server.shutdown();
	}

	/** A player who joins, played long ago, so the play-time limit passes. */
	public StandInPlayer join(String name) {
		StandInPlayer player = server.join(name);
		player.setFirstPlayed(1L);
		// Messages sent in the first 3 ticks after joining are dropped too.
		server.tick(3);
		player.takeReceived();
		return player;
	}

	/** The player types a line (a command or chat); returns what he received, colours stripped. */
	public List<String> type(StandInPlayer player, String line) {
		player.takeReceived();
		server.chat(player, line);
		// One tick, so answers sent on the next tick are included.
		server.tick(1);
		return received(player);
	}

	public List<String> console(String line) {
		server.getConsoleSender().takeReceived();
		server.dispatchCommand(server.getConsoleSender(), line);
		return strip(server.getConsoleSender().takeReceived());
	}

	public static List<String> received(StandInPlayer player) {
		return strip(player.takeReceived());
	}

	public static String text(List<String> lines) {
		return String.join("\n", lines);
	}

	private static List<String> strip(List<String> lines) {
		List<String> out = new ArrayList<String>();
		for (String line : lines) {
			out.add(ChatColor.stripColor(line));
		}
		return out;
	}
}
