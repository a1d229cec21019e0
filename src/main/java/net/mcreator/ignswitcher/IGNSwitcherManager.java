/*
 * Holds the server nickname map and a mirrored client copy, and plugs both into the Forge name
 * events. The server map is filled from IGNSwitcherConfig when the class initializes. The
 * /ignswitch commands change it, and after every change the map is saved, all online players'
 * display and tab-list names are refreshed, and the full map is sent to each of them. Logins
 * broadcast the map to everyone, while a respawn resends it only to the respawning player.
 * setClientNicknames replaces the client copy whole when a sync arrives.
 */
package net.mcreator.ignswitcher;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ignswitcher", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class IGNSwitcherManager {
	/**
	 * Upper bound enforced by sanitizeNickname after whitespace cleanup; the command error
	 * messages quote it.
	 */
	private static final int MAX_NICKNAME_LENGTH = 32;
	/**
	 * Loaded once at class initialization, and that load also rewrites the config file. Changes go
	 * only through setNickname and clearNickname, which save after each change.
	 */
	private static final Map<UUID, String> SERVER_NICKNAMES = new HashMap<>(IGNSwitcherConfig.load());
	/**
	 * Written only by setClientNicknames, which replaces its whole contents.
	 */
	private static final Map<UUID, String> CLIENT_NICKNAMES = new HashMap<>();

	static {
		// Channel registration happens when this class first initializes; register ignores any
		// later call.
		IGNSwitcherNetwork.register();
	}

	private IGNSwitcherManager() {
	}

	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		// Brigadier prefers a matching literal child over an argument, so "list", "self" and
		// "reset" are never read as player selectors. The nickname arguments are greedy, so
		// everything after them, spaces included, forms the nickname: /ignswitch @a Sir Bob sets
		// "Sir Bob". Every branch sits behind the requires predicate on the root.
		event.getDispatcher().register(Commands.m_82127_("ignswitch")
				.requires(source -> source.m_6761_(2))
				.executes(IGNSwitcherManager::runHelp)
				.then(Commands.m_82127_("list")
						.executes(IGNSwitcherManager::runList))
				.then(Commands.m_82127_("self")
						.then(Commands.m_82129_("nickname", StringArgumentType.greedyString())
								.executes(IGNSwitcherManager::runSetSelf)))
				.then(Commands.m_82127_("reset")
						.executes(IGNSwitcherManager::runResetSelf)
						.then(Commands.m_82129_("targets", EntityArgument.m_91470_())
								.executes(IGNSwitcherManager::runResetTargets)))
				.then(Commands.m_82129_("targets", EntityArgument.m_91470_())
						.then(Commands.m_82129_("nickname", StringArgumentType.greedyString())
								.executes(IGNSwitcherManager::runSetTargets)))
		);
	}

	@SubscribeEvent
	public static void onNameFormat(PlayerEvent.NameFormat event) {
		Player player = event.getEntity();
		// getNicknameFor chooses the map from m_5776_() of the player's level. A missing or blank
		// entry leaves the default name untouched.
		String nickname = getNicknameFor(player);
		if (nickname != null && !nickname.isBlank()) {
			event.setDisplayname(Component.m_237113_(nickname));
		}
	}

	@SubscribeEvent
	public static void onTabListNameFormat(PlayerEvent.TabListNameFormat event) {
		Player player = event.getEntity();
		// Unlike onNameFormat, this always reads SERVER_NICKNAMES directly.
		String nickname = SERVER_NICKNAMES.get(player.m_20148_());
		if (nickname != null && !nickname.isBlank()) {
			event.setDisplayName(Component.m_237113_(nickname));
		}
	}

	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}

		MinecraftServer server = player.m_20194_();
		if (server == null) {
			return;
		}

		// All names are refreshed first, then the full map goes to every online player, the one
		// who just joined included.
		refreshAllNames(server);
		IGNSwitcherNetwork.broadcastFullSync(server, SERVER_NICKNAMES);
	}

	@SubscribeEvent
	public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}

		MinecraftServer server = player.m_20194_();
		if (server == null) {
			return;
		}

		refreshAllNames(server);
		// Only the respawning player is sent the map; other players receive nothing here.
		IGNSwitcherNetwork.sendFullSync(player, SERVER_NICKNAMES);
	}

	private static int runHelp(CommandContext<CommandSourceStack> context) {
		context.getSource().m_288197_(() -> Component.m_237113_("IGNSwitcher commands:"), false);
		context.getSource().m_288197_(() -> Component.m_237113_("/ignswitch <player> <nickname>"), false);
		context.getSource().m_288197_(() -> Component.m_237113_("/ignswitch @a <nickname>"), false);
		context.getSource().m_288197_(() -> Component.m_237113_("/ignswitch self <nickname>"), false);
		context.getSource().m_288197_(() -> Component.m_237113_("/ignswitch reset"), false);
		context.getSource().m_288197_(() -> Component.m_237113_("/ignswitch reset <player>"), false);
		context.getSource().m_288197_(() -> Component.m_237113_("/ignswitch list"), false);
		return 1;
	}

	private static int runSetSelf(CommandContext<CommandSourceStack> context) {
		// The self form needs the source's m_81373_() to be a ServerPlayer; any other source gets
		// the error and a result of 0.
		if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
			context.getSource().m_81352_(Component.m_237113_("Only players can use /ignswitch self <nickname>."));
			return 0;
		}

		// A null result means the cleaned nickname was empty or longer than MAX_NICKNAME_LENGTH.
		String nickname = sanitizeNickname(StringArgumentType.getString(context, "nickname"));
		if (nickname == null) {
			context.getSource().m_81352_(Component.m_237113_("Nickname must be between 1 and " + MAX_NICKNAME_LENGTH + " characters."));
			return 0;
		}

		setNickname(player, nickname);
		context.getSource().m_288197_(() -> Component.m_237113_("Your visible name is now: " + nickname), true);
		player.m_213846_(Component.m_237113_("Your visible name was changed to: " + nickname));
		return 1;
	}

	private static int runSetTargets(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		// Targets are resolved before the nickname is validated, so a bad selector throws
		// CommandSyntaxException before the length check runs.
		Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
		String nickname = sanitizeNickname(StringArgumentType.getString(context, "nickname"));
		if (nickname == null) {
			context.getSource().m_81352_(Component.m_237113_("Nickname must be between 1 and " + MAX_NICKNAME_LENGTH + " characters."));
			return 0;
		}

		// Each setNickname call saves and broadcasts on its own, so @a with five players writes
		// the config five times and sends the full map to every player five times.
		for (ServerPlayer player : targets) {
			setNickname(player, nickname);
			player.m_213846_(Component.m_237113_("Your visible name was changed to: " + nickname));
		}

		context.getSource().m_288197_(() -> Component.m_237113_("Set visible name to \"" + nickname + "\" for " + targets.size() + " player(s)."), true);
		// The command result is the number of players affected.
		return targets.size();
	}

	private static int runResetSelf(CommandContext<CommandSourceStack> context) {
		if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
			context.getSource().m_81352_(Component.m_237113_("Only players can use /ignswitch reset without a target."));
			return 0;
		}

		clearNickname(player);
		context.getSource().m_288197_(() -> Component.m_237113_("Your visible name was reset."), true);
		player.m_213846_(Component.m_237113_("Your visible name was reset to your normal username."));
		return 1;
	}

	private static int runResetTargets(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
		// Players without an entry still go through clearNickname, which saves and syncs anyway,
		// and they still get the reset message.
		for (ServerPlayer player : targets) {
			clearNickname(player);
			player.m_213846_(Component.m_237113_("Your visible name was reset to your normal username."));
		}

		context.getSource().m_288197_(() -> Component.m_237113_("Reset visible names for " + targets.size() + " player(s)."), true);
		return targets.size();
	}

	private static int runList(CommandContext<CommandSourceStack> context) {
		// Only an empty map takes this branch. Otherwise only online players with a nonblank entry
		// are printed, so stored entries for players who are not online are not shown.
		if (SERVER_NICKNAMES.isEmpty()) {
			context.getSource().m_288197_(() -> Component.m_237113_("No active nickname switches."), false);
			return 1;
		}

		context.getSource().m_288197_(() -> Component.m_237113_("Active nickname switches:"), false);
		MinecraftServer server = context.getSource().m_81377_();
		for (ServerPlayer player : server.m_6846_().m_11314_()) {
			String nickname = SERVER_NICKNAMES.get(player.m_20148_());
			if (nickname != null && !nickname.isBlank()) {
				context.getSource().m_288197_(() -> Component.m_237113_(player.m_36316_().getName() + " -> " + nickname), false);
			}
		}
		return 1;
	}

	private static void setNickname(ServerPlayer player, String nickname) {
		SERVER_NICKNAMES.put(player.m_20148_(), nickname);
		saveRefreshAndSync(player.m_20194_());
	}

	private static void clearNickname(ServerPlayer player) {
		SERVER_NICKNAMES.remove(player.m_20148_());
		saveRefreshAndSync(player.m_20194_());
	}

	/**
	 * Order of steps: first save so the file matches memory, then refresh names on the server,
	 * then send the full map to clients. A null server skips all three and leaves only the
	 * in-memory change.
	 */
	private static void saveRefreshAndSync(MinecraftServer server) {
		if (server == null) {
			return;
		}

		IGNSwitcherConfig.save(SERVER_NICKNAMES);
		refreshAllNames(server);
		IGNSwitcherNetwork.broadcastFullSync(server, SERVER_NICKNAMES);
	}

	/**
	 * refreshDisplayName and refreshTabListName fire the NameFormat and TabListNameFormat events
	 * handled above, for every online player.
	 */
	private static void refreshAllNames(MinecraftServer server) {
		for (ServerPlayer player : server.m_6846_().m_11314_()) {
			player.refreshDisplayName();
			player.refreshTabListName();
		}
	}

	private static String getNicknameFor(Player player) {
		// CLIENT_NICKNAMES is used when m_5776_() on the player's level is true; otherwise
		// SERVER_NICKNAMES.
		Map<UUID, String> map = player.m_9236_().m_5776_() ? CLIENT_NICKNAMES : SERVER_NICKNAMES;
		return map.get(player.m_20148_());
	}

	private static String sanitizeNickname(String raw) {
		if (raw == null) {
			return null;
		}

		// Example: "  Sir\n  Bob " trims to "Sir\n  Bob". The newline becomes a space, giving "Sir
		// Bob", and the loop below collapses it to "Sir  Bob" and then "Sir Bob".
		String nickname = raw.trim().replace('\n', ' ').replace('\r', ' ');
		while (nickname.contains("  ")) {
			nickname = nickname.replace("  ", " ");
		}

		// Length is checked after cleanup, so a 40-character input that collapses to 30 characters
		// passes.
		if (nickname.isEmpty() || nickname.length() > MAX_NICKNAME_LENGTH) {
			return null;
		}

		return nickname;
	}

	static void setClientNicknames(Map<UUID, String> nicknames) {
		// Clearing before putAll replaces the map whole, so nicknames removed on the server
		// disappear here too.
		CLIENT_NICKNAMES.clear();
		CLIENT_NICKNAMES.putAll(nicknames);
	}
}
