// Stand-in for Brigadier's literal and argument builders and the nodes they build.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class ArgumentBuilder<S> {
	private final String name;
	private final UnaryOperator<String> type;
	private final List<ArgumentBuilder<S>> children = new ArrayList<>();
	private Predicate<S> requirement = source -> true;
	private Command<S> command;

	public ArgumentBuilder(String name, UnaryOperator<String> type) {
		this.name = name;
		this.type = type;
	}

	public ArgumentBuilder<S> requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return this;
	}

	public ArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
		children.add(child);
		return this;
	}

	public int run(String rest, S source, Map<String, Object> arguments) throws CommandSyntaxException {
		if (rest.isEmpty() && command != null) {
			return command.run(new CommandContext<>(source, arguments));
		}
		if (rest.startsWith(" ")) {
			String text = rest.substring(1);
			String word = text.split(" ", 2)[0];
			// A matching literal wins over an argument; a child whose requirement fails is invisible.
			ArgumentBuilder<S> next = null;
			for (ArgumentBuilder<S> child : children) {
				// Only the first visible argument child is tried, unlike Brigadier, which parses
				// every argument child and keeps the best result.
				if (child.requirement.test(source) && (child.type == null ? child.name.equals(word) : next == null)) {
					next = child;
				}
			}
			if (next != null) {
				String value = word;
				if (next.type != null) {
					value = next.type.apply(text);
					arguments.put(next.name, value);
				}
				return next.run(text.substring(value.length()), source, arguments);
			}
		}
		throw new CommandSyntaxException("Unknown or incomplete command");
	}
}
