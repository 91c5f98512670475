// Stand-in for Brigadier's LiteralArgumentBuilder: builds a node matching a fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String name;

    private LiteralArgumentBuilder(String name) {
        this.name = name;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    CommandNode<S> createNode() {
        return new CommandNode<>(name, null, null, command, requirement);
    }
}
