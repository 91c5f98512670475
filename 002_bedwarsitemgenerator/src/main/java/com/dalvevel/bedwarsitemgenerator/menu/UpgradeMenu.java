/*
 * Container menu for upgrading a generator block. The server builds it from the block entity and
 * exposes live upgrade state through ServerData. The client rebuilds it from a buffer holding the
 * position, the generator kind ordinal and the upgrade item id, with a blank data array that sync
 * fills. The single payment slot accepts any item, and the upgrade button hands its stack to
 * GeneratorLogic.tryUpgrade. Whatever is left in the slot goes back to the player on close.
 */
package com.dalvevel.bedwarsitemgenerator.menu;

import com.dalvevel.bedwarsitemgenerator.GeneratorKind;
import com.dalvevel.bedwarsitemgenerator.GeneratorLogic;
import com.dalvevel.bedwarsitemgenerator.ModRegistry;
import com.dalvevel.bedwarsitemgenerator.block.GeneratorBlockEntity;
import com.dalvevel.bedwarsitemgenerator.config.Compiled;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

public class UpgradeMenu extends AbstractContainerMenu {

    public static final int BUTTON_UPGRADE = 0;
    /**
     * Count of logical values; the data array holds twice this, because each value is split into a
     * low and a high 16-bit half.
     */
    public static final int VALUES = 7;

    public static final int SLOT_X = 26, SLOT_Y = 35;

    private final ContainerLevelAccess access;
    /**
     * Overriding setChanged forwards every slot change to slotsChanged, so the menu is notified
     * whenever the payment item changes.
     */
    private final Container payment = new SimpleContainer(1) {
        @Override
        public void setChanged() {
            super.setChanged();
            UpgradeMenu.this.slotsChanged(this);
        }
    };
    private final ContainerData data;
    private final GeneratorKind kind;
    private final BlockPos pos;
    private final @Nullable GeneratorBlockEntity be;
    private final Item upgradeItem;

