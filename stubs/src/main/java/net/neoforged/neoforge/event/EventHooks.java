// Stand-in for NeoForge's EventHooks: no block of the stand-in requires a tool, so every harvest check passes.
package net.neoforged.neoforge.event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public final class EventHooks {
    private EventHooks() {
    }

    /**
     * Always true here, unlike NeoForge, which fires a harvest-check event.
     */
    public static boolean doPlayerHarvestCheck(Player player, BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }
}
