/*
 * Tests the rules beneath the jobs by calling Compiled, BIGConfig and GeneratorLogic directly,
 * while still changing most settings through console commands on one shared TestHost. Host, player
 * and config persist across tests, so reset() restores every setting a test touches, with op 4
 * first so the commands are allowed. Values set outside the command go through set().
 */
package com.dalvevel.bedwarsitemgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvevel.bedwarsitemgenerator.block.GeneratorBlockEntity;
import com.dalvevel.bedwarsitemgenerator.config.BIGConfig;
import com.dalvevel.bedwarsitemgenerator.config.Compiled;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on: parsing, picking, intervals, counts, permissions, upgrades, the command's refusals. */
class RulesTest {
    @TempDir
    static Path dir;
    static TestHost h;
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        h = new TestHost(dir);
        player = h.host.player();
    }

    @AfterEach
    void reset() {
        h.run("op 4", "creative off", "hold empty", "/bedwars_item_generator levels reset",
                "/bedwars_item_generator upgradesEnabled true", "/bedwars_item_generator overrideEnabled true",
                "/bedwars_item_generator overrideCreativeAllowed true", "/bedwars_item_generator overridePermissionLevel 2",
                "/bedwars_item_generator generator iron_generator interval 0", "/bedwars_item_generator maxLevel 5",
                "/bedwars_item_generator generator custom_generator outputs reset");
    }

    /**
     * Writes the value directly rather than through the command, and calls Compiled.invalidate()
     * after each such write, before Compiled or GeneratorLogic are read again.
     */
    static <T> void set(ModConfigSpec.ConfigValue<T> value, T v) {
        value.set(v);
        Compiled.invalidate();
    }

    /**
     * Passes only when parse throws IllegalArgumentException with exactly this message.
     */
    static void assertRefused(Runnable parse, String message) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, parse::run).getMessage());
    }

    @Test
    void outputEntriesParseWithDefaultsAndRanges() {
        // Entries are item|weight|count. A missing or blank field gives 1, spaces are trimmed and
        // a bare id is read as minecraft. A count range lo-hi fills Output's last two fields, so
        // diamond|2|1-3 gives weight 2 and counts 1 to 3.
        assertEquals(new Compiled.Output(Items.APPLE, 1, 1, 1), Compiled.parseOutput(" minecraft:apple| "));
        assertEquals(new Compiled.Output(Items.DIAMOND, 2, 1, 3), Compiled.parseOutput("diamond|2|1-3"));
        assertRefused(() -> Compiled.parseOutput("minecraft:diamond|1|3-1"), "count range 3-1 is backwards");
        assertRefused(() -> Compiled.parseOutput("minecraft:diamond|1|1|1"), "expected item|weight|count");
        assertRefused(() -> Compiled.parseOutput("minecraft:nope"), "unknown item minecraft:nope");
        // Air is refused just like an unknown id.
        assertRefused(() -> Compiled.parseOutput("minecraft:air"), "unknown item minecraft:air");
        assertRefused(() -> Compiled.parseOutput("minecraft:apple|1|-3"), "count must be 1 to 6400");
        assertRefused(() -> Compiled.parseOutput("minecraft:apple|0"), "weight must be 1 to 1000000");
        assertRefused(() -> Compiled.parseOutput("minecraft:apple|x"), "weight 'x' is not a whole number");
    }

    @Test
    void levelEntriesNeedThreePositiveFiniteFields() {
        // Entries are countMultiplier|intervalMultiplier|cost; NaN, Infinity and 0 multipliers and
        // a cost over 64 are refused.
        assertEquals(new Compiled.Level(2.5, 0.5, 10), Compiled.parseLevel("2.5|0.5|10"));
        assertRefused(() -> Compiled.parseLevel("1|1"), "expected countMultiplier|intervalMultiplier|cost");
        assertRefused(() -> Compiled.parseLevel("NaN|1|1"), "countMultiplier must be above 0 and at most 1000");
        assertRefused(() -> Compiled.parseLevel("1|Infinity|1"), "intervalMultiplier must be above 0 and at most 1000");
        assertRefused(() -> Compiled.parseLevel("1|0|1"), "intervalMultiplier must be above 0 and at most 1000");
        assertRefused(() -> Compiled.parseLevel("1|1|65"), "cost must be 1 to 64");
    }

    @Test
    void pickFollowsTheWeightsAndSkipsBadEntries() {
        set(BIGConfig.gen(GeneratorKind.CUSTOM).outputs(), List.of("minecraft:apple|3", "", "minecraft:nope", "minecraft:diamond|1"));
        // Weights 3 and 1 make apples three picks in four, about 3000 of 4000; the blank and
        // unknown entries add nothing. Seed 7 keeps the count repeatable within 2850 to 3150.
        RandomSource random = RandomSource.create(7);
        int apples = 0;
        for (int i = 0; i < 4000; i++) {
            apples += Compiled.pick(GeneratorKind.CUSTOM, random).item() == Items.APPLE ? 1 : 0;
        }
        assertTrue(apples > 2850 && apples < 3150, "apples " + apples);
        set(BIGConfig.gen(GeneratorKind.CUSTOM).outputs(), List.of("minecraft:nope"));
        // With no valid entry left, pick returns null.
        assertNull(Compiled.pick(GeneratorKind.CUSTOM, random));
    }

    @Test
    void settingTextIsCheckedByKind() {
        BIGConfig.Entry unbreakable = BIGConfig.find(BIGConfig.entries(), "unbreakable");
        // Booleans are trimmed and case-blind, and a blank value reports missing value rather than
        // a bad boolean.
        assertEquals(true, BIGConfig.parseValue(unbreakable, " TRUE "));
        assertRefused(() -> BIGConfig.parseValue(unbreakable, "maybe"), "expected true or false");
        assertRefused(() -> BIGConfig.parseValue(unbreakable, " "), "missing value");
        BIGConfig.Entry level = BIGConfig.find(BIGConfig.entries(), "overridePermissionLevel");
        assertEquals(4, BIGConfig.parseValue(level, "4"));
        assertRefused(() -> BIGConfig.parseValue(level, "9"), "must be between 0 and 4");
        assertRefused(() -> BIGConfig.parseValue(level, "2.5"), "not a whole number");
        BIGConfig.Entry offset = BIGConfig.find(BIGConfig.entries(), "spawnOffsetY");
        assertEquals(16.0, BIGConfig.parseValue(offset, "16"));
        // NaN fails the range check, not the number parse.
        assertRefused(() -> BIGConfig.parseValue(offset, "NaN"), "must be between 0.0 and 16.0");
        assertRefused(() -> BIGConfig.parseValue(offset, "abc"), "not a number");
        BIGConfig.Entry item = BIGConfig.find(BIGConfig.generatorEntries(GeneratorKind.IRON), "upgradeItem");
        // Text values over 256 characters are refused.
        assertRefused(() -> BIGConfig.parseValue(item, "x".repeat(257)), "too long");
        // List settings can't be set whole; they change only through the list subcommands.
        assertRefused(() -> BIGConfig.parseValue(BIGConfig.find(BIGConfig.entries(), "levels"), "1|1|1"),
                "use list add/remove/clear/reset");
    }

    @Test
    void intervalUsesTheKindsOwnOrTheGlobalOneScaledAndClamped() {
        // With the kind's own interval at 0, the global 20 ticks is used. With the default levels,
        // level 3 takes 20 to 12, and level 4 takes the kind's own 50 to 25.
        assertEquals(20, GeneratorLogic.interval(GeneratorKind.IRON, 0));
        assertEquals(12, GeneratorLogic.interval(GeneratorKind.IRON, 3));
        h.run("/bedwars_item_generator generator iron_generator interval 50");
        assertEquals(25, GeneratorLogic.interval(GeneratorKind.IRON, 4));
        h.run("/bedwars_item_generator upgradesEnabled false");
        // With upgrades disabled, the level's scaling is dropped.
        assertEquals(50, GeneratorLogic.interval(GeneratorKind.IRON, 4));
        h.run("/bedwars_item_generator upgradesEnabled true", "/bedwars_item_generator levels clear",
                "/bedwars_item_generator levels add 1|0.001|1");
        // 50 × 0.001 = 0.05 ticks is raised to the minimum of 1.
        assertEquals(1, GeneratorLogic.interval(GeneratorKind.IRON, 1));
    }

    @Test
    void countIsScaledDownwardButNeverBelowOne() {
        assertEquals(3, GeneratorLogic.scaleCount(3, 0));
        assertEquals(12, GeneratorLogic.scaleCount(3, 5));
        h.run("/bedwars_item_generator levels clear", "/bedwars_item_generator levels add 1.5|1|1",
                "/bedwars_item_generator levels add 0.1|1|1");
        // 3 × 1.5 = 4.5 gives 4, so counts round down; at level 2 the 0.1 multiplier brings 3
        // below one, and the result is raised to 1.
        assertEquals(4, GeneratorLogic.scaleCount(3, 1));
        assertEquals(1, GeneratorLogic.scaleCount(3, 2));
        h.run("/bedwars_item_generator upgradesEnabled false");
        assertEquals(3, GeneratorLogic.scaleCount(3, 1));
    }

    @Test
    void overrideNeedsEverySwitchAndThePermissionLevel() {
        // At op 4 in survival, the custom kind may be overridden but iron may not.
        assertTrue(GeneratorLogic.mayOverride(player, GeneratorKind.CUSTOM));
        assertFalse(GeneratorLogic.mayOverride(player, GeneratorKind.IRON));
        // op 1 is below the required level 2, but creative mode lets the player through while
        // overrideCreativeAllowed is on.
        h.run("op 1");
        assertFalse(GeneratorLogic.mayOverride(player, GeneratorKind.CUSTOM));
        h.run("creative on");
        assertTrue(GeneratorLogic.mayOverride(player, GeneratorKind.CUSTOM));
        set(BIGConfig.OVERRIDE_CREATIVE_ALLOWED, false);
        assertFalse(GeneratorLogic.mayOverride(player, GeneratorKind.CUSTOM));
        set(BIGConfig.OVERRIDE_PERMISSION_LEVEL, 0);
        // A required level of 0 lets op 1 through again; switching override off then refuses even
        // so.
        assertTrue(GeneratorLogic.mayOverride(player, GeneratorKind.CUSTOM));
        set(BIGConfig.OVERRIDE_ENABLED, false);
        assertFalse(GeneratorLogic.mayOverride(player, GeneratorKind.CUSTOM));
    }

    @Test
    void upgradeTakesTheWholeCostOrNothing() {
        h.run("hold bedwarsitemgenerator:iron_generator", "place 5 64 5");
        GeneratorBlockEntity be = (GeneratorBlockEntity) h.host.level().getBlockEntity(new BlockPos(5, 64, 5));
        ItemStack pay = new ItemStack(Items.IRON_BLOCK, 3);
        // 3 blocks fall short of the cost of 4, so the stack is left untouched; with 4, the whole
        // stack is taken and the level rises to 1.
        assertEquals("Needs 4 Block of Iron to upgrade", GeneratorLogic.tryUpgrade(be, pay, player).getString());
        assertEquals(3, pay.getCount());
        pay.setCount(4);
        assertNull(GeneratorLogic.tryUpgrade(be, pay, player));
        assertEquals(1, be.getUpgradeLevel());
        assertTrue(pay.isEmpty());
        h.run("creative on");
        // In creative the upgrade is free: the stack is already empty, yet the level rises to 2.
        assertNull(GeneratorLogic.tryUpgrade(be, pay, player));
        assertEquals(2, be.getUpgradeLevel());
        h.run("/bedwars_item_generator maxLevel 2");
        assertEquals("Already at max level (2)", GeneratorLogic.tryUpgrade(be, pay, player).getString());
        h.run("/bedwars_item_generator upgradesEnabled false");
        // At level 2 with maxLevel 2, the disabled message is returned, so that check comes before
        // the max-level one.
        assertEquals("Upgrades are disabled", GeneratorLogic.tryUpgrade(be, pay, player).getString());
        h.run("/bedwars_item_generator upgradesEnabled true", "/bedwars_item_generator maxLevel 5", "creative off");
        set(BIGConfig.gen(GeneratorKind.IRON).upgradeItem(), "");
        // A missing upgrade item is reported ahead of any payment check, even with an empty stack
        // in survival.
        assertEquals("This generator has no upgrade item", GeneratorLogic.tryUpgrade(be, pay, player).getString());
        set(BIGConfig.gen(GeneratorKind.IRON).upgradeItem(), "minecraft:iron_block");
    }

    @Test
    void menuCarriesValuesAbove65535() {
        h.run("/bedwars_item_generator generator iron_generator interval 100000", "hold bedwarsitemgenerator:iron_generator",
                "place 2 64 2", "hold empty", "use 2 64 2");
        // 100000 needs more than 16 bits, and the screen must still show it whole.
        assertTrue(h.run("screen").contains("text \"Interval: 100000 ticks\""));
        h.run("close");
    }

    @Test
    void commandRefusesBadInput() {
        String out = h.run("/bedwars_item_generator levels remove 9", "/bedwars_item_generator levels add 1|0|5",
                "/bedwars_item_generator generator custom_generator outputs add minecraft:nope",
                "/bedwars_item_generator generator iron_generator upgradeItem minecraft:nope",
                "/bedwars_item_generator block 9 64 9", "/bedwars_item_generator block 0 9999 0",
                "hold bedwarsitemgenerator:iron_generator", "place 9 64 9", "/bedwars_item_generator block 9 64 9 level 99",
                "/bedwars_item_generator block 9 64 9 output minecraft:nope", "/bedwars_item_generator hardness abc");
        // Each bad line prints exactly one error, in order, and the hold and place lines print
        // none; the list must match as a whole.
        assertEquals(List.of("[error] No entry 9 in Upgrades.levels (it has 5)",
                "[error] Invalid value for Upgrades.levels: intervalMultiplier must be above 0 and at most 1000",
                "[error] Invalid value for Generators.custom_generator.outputs: unknown item minecraft:nope",
                "[error] Invalid value for Generators.iron_generator.upgradeItem: unknown item minecraft:nope",
                "[error] That block is not a generator", "[error] That position is outside the world",
                "[error] Level 99 is above the max level (5)", "[error] Unknown item 'minecraft:nope'",
                "[error] Invalid value for General.hardness: not a number"),
                out.lines().filter(l -> l.startsWith("[error]")).toList());
        // At op 1 the command's requirement fails, so it is not visible at all and reads as
        // unknown.
        assertTrue(h.run("op 1", "/bedwars_item_generator").contains("[error] Unknown command"));
        // After the trailing space, the boolean argument suggests both of its values.
        assertTrue(h.run("op 4", "suggest /bedwars_item_generator redstone ").contains("suggestions: false, true\n"));
    }
}
