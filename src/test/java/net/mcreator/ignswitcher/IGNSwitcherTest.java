/*
 * Runs the mod end to end. Each start launches net.minecraft.server.Main in a child JVM, uses the
 * test's temporary directory as the working directory, types scripted lines on its stdin and
 * returns everything it printed. After every line, that program prints one row per online player
 * in the format shows builds. So endsWith checks the state after the last line, and contains
 * checks an earlier moment. Saved nicknames are read back from config/ignswitcher.properties in
 * the same directory.
 */
package net.mcreator.ignswitcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IGNSwitcherTest {
	/**
	 * Built the same way the join line builds a player's UUID, so the test can predict Alice's
	 * nick.<uuid> config key.
	 */
	private static final UUID ALICE = UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes(StandardCharsets.UTF_8));

	@TempDir
	Path gameDir;
	private String dist = "CLIENT";

	// Starts the server stand-in in its own game directory, types the lines and returns what it printed.
	private String start(String... lines) throws IOException {
		// Reuses this JVM's java binary and classpath, and merges stderr into stdout so a stack
		// trace lands in the returned text.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfml.dist=" + dist, "-cp",
				System.getProperty("java.class.path"), "net.minecraft.server.Main").directory(gameDir.toFile()).redirectErrorStream(true).start();
		server.getOutputStream().write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
		// Closing stdin ends the child's read loop so it exits; left open, readAllBytes would
		// block forever.
		server.getOutputStream().close();
		return new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static String shows(String player, String name, String tab, String client) {
		return "  " + player + ": name=" + name + ", tab=" + tab + ", client=" + client + "\n";
	}

	private Properties config() throws IOException {
		Properties properties = new Properties();
		properties.load(new StringReader(Files.readString(gameDir.resolve("config/ignswitcher.properties"))));
		return properties;
	}

	@Test
	void loadKeepsValidNicknamesAndRewritesTheConfigWithoutTheRest() throws IOException {
		Files.createDirectories(gameDir.resolve("config"));
		// One valid entry, one key whose suffix is not a UUID, one UUID key with a blank value and
		// one unrelated key; only the first may survive.
		Files.writeString(gameDir.resolve("config/ignswitcher.properties"), "nick." + ALICE + "=Queen\nnick.bad=X\nnick." + UUID.randomUUID() + "= \nother=Y\n");
		assertTrue(start("join Alice 0").endsWith(shows("Alice", "Queen", "Queen", "Queen")));
		assertEquals(Map.of("nick." + ALICE, "Queen"), config());
	}

	@Test
	void commandsExistOnlyFromPermissionLevelTwo() throws IOException {
		String output = start("join Alice 2", "join Bob 1", "Alice /ignswitch", "Bob /ignswitch", "Bob /ignswitch self X");
		assertTrue(output.contains("[Alice] IGNSwitcher commands:\n[Alice] /ignswitch <player> <nickname>\n"));
		assertTrue(output.contains("[Bob] Unknown or incomplete command\n"));
		assertFalse(output.contains("[Bob] IGNSwitcher") || output.contains("[Bob] Your"));
	}

	@Test
	void setCleansTheNicknameChangesEachTargetAndRefusesEmptyOrOverThirtyTwoCharacters() throws IOException {
		String longest = "x".repeat(32);
		// Whitespace runs inside the nickname collapse and its ends are trimmed, so Bob gets "Sir
		// Bob"; the blank nickname and the 33-character one are refused.
		String output = start("join Alice 4", "join Bob 0", "Alice /ignswitch Bob   Sir   Bob  ", "Alice /ignswitch @a " + longest,
				"Alice /ignswitch Bob  \t ", "Alice /ignswitch self " + longest + "y");
		assertTrue(output.contains("[Bob] Your visible name was changed to: Sir Bob\n[Alice] Set visible name to \"Sir Bob\" for 1 player(s).\n"));
		// Splitting on the refusal message gives three pieces only when it appears exactly twice.
		assertEquals(3, output.split("\\[Alice\\] Nickname must be between 1 and 32 characters\\.").length);
		assertTrue(output.endsWith(shows("Alice", longest, longest, longest) + shows("Bob", longest, longest, longest)));
	}

	@Test
	void selfSetsTheTypingPlayerAndIsRefusedAtTheConsole() throws IOException {
		// The last line comes from the console, which has no player to rename, so it is refused
		// and Alice keeps "The Queen".
		String output = start("join Alice 4", "Alice /ignswitch self The  Queen", "/ignswitch self X");
		assertTrue(output.endsWith("[Server] Only players can use /ignswitch self <nickname>.\n" + shows("Alice", "The Queen", "The Queen", "The Queen")));
	}

	@Test
	void resetClearsTheTypingPlayerAndIsRefusedAtTheConsole() throws IOException {
		String output = start("join Alice 4", "Alice /ignswitch self Queen", "/ignswitch reset", "Alice /ignswitch reset");
		assertTrue(output.contains("[Server] Only players can use /ignswitch reset without a target.\n" + shows("Alice", "Queen", "Queen", "Queen")));
		assertTrue(output.endsWith("[Alice] Your visible name was reset to your normal username.\n" + shows("Alice", "Alice", "-", "Alice")));
		assertEquals(Map.of(), config());
	}

	@Test
	void resetTargetsClearsTheirNicknamesOnServerAndClient() throws IOException {
		assertTrue(start("join Alice 4", "join Bob 0", "/ignswitch @a Twin", "/ignswitch reset Bob")
				.endsWith("[Server] Reset visible names for 1 player(s).\n" + shows("Alice", "Twin", "Twin", "Twin") + shows("Bob", "Bob", "-", "Bob")));
	}

	@Test
	void listShowsOnlinePlayersWithANickname() throws IOException {
		// Alice never gets a nickname, so she is not listed: her player row directly follows Bob's
		// entry.
		String output = start("join Alice 4", "/ignswitch list", "join Bob 0", "/ignswitch Bob Sir Bob", "/ignswitch list");
		assertTrue(output.contains("[Server] No active nickname switches.\n"));
		assertTrue(output.contains("[Server] Active nickname switches:\n[Server] Bob -> Sir Bob\n  Alice"));
	}

	@Test
	void respawnedPlayerShowsTheNicknameAgain() throws IOException {
		// The respawned player is a fresh object with no names set, so the nickname has to be
		// applied again.
		assertTrue(start("join Alice 4", "Alice /ignswitch self Queen", "respawn Alice").endsWith(shows("Alice", "Queen", "Queen", "Queen")));
	}

	@Test
	void dedicatedServerNeverRunsTheClientPart() throws IOException {
		dist = "DEDICATED_SERVER";
		// On a dedicated server, the client column keeps the plain username while the server-side
		// names change.
		assertTrue(start("join Alice 4", "Alice /ignswitch self Queen").endsWith(shows("Alice", "Queen", "Queen", "Alice")));
	}

	@Test
	void nicknamesAreSavedAndShownAfterARestart() throws IOException {
		start("join Alice 4", "Alice /ignswitch self Queen");
		assertEquals(Map.of("nick." + ALICE, "Queen"), config());
		assertTrue(start("join Alice 0").endsWith(shows("Alice", "Queen", "Queen", "Queen")));
	}
}
