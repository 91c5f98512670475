// Stand-in for Minecraft's Player: game mode, sneaking, permission level, inventory, and the messages it is shown.
package net.minecraft.world.entity.player;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Player {
    private final Level level;
    private final Inventory inventory = new Inventory();
    private final Consumer<String> screenOut;
    /**
     * Fixed position here; the player never moves.
     */
    private final double x = 0.5;
    private final double y = 64;
    private final double z = 0.5;
    private boolean creative;
    private boolean sneaking;
    /**
     * Starts at 4 here, so every permission check passes until lowered.
     */
    private int permissionLevel = 4;

    public Player(Level level, Consumer<String> screenOut) {
        this.level = level;
        this.screenOut = screenOut;
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        // Always slot 0 here; Minecraft reads the selected hotbar slot.
        return inventory.getItem(0);
    }

    public boolean isCreative() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public boolean isShiftKeyDown() {
        return sneaking;
    }

    public void setShiftKeyDown(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public PermissionSet permissions() {
        return p -> p instanceof Permission.HasCommandLevel(var needed) && permissionLevel >= needed.id();
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public boolean isWithinBlockInteractionRange(BlockPos pos, double buffer) {
        double ex = Math.max(pos.getX(), Math.min(x, pos.getX() + 1)) - x;
        double ey = Math.max(pos.getY(), Math.min(y + 1.62, pos.getY() + 1)) - (y + 1.62);
        double ez = Math.max(pos.getZ(), Math.min(z, pos.getZ() + 1)) - z;
        double reach = 4.5 + buffer;
        return ex * ex + ey * ey + ez * ez < reach * reach;
    }

    public float getDestroySpeed(BlockState state, BlockPos pos) {
        // Always 1 here; Minecraft's depends on the held tool and effects.
        return 1.0f;
    }

    public void drop(ItemStack stack) {
        level.addFreshEntity(new ItemEntity(level, x, y + 1.3, z, stack, 0, 0, 0));
    }

    public void sendOverlayMessage(Component message) {
        screenOut.accept("[overlay] " + message.getString());
    }
}
