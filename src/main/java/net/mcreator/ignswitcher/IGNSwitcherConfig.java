/*
 * Persists the UUID-to-nickname map as ignswitcher.properties in the Forge config directory, one
 * property per player under the key "nick." followed by the UUID. load keeps the entries that
 * parse, drops the rest, and writes the cleaned map straight back through save, so the file is
 * rewritten on every load. I/O failures are swallowed on both paths, which gives an empty or
 * partial map instead of an exception.
 */
package net.mcreator.ignswitcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import net.minecraftforge.fml.loading.FMLPaths;

public final class IGNSwitcherConfig {
	private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("ignswitcher.properties");

	private IGNSwitcherConfig() {
	}

	public static Map<UUID, String> load() {
		Properties properties = new Properties();
		Map<UUID, String> nicknames = new HashMap<>();

		if (Files.exists(CONFIG_PATH)) {
			try (InputStream inputStream = Files.newInputStream(CONFIG_PATH)) {
				properties.load(inputStream);
			} catch (IOException exception) {
				// Ignore broken config and recreate valid defaults below.
			}
		}

		// With no file on disk, properties stays empty, so this loop does nothing and an empty map
		// is saved and returned.
		for (String key : properties.stringPropertyNames()) {
			if (!key.startsWith("nick.")) {
				continue;
			}

			String uuidText = key.substring("nick.".length());
			// Values are trimmed, so "  Bob " becomes "Bob", and a value made only of whitespace
			// is skipped.
			String nickname = properties.getProperty(key, "").trim();
			if (nickname.isEmpty()) {
				continue;
			}

			try {
				nicknames.put(UUID.fromString(uuidText), nickname);
			} catch (IllegalArgumentException ignored) {
				// Skip malformed entries.
			}
		}

		save(nicknames);
		return nicknames;
	}

	public static void save(Map<UUID, String> nicknames) {
		Properties properties = new Properties();
		for (Map.Entry<UUID, String> entry : nicknames.entrySet()) {
			// Null or blank values are left out, which matches load, where empty nicknames are
			// skipped.
			if (entry.getValue() == null || entry.getValue().isBlank()) {
				continue;
			}
			properties.setProperty("nick." + entry.getKey(), entry.getValue());
		}

		try {
			Files.createDirectories(CONFIG_PATH.getParent());
			try (OutputStream outputStream = Files.newOutputStream(CONFIG_PATH)) {
				properties.store(outputStream, "IGNSwitcher config");
			}
		} catch (IOException exception) {
			// Do not crash gameplay because nickname persistence failed.
		}
	}
}
