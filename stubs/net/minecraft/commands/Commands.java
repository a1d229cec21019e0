// Stand-in for Minecraft's Commands.
package net.minecraft.commands;

import com.mojang.brigadier.builder.ArgumentBuilder;

import java.util.function.UnaryOperator;

public final class Commands {
	private Commands() {
	}

	public static ArgumentBuilder<CommandSourceStack> m_82127_(String name) {
		return new ArgumentBuilder<>(name, null);
	}

	/**
	 * Type is a string function, not ArgumentType.
	 */
	public static ArgumentBuilder<CommandSourceStack> m_82129_(String name, UnaryOperator<String> type) {
		return new ArgumentBuilder<>(name, type);
	}
}
