// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class CommandSourceStack {
	private final MinecraftServer server;
	private final ServerPlayer player;
	private final int permissionLevel;

	public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
		this.server = server;
		this.player = player;
		this.permissionLevel = permissionLevel;
	}

	public boolean m_6761_(int level) {
		return permissionLevel >= level;
	}

	/**
	 * allowLogging is ignored here; in the game, true can also relay the message to operators.
	 */
	public void m_288197_(Supplier<Component> message, boolean allowLogging) {
		m_81352_(message.get());
	}

	public void m_81352_(Component message) {
		if (player != null) {
			player.m_213846_(message);
		} else {
			System.out.println("[Server] " + message.getString());
		}
	}

	public Player m_81373_() {
		return player;
	}

	public MinecraftServer m_81377_() {
		return server;
	}
}
