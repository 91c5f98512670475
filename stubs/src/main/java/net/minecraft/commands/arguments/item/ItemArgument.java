// Stand-in for Minecraft's ItemArgument: an item id, with or without its namespace.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemArgument implements ArgumentType<ItemInput> {
    public static ItemArgument item(CommandBuildContext context) {
        return new ItemArgument();
    }

    /**
     * This stub reads a bare item id only, while Minecraft also parses a component list in square
     * brackets after the id.
     */
    @Override
    public ItemInput parse(StringReader reader) throws CommandSyntaxException {
        String text = reader.readUnquotedString();
        Identifier id = Identifier.tryParse(text);
        Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
        if (item == null) {
            throw new CommandSyntaxException("Unknown item '" + text + "'");
        }
        return new ItemInput(item);
    }

    public static ItemInput getItem(CommandContext<?> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }
}
