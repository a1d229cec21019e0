// Stand-in for Forge's PlayerEvent and the player events the mod listens to.
package net.minecraftforge.event.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class PlayerEvent {
	private final Player player;

	public PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getEntity() {
		return player;
	}

	public static class NameFormat extends PlayerEvent {
		private Component displayname;

		public NameFormat(Player player, Component username) {
			super(player);
			this.displayname = username;
		}

		public Component getDisplayname() {
			return displayname;
		}

		public void setDisplayname(Component displayname) {
			this.displayname = displayname;
		}
	}

	public static class TabListNameFormat extends PlayerEvent {
		private Component displayName;

		public TabListNameFormat(Player player) {
			super(player);
		}

		public Component getDisplayName() {
			return displayName;
		}

		public void setDisplayName(Component displayName) {
			this.displayName = displayName;
		}
	}

	public static class PlayerLoggedInEvent extends PlayerEvent {
		public PlayerLoggedInEvent(Player player) {
			super(player);
		}
	}

	public static class PlayerRespawnEvent extends PlayerEvent {
		/**
		 * Forge's constructor also takes an endConquered flag, read by isEndConquered(); this stub
		 * has neither.
		 */
		public PlayerRespawnEvent(Player player) {
			super(player);
		}
	}
}
