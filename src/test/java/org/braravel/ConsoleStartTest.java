package org.braravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start: the stand-in server's console loads the plug-in and takes lines from its input. */
public class ConsoleStartTest {
	@TempDir
	File dir;

	@Test
	public void playerAndConsoleGetHelpAndStopSaves() throws Exception {
		File input = new File(dir, "input.txt");
		Files.writeString(input.toPath(), "join Alice\nAlice: /guild help\nconsole guild help\nstop\n");
		Process process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
				"standin.console.Console", "target/classes", "--dir", new File(dir, "server").getPath())
				.redirectInput(input).redirectErrorStream(true).start();
		// Reading to the end of the stream before waiting keeps a full output pipe from blocking
		// the child process.
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue(), out);
		assertTrue(out.contains("<Alice> ") && out.contains("/guild create"), out);
		assertTrue(out.matches("(?s).*<Alice> .*Page 1/.*"), out);
		assertTrue(out.contains("<CONSOLE> /guild create"), out);
		assertTrue(out.contains("Disabling BraraVel"), out);
		File members = new File(dir, "server/plugins/BraraVel/Members");
		// With one player joined, the Members folder must hold exactly one entry after the stop.
		assertEquals(1, members.list().length, out);
	}
}
