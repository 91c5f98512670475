/*
 * Holds each generator's state: a countdown timer, an upgrade level and an optional override item.
 * On every server tick the timer counts down, unless the kind is disabled or redstone pauses it.
 * When the timer reaches zero, it is reset from the interval for the capped level. A stack is then
 * built, either from the override or from a pick among the kind's compiled outputs. That stack is
 * scaled by level and dropped above the block. Level and override are saved with the block data
 * and also exchanged with item data components. The entity also provides the upgrade menu.
 */
package com.dalvevel.bedwarsitemgenerator.block;

import com.dalvevel.bedwarsitemgenerator.GeneratorKind;
import com.dalvevel.bedwarsitemgenerator.GeneratorLogic;
import com.dalvevel.bedwarsitemgenerator.ModRegistry;
import com.dalvevel.bedwarsitemgenerator.config.BIGConfig;
import com.dalvevel.bedwarsitemgenerator.config.Compiled;
import com.dalvevel.bedwarsitemgenerator.menu.UpgradeMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class GeneratorBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Ticks left until the next drop.
     */
    private int timer = 0;
    /**
     * The setter clamps it to 0..100; emission further caps it at Compiled.maxLevel().
     */
    private int upgradeLevel = 0;
    /**
     * When non-null, this single item template replaces the random outputs.
     */
    private @Nullable ItemStackTemplate override;

    public GeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistry.GENERATOR_BE.get(), pos, state);
    }

    public GeneratorKind kind() {
        // Falls back to CUSTOM when the block at this position is not a GeneratorBlock.
        return getBlockState().getBlock() instanceof GeneratorBlock g ? g.kind() : GeneratorKind.CUSTOM;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(int level) {
        this.upgradeLevel = Math.max(0, Math.min(100, level));
        // Lowers a pending countdown to at most one interval at the new level, so the next drop
        // comes no later than that; a shorter current timer is kept.
        this.timer = Math.min(this.timer, GeneratorLogic.interval(kind(), this.upgradeLevel));
        setChanged();
    }

    public @Nullable ItemStackTemplate getOverride() {
        return override;
    }

    public void setOverride(@Nullable ItemStackTemplate override) {
        this.override = override;
        setChanged();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, GeneratorBlockEntity gen) {
        // The ticker is only installed on the server, so the level is a ServerLevel.
        ServerLevel world = (ServerLevel) level;
        GeneratorKind kind = gen.kind();
        if (!BIGConfig.get(BIGConfig.gen(kind).enabled())) return;
        // With the redstone option on, any neighbour signal pauses the countdown without resetting
        // it.
        if (BIGConfig.get(BIGConfig.REDSTONE) && world.hasNeighborSignal(pos)) return;

        gen.timer--;
        // Example: a timer loaded as 0 becomes -1 here, so the generator emits on its first tick.
        if (gen.timer > 0) return;
        int lvl = Math.min(gen.upgradeLevel, Compiled.maxLevel());
        // The reset uses the capped level, so a stored level above the configured max acts as the
        // max.
        gen.timer = GeneratorLogic.interval(kind, lvl);

        ItemStack stack;
        if (gen.override != null) {
            stack = gen.override.apply(
                    GeneratorLogic.scaleCount(BIGConfig.get(BIGConfig.OVERRIDE_COUNT), lvl),
                    DataComponentPatch.EMPTY);
        } else {
            Compiled.Output out = Compiled.pick(kind, world.getRandom());
            // With no output for this kind nothing drops, but the timer was already reset, so the
            // next attempt waits a full interval.
            if (out == null) return;
            // The range is inclusive: min 2 and max 4 give 2 + nextInt(3), which yields 2, 3 or 4.
            int count = out.min() == out.max()
                    ? out.min()
                    : out.min() + world.getRandom().nextInt(out.max() - out.min() + 1);
            stack = new ItemStack(out.item(), GeneratorLogic.scaleCount(count, lvl));
        }
        spawn(world, pos, stack);
    }

    // Drops the stack above the block, split into entities of at most one full stack each
    private static void spawn(ServerLevel world, BlockPos pos, ItemStack stack) {
        double y = pos.getY() + BIGConfig.get(BIGConfig.SPAWN_OFFSET_Y);
        // At least 1, so split always removes items and the loop ends. Example: 100 items of a
        // 64-stack item spawn as entities of 64 and 36.
        int max = Math.max(1, stack.getMaxStackSize());
        while (!stack.isEmpty()) {
            ItemStack part = stack.split(max);
            // Each part spawns centred on the block with zero velocity.
            world.addFreshEntity(new ItemEntity(world, pos.getX() + 0.5, y, pos.getZ() + 0.5,
                    part, 0, 0, 0));
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing timer loads as 0, which triggers a drop on the next active tick.
        this.timer = input.getIntOr("timer", 0);
        // On load only the lower bound is enforced; negative stored levels become 0.
        this.upgradeLevel = Math.max(0, input.getIntOr("level", 0));
        this.override = input.read("output", ItemStackTemplate.CODEC).orElse(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("timer", timer);
        output.putInt("level", upgradeLevel);
        output.storeNullable("output", ItemStackTemplate.CODEC, override);
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        // Reads level and override from the placing item's components; a missing component gives
        // level 0 and no override.
        this.upgradeLevel = components.getOrDefault(ModRegistry.LEVEL.get(), 0);
        this.override = components.get(ModRegistry.OVERRIDE.get());
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        // Level 0 and a null override are left out, matching the defaults applyImplicitComponents
        // uses when the components are absent.
        if (upgradeLevel > 0) components.set(ModRegistry.LEVEL.get(), upgradeLevel);
        if (override != null) components.set(ModRegistry.OVERRIDE.get(), override);
    }

    @Override
    public void removeComponentsFromTag(ValueOutput output) {
        super.removeComponentsFromTag(output);
        // Drops the keys already carried as components, so the item's stored block data does not
        // hold them a second time.
        output.discard("level");
        output.discard("output");
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        // Gives the menu this entity plus a level access bound to this level and position.
        return new UpgradeMenu(id, inventory, ContainerLevelAccess.create(this.level, this.worldPosition), this);
    }
}
