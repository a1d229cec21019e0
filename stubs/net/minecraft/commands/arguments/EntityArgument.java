// Stand-in for Minecraft's EntityArgument: a player's name or @a.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument {
	private EntityArgument() {
	}

	public static UnaryOperator<String> m_91470_() {
		return input -> input.split(" ", 2)[0];
	}

	public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		String selector = context.getArgument(name, String.class);
		List<ServerPlayer> players = new ArrayList<>(context.getSource().m_81377_().m_6846_().m_11314_());
		// Only @a or a player name matches here; the game also accepts @p, @r, @s, bracketed
		// filters and UUIDs.
		players.removeIf(player -> !selector.equals("@a") && !player.m_36316_().getName().equalsIgnoreCase(selector));
		if (players.isEmpty()) {
			throw new CommandSyntaxException("No player was found");
		}
		return players;
	}
}
