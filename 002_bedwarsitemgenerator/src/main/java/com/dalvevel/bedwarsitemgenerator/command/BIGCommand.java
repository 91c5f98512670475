/*
 * Builds the Brigadier command tree for the mod and carries out each branch. Global and
 * per-generator settings each get a node from entryNode, and every write goes through commit.
 * Commit checks the config spec, sets and saves the value, rolls back on a failed save and then
 * invalidates the compiled view. The block branch resolves a loaded position to a
 * GeneratorBlockEntity and reads or changes its upgrade level or output override. Handlers return
 * Command.SINGLE_SUCCESS on success and 0 through fail.
 */
package com.dalvevel.bedwarsitemgenerator.command;

import com.dalvevel.bedwarsitemgenerator.BedwarsItemGenerator;
import com.dalvevel.bedwarsitemgenerator.GeneratorKind;
import com.dalvevel.bedwarsitemgenerator.block.GeneratorBlockEntity;
import com.dalvevel.bedwarsitemgenerator.config.BIGConfig;
import com.dalvevel.bedwarsitemgenerator.config.BIGConfig.Entry;
import com.dalvevel.bedwarsitemgenerator.config.BIGConfig.Kind;
import com.dalvevel.bedwarsitemgenerator.config.Compiled;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * {@code /bedwars_item_generator} — permission level 2. Configuration is read
 * live from the loaded config and written straight into
 * {@code bedwarsitemgenerator-common.toml}, then the compiled view is
 * invalidated so the running server picks the change up at once.
 */
public final class BIGCommand {
    public static final String ROOT = "bedwars_item_generator";

    private BIGCommand() {
    }

    /**
     * Subcommands come from BIGConfig.entries() and GeneratorKind.values() as they are when this
     * runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext build) {
        // The permission check sits on the root, so every subcommand inherits it; the bare root
        // only prints usage.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal(ROOT)
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(ctx -> msg(ctx, Component.translatable("command.bedwarsitemgenerator.usage", ROOT)));

        root.then(Commands.literal("list").executes(BIGCommand::listAll));
        root.then(Commands.literal("reload").executes(ctx -> {
            // Invalidating first makes the compiled view rebuild from the current config. The
            // datapack reload then runs in the background, and this reply is sent before it
            // finishes.
            Compiled.invalidate();
            reloadData(ctx);
            return msg(ctx, Component.translatable("command.bedwarsitemgenerator.reloaded"));
        }));

        // enableRecipes gets a dedicated recipes branch with fixed true and false literals. It
        // also gets its generic node from the loop below, since it is found in the same entries
        // list.
        Entry recipes = BIGConfig.find(BIGConfig.entries(), "enableRecipes");
        root.then(Commands.literal("recipes")
                .executes(ctx -> query(ctx, recipes))
                .then(Commands.literal("true").executes(ctx -> commit(ctx, recipes, true)))
                .then(Commands.literal("false").executes(ctx -> commit(ctx, recipes, false))));

        for (Entry e : BIGConfig.entries()) {
            root.then(entryNode(e));
        }

        LiteralArgumentBuilder<CommandSourceStack> gen = Commands.literal("generator");
        // Each generator kind gets a node named by its id; running it bare lists that kind's
        // settings, and its children are that kind's own entries.
        for (GeneratorKind k : GeneratorKind.values()) {
            LiteralArgumentBuilder<CommandSourceStack> node = Commands.literal(k.id)
                    .executes(ctx -> listGen(ctx, k));
            for (Entry e : BIGConfig.generatorEntries(k)) {
                node.then(entryNode(e));
            }
            gen.then(node);
        }
        root.then(gen);

        root.then(Commands.literal("block")
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .executes(BIGCommand::blockInfo)
                        .then(Commands.literal("level")
                                .then(Commands.argument("level", IntegerArgumentType.integer(0, 100))
                                        .executes(ctx -> blockLevel(ctx, IntegerArgumentType.getInteger(ctx, "level")))))
                        .then(Commands.literal("output")
                                .then(Commands.literal("clear").executes(ctx -> blockOutput(ctx, null)))
                                .then(Commands.argument("item", ItemArgument.item(build))
                                        .executes(ctx -> blockOutput(ctx, ItemArgument.getItem(ctx, "item").createItemStack(1)))))));

        dispatcher.register(root);
    }

    /** The per-setting verb tree: read, write, and — for lists — the edit verbs. */
    private static LiteralArgumentBuilder<CommandSourceStack> entryNode(Entry e) {
        // List settings get edit verbs; every other kind takes one greedy string, so a value
        // containing spaces is kept whole.
        LiteralArgumentBuilder<CommandSourceStack> node = Commands.literal(e.key())
                .executes(ctx -> query(ctx, e));
        if (e.kind() == Kind.STRING_LIST) {
            node.then(Commands.literal("list").executes(ctx -> query(ctx, e)));
            // Reset commits a new list copied from the default, so the stored value is a separate
            // list object.
            node.then(Commands.literal("reset").executes(ctx -> commit(ctx, e, new ArrayList<>(e.listDefault()))));
            node.then(Commands.literal("clear").executes(ctx -> commit(ctx, e, new ArrayList<>())));
            node.then(Commands.literal("add")
                    .then(Commands.argument("entry", StringArgumentType.greedyString())
                            .executes(ctx -> add(ctx, e, StringArgumentType.getString(ctx, "entry")))));
            node.then(Commands.literal("remove")
                    .then(Commands.argument("index", IntegerArgumentType.integer(1))
                            .executes(ctx -> remove(ctx, e, IntegerArgumentType.getInteger(ctx, "index")))));
        } else {
            RequiredArgumentBuilder<CommandSourceStack, String> value = Commands
                    .argument("value", StringArgumentType.greedyString())
                    .executes(ctx -> set(ctx, e, StringArgumentType.getString(ctx, "value")));
            if (e.kind() == Kind.BOOL) {
                // Suggestions only help with typing; the text is still parsed and validated by
                // set.
                value.suggests((ctx, b) -> SharedSuggestionProvider.suggest(List.of("true", "false"), b));
            }
            node.then(value);
        }
        return node;
    }

