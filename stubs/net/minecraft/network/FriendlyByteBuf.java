// Stand-in for Minecraft's FriendlyByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public void m_130130_(int value) {
		while ((value & -128) != 0) {
			source.writeByte(value & 127 | 128);
			value >>>= 7;
		}
		source.writeByte(value);
	}

	/**
	 * No length cap; Minecraft fails after five bytes.
	 */
	public int m_130242_() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			byte part = source.readByte();
			value |= (part & 127) << shift;
			if ((part & 128) == 0) {
				return value;
			}
		}
	}

	public void m_130077_(UUID uuid) {
		source.writeLong(uuid.getMostSignificantBits());
		source.writeLong(uuid.getLeastSignificantBits());
	}

	public UUID m_130259_() {
		return new UUID(source.readLong(), source.readLong());
	}

	/**
	 * maxLength is ignored; Minecraft rejects longer text.
	 */
	public void m_130072_(String text, int maxLength) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		m_130130_(bytes.length);
		source.writeBytes(bytes);
	}

	public String m_130136_(int maxLength) {
		return source.readCharSequence(m_130242_(), StandardCharsets.UTF_8).toString();
	}
}
