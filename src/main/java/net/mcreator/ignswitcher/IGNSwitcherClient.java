/*
 * Pushes a server-sent nickname map into the client copy kept by IGNSwitcherManager, then calls
 * refreshDisplayName on each player from f_91073_.m_6907_() and on f_91074_, skipping whichever is
 * null, so the names are recomputed.
 */
package net.mcreator.ignswitcher;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public final class IGNSwitcherClient {
	private IGNSwitcherClient() {
	}

	public static void applyNicknameSync(Map<UUID, String> nicknames) {
		IGNSwitcherManager.setClientNicknames(nicknames);

		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ != null) {
			for (Player player : minecraft.f_91073_.m_6907_()) {
				player.refreshDisplayName();
			}
		}
		if (minecraft.f_91074_ != null) {
			minecraft.f_91074_.refreshDisplayName();
		}
	}
}
