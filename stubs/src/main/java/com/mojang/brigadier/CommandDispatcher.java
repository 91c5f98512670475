// Stand-in for Brigadier's CommandDispatcher: parses a command line along the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, s -> true);

    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        var args = new HashMap<String, Object>();
        var failure = new Failure();
        CommandNode<S> node = walk(root, new StringReader(input), source, args, failure);
        if (node == null) {
            throw failure.error;
        }
        if (node == root) {
            throw new CommandSyntaxException("Unknown command");
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.command.run(new CommandContext<>(source, input, args));
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int cut = input.lastIndexOf(' ');
        var args = new HashMap<String, Object>();
        CommandNode<S> node = cut < 0 ? root : walk(root, new StringReader(input.substring(0, cut)), source, args, new Failure());
        if (node == null) {
            return CompletableFuture.completedFuture(Suggestions.empty());
        }
        var context = new CommandContext<>(source, input, args);
        var futures = new ArrayList<CompletableFuture<Suggestions>>();
        for (CommandNode<S> child : visible(node, source)) {
            var builder = new SuggestionsBuilder(input, cut + 1);
            try {
                if (child.type == null) {
                    // Literal names are matched against the typed prefix case-sensitively here,
                    // whereas Brigadier lowercases both before comparing.
                    if (child.name.startsWith(builder.getRemaining())) {
                        futures.add(builder.suggest(child.name).buildFuture());
                    }
                } else {
                    futures.add(child.suggests != null ? child.suggests.getSuggestions(context, builder) : child.type.listSuggestions(context, builder));
                }
            } catch (CommandSyntaxException ignored) {
            }
        }
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new))
                .thenApply(v -> Suggestions.merge(futures.stream().map(CompletableFuture::join).toList()));
    }

    private List<CommandNode<S>> visible(CommandNode<S> node, S source) {
        // Literals are tried before arguments, and the arguments are still tried when a literal's
        // branch fails; Brigadier tries only the literal whose name matches the next word, if
        // there is one.
        return node.children.values().stream().filter(c -> c.requirement.test(source))
                .sorted(Comparator.comparing(c -> c.type != null)).toList();
    }

    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args, Failure failure) {
        if (!reader.canRead()) {
            return node;
        }
        int start = reader.getCursor();
        for (CommandNode<S> child : visible(node, source)) {
            reader.setCursor(start);
            try {
                if (child.type == null) {
                    int end = start + child.name.length();
                    if (!reader.getString().startsWith(child.name, start) || end < reader.getString().length() && reader.getString().charAt(end) != ' ') {
                        continue;
                    }
                    reader.setCursor(end);
                } else {
                    args.put(child.name, child.type.parse(reader));
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                    }
                }
                if (reader.canRead()) {
                    reader.skip();
                }
                // The first branch that parses to the end wins and later siblings are not tried;
                // Brigadier gathers every branch that parses and picks the best one.
                CommandNode<S> last = walk(child, reader, source, args, failure);
                if (last != null) {
                    return last;
                }
            } catch (CommandSyntaxException e) {
                failure.offer(reader.getCursor(), e);
            }
            if (child.type != null) {
                args.remove(child.name);
            }
        }
        failure.offer(start, new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command"));
        return null;
    }

    private static class Failure {
        int at = -1;
        CommandSyntaxException error;

        void offer(int position, CommandSyntaxException e) {
            if (position > at) {
                at = position;
                error = e;
            }
        }
    }
}