    /**
     * Client-side constructor: the buffer must supply the block pos, the kind ordinal as a varint
     * and the item id, in that order. The block entity is null here, so clickMenuButton refuses on
     * this side, and an unknown item id falls back to air.
     */
    public UpgradeMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(id, inventory, ContainerLevelAccess.NULL,
                buf.readBlockPos(), GeneratorKind.values()[buf.readVarInt()], null,
                new SimpleContainerData(VALUES * 2),
                Compiled.item(buf.readUtf(MAX_ITEM_ID_LENGTH)).orElse(Items.AIR));
    }

    public UpgradeMenu(int id, Inventory inventory, ContainerLevelAccess access, GeneratorBlockEntity be) {
        this(id, inventory, access, be.getBlockPos(), be.kind(), be, new ServerData(be),
                Compiled.upgradeItem(be.kind()));
    }

    private UpgradeMenu(int id, Inventory inventory, ContainerLevelAccess access, BlockPos pos,
                        GeneratorKind kind, @Nullable GeneratorBlockEntity be,
                        ContainerData data, Item upgradeItem) {
        super(ModRegistry.UPGRADE_MENU.get(), id);
        this.access = access;
        this.pos = pos;
        this.kind = kind;
        this.be = be;
        this.data = data;
        this.upgradeItem = upgradeItem;

        // The payment slot is added first so it is slot 0; the player inventory follows from index
        // 1, which quickMoveStack relies on.
        this.addSlot(new Slot(payment, 0, SLOT_X, SLOT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return true; // any item can be offered
            }
        });
        addStandardInventorySlots(inventory, 8, 84);
        addDataSlots(data);
    }

    private static final int MAX_ITEM_ID_LENGTH = 256;

    public Item upgradeItem() { return upgradeItem; }
    public GeneratorKind kind() { return kind; }
    public BlockPos pos() { return pos; }

    private int value(int index) {
        // Masking undoes sign extension of each short half. For example, 70000 (0x11170) travels
        // as 0x1170 and 0x0001, and rejoins to 70000.
        return (data.get(index * 2) & 0xFFFF) | ((data.get(index * 2 + 1) & 0xFFFF) << 16);
    }

    public int level() { return value(0); }
    public int maxLevel() { return value(1); }
    public int nextCost() { return value(2); }
    /** Multipliers carried as integer percent (110 = ×1.10). */
    public int nextCountX100() { return value(3); }
    /**
     * Same percent scaling as the count multiplier; ServerData sends 0 once the maximum level is
     * reached.
     */
    public int nextIntervalX100() { return value(4); }
    public int interval() { return value(5); }
    /**
     * Only bit 0 is meaningful; ServerData sends 1 or 0.
     */
    public boolean upgradesAllowed() { return (value(6) & 1) != 0; }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // Rejects unknown buttons and the client instance, which has a null block entity, as well
        // as generators that were removed.
        if (buttonId != BUTTON_UPGRADE || be == null || be.isRemoved()) return false;
        if (!GeneratorLogic.guiUpgradesOn()) {
            player.sendOverlayMessage(Component.translatable("message.bedwarsitemgenerator.upgrades_off"));
            return false;
        }
        ItemStack stack = payment.getItem(0);
        Component why = GeneratorLogic.tryUpgrade(be, stack, player);
        if (why != null) {
            player.sendOverlayMessage(why);
            return false;
        }
        // setItem on the container triggers setChanged, which in turn notifies slotsChanged; a
        // stack that was emptied is replaced by EMPTY.
        payment.setItem(0, stack.isEmpty() ? ItemStack.EMPTY : stack);
        player.sendOverlayMessage(Component.translatable("message.bedwarsitemgenerator.upgraded",
                be.getUpgradeLevel(), Compiled.maxLevel()));
        // Pushes the new level data and slot contents to the client straight away rather than
        // waiting for the next tick.
        broadcastChanges();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            // The payment slot empties into the inventory slots, searching from the end; any
            // inventory slot empties into slot 0 only.
            if (index == 0) {
                if (!this.moveItemStackTo(stack, 1, this.slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(stack, 0, 1, false)) {
                return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // The client uses the NULL access, so evaluate returns the default of true; the server
        // checks that the block is still a generator and within 4 blocks.
        return access.evaluate((level, p) ->
                level.getBlockEntity(p) instanceof GeneratorBlockEntity
                        && player.isWithinBlockInteractionRange(p, 4.0), true);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Whatever is in the slot goes back on close.
        access.execute((level, p) -> this.clearContainer(player, payment));
    }

    /** Read-only server view of the generator; each value is sent as two 16-bit halves. */
    private static final class ServerData implements ContainerData {
        private final GeneratorBlockEntity be;

        ServerData(GeneratorBlockEntity be) { this.be = be; }

        /**
         * next is null at the maximum level, so cost and multipliers read 0. For example, at level
         * 2 of 5, the values describe the level 3 entry. min clamps the interval lookup if the
         * stored level exceeds the maximum.
         */
        private int full(int index) {
            int level = be.getUpgradeLevel();
            int max = Compiled.maxLevel();
            Compiled.Level next = level < max ? Compiled.level(level + 1) : null;
            return switch (index) {
                case 0 -> level;
                case 1 -> max;
                case 2 -> next == null ? 0 : next.cost();
                case 3 -> next == null ? 0 : (int) Math.round(next.countMultiplier() * 100);
                case 4 -> next == null ? 0 : (int) Math.round(next.intervalMultiplier() * 100);
                case 5 -> GeneratorLogic.interval(be.kind(), Math.min(level, max));
                case 6 -> GeneratorLogic.guiUpgradesOn() ? 1 : 0;
                default -> 0;
            };
        }

        @Override public int get(int index) {
            int full = full(index / 2);
            // Even indexes carry the low half and odd indexes the high half; for example, index 5
            // is the high half of value 2, the cost.
            return (index % 2 == 0) ? (short) (full & 0xFFFF) : (short) ((full >>> 16) & 0xFFFF);
        }

        /**
         * Writes are ignored because every value is recomputed from the block entity on each read.
         */
        @Override public void set(int i, int v) { }
        @Override public int getCount() { return VALUES * 2; }
    }
}
