// Stand-in for Minecraft's BlockPosArgument: three whole numbers, each may be ~ (relative to the player).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public final class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    public record Coordinates(int[] values, boolean[] relative) {
        BlockPos resolve(BlockPos origin) {
            return new BlockPos(values[0] + (relative[0] ? origin.getX() : 0),
                    values[1] + (relative[1] ? origin.getY() : 0),
                    values[2] + (relative[2] ? origin.getZ() : 0));
        }
    }

    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    /**
     * This stub reads only whole numbers with an optional ~, while Minecraft also accepts ^ local
     * coordinates and decimal offsets after ~.
     */
    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int[] values = new int[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
                }
                reader.skip();
            }
            relative[i] = reader.canRead() && reader.peek() == '~';
            if (relative[i]) {
                reader.skip();
            }
            values[i] = relative[i] && (!reader.canRead() || reader.peek() == ' ') ? 0 : reader.readInt();
        }
        return new Coordinates(values, relative);
    }

    /**
     * This stub checks only that the position is inside the world's bounds, while Minecraft also
     * fails when the position's chunk is not loaded.
     */
    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        BlockPos pos = context.getArgument(name, Coordinates.class).resolve(context.getSource().getPosition());
        if (!context.getSource().getLevel().isInWorldBounds(pos)) {
            throw new CommandSyntaxException("That position is outside the world");
        }
        return pos;
    }
}