    private static int msg(CommandContext<CommandSourceStack> ctx, Component c) {
        // Passing false keeps routine replies out of the admin broadcast; commit and the block
        // handlers pass true for actual changes.
        ctx.getSource().sendSuccess(() -> c, false);
        return Command.SINGLE_SUCCESS;
    }

    private static int fail(CommandContext<CommandSourceStack> ctx, Component c) {
        ctx.getSource().sendFailure(c);
        return 0;
    }

    /**
     * Each query result is sent as its own message and its return value is ignored, so this always
     * reports success.
     */
    private static int listAll(CommandContext<CommandSourceStack> ctx) {
        for (Entry e : BIGConfig.entries()) {
            query(ctx, e);
        }
        msg(ctx, Component.translatable("command.bedwarsitemgenerator.generators_hint", ROOT));
        return Command.SINGLE_SUCCESS;
    }

    private static int listGen(CommandContext<CommandSourceStack> ctx, GeneratorKind k) {
        for (Entry e : BIGConfig.generatorEntries(k)) {
            query(ctx, e);
        }
        return Command.SINGLE_SUCCESS;
    }

    private static int query(CommandContext<CommandSourceStack> ctx, Entry e) {
        Object v = e.value().get();
        if (v instanceof List<?> list) {
            // A list prints a header with its entry count, then one line per element numbered from
            // 1, the same numbers that remove expects.
            msg(ctx, Component.translatable("command.bedwarsitemgenerator.value", e.path(), list.size() + " entries"));
            for (int i = 0; i < list.size(); i++) {
                msg(ctx, Component.literal("  " + (i + 1) + ": " + list.get(i)));
            }
            return Command.SINGLE_SUCCESS;
        }
        return msg(ctx, Component.translatable("command.bedwarsitemgenerator.value", e.path(), String.valueOf(v)));
    }

