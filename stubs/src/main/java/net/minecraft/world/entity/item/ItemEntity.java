// Stand-in for Minecraft's ItemEntity: a dropped stack at a position.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity {
    private final ItemStack item;
    private final double x;
    private final double y;
    private final double z;

    /**
     * Velocity is ignored here; Minecraft's sets it as the entity's motion.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack item, double dx, double dy, double dz) {
        this.item = item;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ItemStack getItem() {
        return item;
    }

    @Override
    public String toString() {
        return item + " at " + x + " " + y + " " + z;
    }
}
