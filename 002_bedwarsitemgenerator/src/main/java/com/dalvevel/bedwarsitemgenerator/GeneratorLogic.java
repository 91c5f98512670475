package com.dalvevel.bedwarsitemgenerator;

import com.dalvevel.bedwarsitemgenerator.block.GeneratorBlockEntity;
import com.dalvevel.bedwarsitemgenerator.config.BIGConfig;
import com.dalvevel.bedwarsitemgenerator.config.Compiled;

import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Server-side policy that composes config + permissions + upgrade state. */
public final class GeneratorLogic {
    private GeneratorLogic() {}

    public static boolean upgradesOn() { return BIGConfig.get(BIGConfig.UPGRADES_ENABLED); }

    /** True only if BOTH the upgrades master switch and the item-upgrade sub-switch are on. */
    public static boolean itemUpgradesOn() {
        return upgradesOn() && BIGConfig.get(BIGConfig.ITEM_UPGRADES);
    }

    /** True only if BOTH the upgrades master switch and the GUI-upgrade sub-switch are on. */
    public static boolean guiUpgradesOn() {
        return upgradesOn() && BIGConfig.get(BIGConfig.GUI_UPGRADES);
    }

    /** Ticks between spawns at the given level. A per-kind base must be >0 to take effect
     *  (otherwise the global default is used). The result is clamped to [1, Integer.MAX_VALUE]. */
    public static int interval(GeneratorKind kind, int level) {
        // A per-kind interval of 0 or less falls back to the global TICKS_BETWEEN_SPAWNS.
        int own = BIGConfig.get(BIGConfig.gen(kind).interval());
        int base = own > 0 ? own : BIGConfig.get(BIGConfig.TICKS_BETWEEN_SPAWNS);
        // When upgrades are off, the level is ignored. A null level also leaves the base unscaled.
        var lv = upgradesOn() ? Compiled.level(level) : null;
        double scaled = lv == null ? base : base * lv.intervalMultiplier();
        // Math.round returns a long, and the min keeps the int cast from overflowing. For example,
        // base 20 with multiplier 0.5 gives 10, while multiplier 0.01 rounds to 0 and is raised to
        // 1.
        return (int) Math.max(1, Math.min(Integer.MAX_VALUE, Math.round(scaled)));
    }

    /** Output count at the given level, floored and clamped to [1, 6400]. */
    public static int scaleCount(int count, int level) {
        var lv = upgradesOn() ? Compiled.level(level) : null;
        // Without level data, the count is returned unclamped.
        if (lv == null) return count;
        // For example, 3 with multiplier 1.5 gives 4.5, floored to 4. 1 with multiplier 0.5 floors
        // to 0 and is raised to 1.
        return (int) Math.max(1, Math.min(6400.0, Math.floor(count * lv.countMultiplier())));
    }

    /** Whether a player may override a generator's outputs. */
    public static boolean mayOverride(Player player, GeneratorKind kind) {
        if (!BIGConfig.get(BIGConfig.OVERRIDE_ENABLED)) return false;
        if (!BIGConfig.get(BIGConfig.gen(kind).allowOverride())) return false;
        // The creative bypass applies only when the config allows it, and it is checked before the
        // permission level.
        if (BIGConfig.get(BIGConfig.OVERRIDE_CREATIVE_ALLOWED) && player.isCreative()) return true;
        int level = BIGConfig.get(BIGConfig.OVERRIDE_PERMISSION_LEVEL);
        // A level of 0 or less means any player may override.
        return level <= 0 || player.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.byId(level)));
    }

    /** True if the stack is this kind's configured upgrade item. */
    public static boolean isUpgradeItem(GeneratorKind kind, ItemStack stack) {
        Item item = Compiled.upgradeItem(kind);
        // AIR means no upgrade item is configured. Without this check, an empty stack would match.
        return item != Items.AIR && stack.is(item);
    }

    /**
     * Attempt to upgrade. Returns a feedback message, or null on success. Creative bypasses the item
     * cost; otherwise the cost is taken from the payment stack.
     */
    public static Component tryUpgrade(GeneratorBlockEntity be, ItemStack payment, Player player) {
        if (!upgradesOn()) return Component.translatable("message.bedwarsitemgenerator.upgrades_off");
        GeneratorKind kind = be.kind();
        int next = be.getUpgradeLevel() + 1;
        // The message reports the current level, which is already the maximum.
        if (next > Compiled.maxLevel()) {
            return Component.translatable("message.bedwarsitemgenerator.max_level", be.getUpgradeLevel());
        }
        Item item = Compiled.upgradeItem(kind);
        // Creative players can upgrade even when no upgrade item is configured.
        if (item == Items.AIR && !player.isCreative()) return Component.translatable("message.bedwarsitemgenerator.no_upgrade_item");
        Compiled.Level lv = Compiled.level(next);
        // Creative players pay nothing, and the payment stack is left untouched.
        if (player.isCreative()) {
            be.setUpgradeLevel(next);
            return null;
        }
        // The cost is all or nothing. The caller's stack is shrunk in place before the level is
        // raised.
        if (payment.is(item) && payment.getCount() >= lv.cost()) {
            payment.shrink(lv.cost());
            be.setUpgradeLevel(next);
            return null;
        }
        return Component.translatable("message.bedwarsitemgenerator.need_items", lv.cost(), new ItemStack(item).getHoverName());
    }
}
