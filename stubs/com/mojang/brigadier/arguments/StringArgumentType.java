// Stand-in for Brigadier's StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

import java.util.function.UnaryOperator;

public final class StringArgumentType {
	private StringArgumentType() {
	}

	/**
	 * Returns a function, not Brigadier's StringArgumentType.
	 */
	public static UnaryOperator<String> greedyString() {
		return input -> input;
	}

	public static String getString(CommandContext<?> context, String name) {
		return context.getArgument(name, String.class);
	}
}
