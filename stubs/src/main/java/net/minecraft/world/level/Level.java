// Stand-in for Minecraft's Level: a world of blocks, block entities and dropped items.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;

public abstract class Level implements BlockGetter {
    public abstract boolean isClientSide();

    public abstract RandomSource getRandom();

    public abstract boolean addFreshEntity(ItemEntity entity);
}
