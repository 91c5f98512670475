// Stand-in for Minecraft's ServerLevel: a flat world of blocks, block entities, redstone signals and dropped items.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Set<BlockPos> powered = new HashSet<>();
    private final RandomSource random;
    private final Consumer<ItemEntity> spawned;

    public ServerLevel(long seed, Consumer<ItemEntity> spawned) {
        this.random = RandomSource.create(seed);
        this.spawned = spawned;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public @Nullable BlockState getBlockState(BlockPos pos) {
        // Null for any position never set; Minecraft's returns air there instead.
        return blocks.get(pos);
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= -64 && pos.getY() < 320;
    }

    /**
     * Takes no update flags and notifies no neighbours, unlike Minecraft's setBlock.
     */
    public void setBlock(BlockPos pos, BlockState state) {
        removeBlock(pos);
        blocks.put(pos, state);
        if (state.getBlock() instanceof BaseEntityBlock block) {
            BlockEntity be = block.newBlockEntity(pos, state);
            if (be != null) {
                setBlockEntity(be);
            }
        }
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) {
            old.setRemoved();
        }
    }

    public void removeBlock(BlockPos pos) {
        blocks.remove(pos);
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) {
            be.setRemoved();
        }
    }

    public Collection<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    public void setPowered(BlockPos pos, boolean on) {
        if (on) {
            powered.add(pos);
        } else {
            powered.remove(pos);
        }
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        // A position counts as powered if it or any of its six neighbours was marked by
        // setPowered; Minecraft's reads the signal each neighbour sends toward it.
        return powered.contains(pos) || powered.contains(pos.offset(1, 0, 0)) || powered.contains(pos.offset(-1, 0, 0))
                || powered.contains(pos.offset(0, 1, 0)) || powered.contains(pos.offset(0, -1, 0))
                || powered.contains(pos.offset(0, 0, 1)) || powered.contains(pos.offset(0, 0, -1));
    }

    @Override
    public boolean addFreshEntity(ItemEntity entity) {
        // Only hands the item to the spawn consumer; nothing is added to the level.
        spawned.accept(entity);
        return true;
    }

    public void tick() {
        for (BlockEntity be : blockEntities()) {
            if (!be.isRemoved() && be.getBlockState().getBlock() instanceof BaseEntityBlock block) {
                tick(block, be.getType(), be);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(BaseEntityBlock block, BlockEntityType<T> type, BlockEntity be) {
        BlockEntityTicker<T> ticker = block.getTicker(this, be.getBlockState(), type);
        if (ticker != null) {
            ticker.tick(this, be.getBlockPos(), be.getBlockState(), (T) be);
        }
    }
}
