// Stand-in for Minecraft's BlockGetter: reads blocks and block entities by position.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public interface BlockGetter {
    @Nullable BlockEntity getBlockEntity(BlockPos pos);

    /**
     * Declared as possibly null here; Minecraft's getBlockState never returns null and gives air
     * for an empty position.
     */
    @Nullable BlockState getBlockState(BlockPos pos);
}
