// Stand-in for Brigadier's CommandNode: a literal (no type) or argument node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    public final String name;
    public final ArgumentType<?> type;
    public final SuggestionProvider<S> suggests;
    public final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    public Command<S> command;
    public Predicate<S> requirement;

    public CommandNode(String name, ArgumentType<?> type, SuggestionProvider<S> suggests, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.suggests = suggests;
        this.command = command;
        this.requirement = requirement;
    }

    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.putIfAbsent(node.name, node);
        if (old != null) {
            if (node.command != null) {
                old.command = node.command;
            }
            // When merging, Brigadier keeps the existing node's requirement, but this stub ORs
            // both requirements, which widens who may use the node.
            old.requirement = old.requirement.or(node.requirement);
            node.children.values().forEach(old::addChild);
        }
    }
}