    /**
     * Builds a new mutable list of the current elements as strings, skipping nulls, so edits never
     * touch the config's own list. A non-list value yields an empty list.
     */
    private static List<String> current(Entry e) {
        List<String> out = new ArrayList<>();
        if (e.value().get() instanceof List<?> l) {
            for (Object o : l) {
                if (o != null) {
                    out.add(o.toString());
                }
            }
        }
        return out;
    }

    private static int add(CommandContext<CommandSourceStack> ctx, Entry e, String raw) {
        String entry = raw.trim();
        // The length limit is checked after trimming, so padding alone neither passes the empty
        // check nor counts toward the limit.
        if (entry.isEmpty() || entry.length() > BIGConfig.MAX_ENTRY_LENGTH) {
            return fail(ctx, Component.translatable("command.bedwarsitemgenerator.invalid", e.path(),
                    "empty or too long"));
        }
        try {
            // Only LEVELS is parsed as level lines; every other list is checked as output lines.
            // On a parse failure its message goes to the sender and nothing is written.
            if (e.value() == BIGConfig.LEVELS) {
                Compiled.parseLevel(entry);
            } else {
                Compiled.parseOutput(entry);
            }
        } catch (IllegalArgumentException ex) {
            return fail(ctx, Component.translatable("command.bedwarsitemgenerator.invalid", e.path(), ex.getMessage()));
        }
        // New entries go at the end, so existing entries keep their numbers.
        List<String> next = current(e);
        next.add(entry);
        return commit(ctx, e, next);
    }

    private static int remove(CommandContext<CommandSourceStack> ctx, Entry e, int index) {
        List<String> next = current(e);
        // Example: with 3 entries, index 4 fails and reports the size 3, while index 2 removes the
        // element at list position 1.
        if (index > next.size()) {
            return fail(ctx, Component.translatable("command.bedwarsitemgenerator.no_index", index, e.path(),
                    next.size()));
        }
        next.remove(index - 1);
        return commit(ctx, e, next);
    }

