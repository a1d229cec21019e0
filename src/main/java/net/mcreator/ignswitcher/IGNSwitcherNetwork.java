/*
 * Defines the Forge SimpleChannel that carries the full nickname map from server to client. The
 * server sends a SyncNicknamesPacket either to one player or to every online player. The packet
 * copies the map when it is built, writes a count followed by UUID and string pairs, and decode
 * reads them back in the same order. On receipt, the handler queues the work onto the main thread
 * and applies the map only on the client distribution. Both sides must report the same
 * PROTOCOL_VERSION or the channel rejects the connection.
 */
package net.mcreator.ignswitcher;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class IGNSwitcherNetwork {
	private static final String PROTOCOL_VERSION = "1";
	private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			new ResourceLocation("ignswitcher", "main"),
			() -> PROTOCOL_VERSION,
			PROTOCOL_VERSION::equals,
			PROTOCOL_VERSION::equals
	);
	/**
	 * Guards register so that message id 0 is registered only once.
	 */
	private static boolean registered = false;

	private IGNSwitcherNetwork() {
	}

	public static void register() {
		if (registered) {
			return;
		}
		registered = true;

		CHANNEL.registerMessage(
				0,
				SyncNicknamesPacket.class,
				SyncNicknamesPacket::encode,
				SyncNicknamesPacket::decode,
				SyncNicknamesPacket::handle
		);
	}

	public static void sendFullSync(ServerPlayer player, Map<UUID, String> nicknames) {
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncNicknamesPacket(nicknames));
	}

	public static void broadcastFullSync(MinecraftServer server, Map<UUID, String> nicknames) {
		for (ServerPlayer player : server.m_6846_().m_11314_()) {
			sendFullSync(player, nicknames);
		}
	}

	public static final class SyncNicknamesPacket {
		private final Map<UUID, String> nicknames;

		public SyncNicknamesPacket(Map<UUID, String> nicknames) {
			// The copy freezes the snapshot, so later changes to the server map do not alter a
			// packet that is already built.
			this.nicknames = new HashMap<>(nicknames);
		}

		public static void encode(SyncNicknamesPacket message, FriendlyByteBuf buffer) {
			// Write order must match decode exactly: the count, then for each entry its UUID and
			// its string, capped at Short.MAX_VALUE.
			buffer.m_130130_(message.nicknames.size());
			for (Map.Entry<UUID, String> entry : message.nicknames.entrySet()) {
				buffer.m_130077_(entry.getKey());
				buffer.m_130072_(entry.getValue(), Short.MAX_VALUE);
			}
		}

		public static SyncNicknamesPacket decode(FriendlyByteBuf buffer) {
			// Reads the count and then that many UUID and string pairs, mirroring encode.
			int size = buffer.m_130242_();
			Map<UUID, String> nicknames = new HashMap<>();
			for (int i = 0; i < size; i++) {
				UUID uuid = buffer.m_130259_();
				String nickname = buffer.m_130136_(Short.MAX_VALUE);
				nicknames.put(uuid, nickname);
			}
			return new SyncNicknamesPacket(nicknames);
		}

		public static void handle(SyncNicknamesPacket message, Supplier<NetworkEvent.Context> supplier) {
			NetworkEvent.Context context = supplier.get();
			context.enqueueWork(() -> {
				if (FMLEnvironment.dist == Dist.CLIENT) {
					IGNSwitcherClient.applyNicknameSync(message.nicknames);
				}
			});
			// The packet is marked handled at once; the queued work runs later.
			context.setPacketHandled(true);
		}
	}
}
