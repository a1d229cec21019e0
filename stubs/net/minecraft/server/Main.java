// Stand-in for the Minecraft server's start: loads the mod as Forge does and plays lines from stdin.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;

public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws Exception {
		loadMods();
		MinecraftServer server = new MinecraftServer();
		CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
		Level level = new Level(false);
		Minecraft client = Minecraft.m_91087_();
		client.f_91073_ = new Level(true);
		List<ServerPlayer> players = server.m_6846_().m_11314_();
		Map<String, Integer> permissionLevels = new HashMap<>();
		Scanner input = new Scanner(System.in, StandardCharsets.UTF_8);
		while (input.hasNextLine()) {
			String line = input.nextLine();
			// Reads lines of the form join <name> <level>, respawn <name>, <name> /<command> or
			// /<command>, which Minecraft's server start never does; an offline name makes find
			// throw.
			String[] words = line.split(" ");
			if (words[0].equals("join")) {
				// Offline-mode UUID, so a restarted server finds the player's saved nickname.
				GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)), words[1]);
				permissionLevels.put(words[1], Integer.parseInt(words[2]));
				client.f_91073_.m_6907_().add(new Player(client.f_91073_, profile));
				ServerPlayer player = new ServerPlayer(server, level, profile);
				players.add(player);
				MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
			} else if (words[0].equals("respawn")) {
				// The game replaces a respawned player with a new one whose names are not set yet.
				ServerPlayer player = new ServerPlayer(server, level, find(players, words[1]).m_36316_());
				players.replaceAll(online -> online.m_20148_().equals(player.m_20148_()) ? player : online);
				MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
			} else {
				ServerPlayer player = line.startsWith("/") ? null : find(players, words[0]);
				// Console lines run at permission level 4; a player's line uses the level from
				// their join line.
				CommandSourceStack source = new CommandSourceStack(server, player, player == null ? 4 : permissionLevels.get(words[0]));
				try {
					dispatcher.execute(line.substring(line.indexOf('/') + 1), source);
				} catch (CommandSyntaxException exception) {
					source.m_81352_(Component.m_237113_(exception.getMessage()));
				}
			}
			// A player's client copy joined with it, so it stands at the same index.
			for (int i = 0; i < players.size(); i++) {
				ServerPlayer player = players.get(i);
				Component tab = player.getTabListDisplayName();
				// Each row shows the server display name, the tab name or - when none is set, and
				// the name of the client copy.
				System.out.println("  " + player.m_36316_().getName() + ": name=" + player.getDisplayName().getString() + ", tab="
						+ (tab == null ? "-" : tab.getString()) + ", client=" + client.f_91073_.m_6907_().get(i).getDisplayName().getString());
			}
		}
	}

	private static ServerPlayer find(List<ServerPlayer> players, String name) {
		return players.stream().filter(player -> player.m_36316_().getName().equals(name)).findFirst().orElseThrow();
	}

	// Among the classes compiled with this one, builds each @Mod that mods.toml declares and registers each subscriber.
	private static void loadMods() throws Exception {
		Path root = Path.of(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		String modsToml = Files.readString(root.resolve("META-INF/mods.toml"));
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
				String name = root.relativize(file).toString().replace(File.separatorChar, '.');
				Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, Main.class.getClassLoader());
				Mod mod = type.getAnnotation(Mod.class);
				if (mod != null && modsToml.contains("modId=\"" + mod.value() + "\"")) {
					type.getConstructor().newInstance();
				}
				if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
					MinecraftForge.EVENT_BUS.register(type);
				}
			}
		}
	}
}