    private static int set(CommandContext<CommandSourceStack> ctx, Entry e, String input) {
        Object parsed;
        try {
            parsed = BIGConfig.parseValue(e, input);
            // upgradeItem must also name an item that Compiled.item resolves; an unknown id is
            // reported the same way as any other parse error.
            if (e.key().equals("upgradeItem") && Compiled.item((String) parsed).isEmpty()) {
                throw new IllegalArgumentException("unknown item " + parsed);
            }
        } catch (IllegalArgumentException ex) {
            return fail(ctx, Component.translatable("command.bedwarsitemgenerator.invalid", e.path(), ex.getMessage()));
        }
        return commit(ctx, e, parsed);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static int commit(CommandContext<CommandSourceStack> ctx, Entry e, Object next) {
        ModConfigSpec.ConfigValue value = e.value();
        // The spec test runs before anything changes, so a rejected value leaves both memory and
        // the file untouched.
        if (!value.getSpec().test(next)) {
            return fail(ctx, Component.translatable("command.bedwarsitemgenerator.invalid", e.path(),
                    "rejected by the config specification"));
        }
        // A list is copied before the set, so the rollback below restores its earlier contents.
        Object previous = (value.get() instanceof List<?> l) ? new ArrayList<>(l) : value.get();
        try {
            value.set(next);
            // Write through to the TOML now.
            value.save();
        } catch (RuntimeException ex) {
            try {
                // If setting or saving threw, this puts back the value held before the change, so
                // memory keeps the last accepted value.
                value.set(previous);
            } catch (RuntimeException ignored) {
                // Nothing further can be done.
            }
            BedwarsItemGenerator.LOG.error("Could not save {} via /{}", e.path(), ROOT, ex);
            return fail(ctx, Component.translatable("command.bedwarsitemgenerator.save_failed", e.path()));
        }
        // Reached only after a successful save, so the compiled view is rebuilt from the saved
        // value.
        Compiled.invalidate();
        // Read back after the set, so the reply shows the value as the config now holds it.
        String shown = String.valueOf(value.get());
        ctx.getSource().sendSuccess(() -> Component.translatable("command.bedwarsitemgenerator.set", e.path(), shown,
                BedwarsItemGenerator.CONFIG_FILE), true);
        // Changing enableRecipes also starts the same datapack reload as the reload subcommand.
        if (value == BIGConfig.ENABLE_RECIPES) {
            reloadData(ctx);
        }
        return Command.SINGLE_SUCCESS;
    }

    private static void reloadData(CommandContext<CommandSourceStack> ctx) {
        var server = ctx.getSource().getServer();
        // Reloads with the currently selected packs. The future is not waited on, and a failure is
        // only logged.
        server.reloadResources(server.getPackRepository().getSelectedIds())
                .exceptionally(t -> {
                    BedwarsItemGenerator.LOG.warn("Datapack reload failed", t);
                    return null;
                });
    }

    private static GeneratorBlockEntity generatorAt(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        // getLoadedBlockPos throws a command syntax error for an unloaded position. A loaded block
        // without a GeneratorBlockEntity gives null, which each caller reports as not_generator.
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(ctx, "pos");
        return ctx.getSource().getLevel()
                .getBlockEntity(pos) instanceof GeneratorBlockEntity be ? be : null;
    }

    private static int blockInfo(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        GeneratorBlockEntity be = generatorAt(ctx);
        if (be == null) {
            return fail(ctx, Component.translatable("command.bedwarsitemgenerator.not_generator"));
        }
        ItemStackTemplate out = be.getOverride();
        // With no override, the reply names the configured outputs instead of a single item.
        return msg(ctx, Component.translatable("command.bedwarsitemgenerator.block_info", be.kind().id,
                be.getUpgradeLevel(), Compiled.maxLevel(),
                out == null
                        ? Component.translatable("command.bedwarsitemgenerator.configured_outputs")
                        : out.create().getHoverName()));
    }

    private static int blockLevel(CommandContext<CommandSourceStack> ctx, int level) throws CommandSyntaxException {
        GeneratorBlockEntity be = generatorAt(ctx);
        if (be == null) {
            return fail(ctx, Component.translatable("command.bedwarsitemgenerator.not_generator"));
        }
        // Example: with a configured maximum of 4, level 5 passes the 0 to 100 argument range but
        // fails here.
        if (level > Compiled.maxLevel()) {
            return fail(ctx, Component.translatable("command.bedwarsitemgenerator.level_too_high", level,
                    Compiled.maxLevel()));
        }
        be.setUpgradeLevel(level);
        ctx.getSource().sendSuccess(() -> Component.translatable("command.bedwarsitemgenerator.level_set", level),
                true);
        return Command.SINGLE_SUCCESS;
    }

    private static int blockOutput(CommandContext<CommandSourceStack> ctx, ItemStack stack)
            throws CommandSyntaxException {
        GeneratorBlockEntity be = generatorAt(ctx);
        if (be == null) {
            return fail(ctx, Component.translatable("command.bedwarsitemgenerator.not_generator"));
        }
        // Both clear (null) and an empty stack remove the override.
        if (stack == null || stack.isEmpty()) {
            be.setOverride(null);
            ctx.getSource().sendSuccess(() -> Component.translatable("message.bedwarsitemgenerator.override_cleared"),
                    true);
        } else {
            // The override is stored as a template of one item, built from the stack the argument
            // created.
            be.setOverride(ItemStackTemplate.fromNonEmptyStack(stack, 1));
            ctx.getSource().sendSuccess(() -> Component.translatable("message.bedwarsitemgenerator.override_set",
                    stack.getHoverName()), true);
        }
        return Command.SINGLE_SUCCESS;
    }
}
