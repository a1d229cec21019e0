// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
	private final MinecraftServer server;
	private Component tabListDisplayName;

	public ServerPlayer(MinecraftServer server, Level level, GameProfile profile) {
		super(level, profile);
		this.server = server;
	}

	public MinecraftServer m_20194_() {
		return server;
	}

	/**
	 * Only stores the result; Forge also sends a changed tab name to every client.
	 */
	public void refreshTabListName() {
		PlayerEvent.TabListNameFormat event = new PlayerEvent.TabListNameFormat(this);
		MinecraftForge.EVENT_BUS.post(event);
		tabListDisplayName = event.getDisplayName();
	}

	public Component getTabListDisplayName() {
		return tabListDisplayName;
	}

	public void m_213846_(Component message) {
		System.out.println("[" + m_36316_().getName() + "] " + message.getString());
	}
}
