/*
 * Drives the mod end to end through one TestHost shared by every test: each test places
 * generators, sends console lines as a player would and checks the printed lines or the config
 * file. The host, world and config outlive each test, so each test breaks what it placed, reset()
 * puts back the settings a test may change, and each test uses its own block positions.
 */
package com.dalvevel.bedwarsitemgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job, driven through the host's console as a player would. */
class JobsTest {
    @TempDir
    static Path dir;
    static TestHost h;

    @BeforeAll
    static void start() throws Exception {
        h = new TestHost(dir);
    }

    /**
     * Runs after every test. op 4 comes first because the later /bedwars_item_generator lines need
     * operator rights, then the player's mode and hand are cleared and the switches a test may
     * flip are set back. Hardness and recipes are not listed here, so the tests that change them
     * restore them themselves.
     */
    @AfterEach
    void reset() {
        h.run("op 4", "creative off", "sneak off", "hold empty", "/bedwars_item_generator unbreakable false",
                "/bedwars_item_generator redstone false", "/bedwars_item_generator generator iron_generator enabled true",
                "/bedwars_item_generator generator iron_generator outputs reset");
    }

    /**
     * Counts non-overlapping regex matches, used where one line may appear several times.
     */
    static int count(String text, String regex) {
        return (int) Pattern.compile(regex).matcher(text).results().count();
    }

    /**
     * Empties the hand after placing, so a later use click is not read as paying for an upgrade or
     * setting an output.
     */
    static String place(String id, String pos) {
        return h.run("hold bedwarsitemgenerator:" + id, "place " + pos, "hold empty");
    }

    @Test
    void startFillsRegistriesAndWritesTheConfigFile() throws Exception {
        assertEquals(13, BuiltInRegistries.ITEM.values().stream()
                .filter(i -> i instanceof BlockItem && i.toString().startsWith("bedwarsitemgenerator:")).count());
        String file = Files.readString(h.configFile());
        for (String section : new String[] {"[General]", "[Override]", "[Upgrades]", "[Generators.gray_team_generator]"}) {
            assertTrue(file.contains(section), section);
        }
        assertTrue(file.contains("#Amount of Ticks between item drops"));
        assertTrue(h.run("/bedwars_item_generator list").contains("[chat] Upgrades.maxLevel = 5"));
    }

    @Test
    void generatorSpawnsOnItsIntervalAndWaitsWhilePoweredOrDisabled() {
        place("iron_generator", "10 64 0");
        String out = h.run("tick 41");
        // Iron uses the global 20-tick interval, so three drops within 41 ticks means the first
        // comes on tick 1, then ticks 21 and 41; each lands at the block's centre, one block up.
        assertEquals(3, count(out, "spawned 1 minecraft:iron_ingot at 10.5 65.0 0.5"));
        // With redstone control on, powering the block below stops all drops; with power off
        // again, disabling the kind stops them too.
        h.run("/bedwars_item_generator redstone true", "power 10 63 0 on");
        assertFalse(h.run("tick 40").contains("at 10.5"));
        h.run("power 10 63 0 off", "/bedwars_item_generator generator iron_generator enabled false");
        assertFalse(h.run("tick 40").contains("at 10.5"));
        h.run("/bedwars_item_generator generator iron_generator enabled true",
                "/bedwars_item_generator generator iron_generator outputs clear",
                "/bedwars_item_generator generator iron_generator outputs add minecraft:diamond|1|100");
        out = h.run("tick 20");
        // One output of 100 diamonds spawns as 64 plus 36, since one item stack holds at most 64
        // diamonds.
        assertTrue(out.contains("spawned 64 minecraft:diamond") && out.contains("spawned 36 minecraft:diamond"), out);
        h.run("break 10 64 0");
    }

    @Test
    void miningTakesTheHardnessTimeUnlessUnbreakable() {
        place("gold_generator", "11 64 0");
        // Unbreakable refuses both mining and a power-100 explosion; once breakable, mining
        // reports a time and only the stronger of the two later explosions destroys the block.
        assertTrue(h.run("/bedwars_item_generator unbreakable true", "break 11 64 0").contains("can't be mined"));
        assertTrue(h.run("explode 11 64 0 100").contains("resists"));
        assertTrue(h.run("/bedwars_item_generator unbreakable false", "break 11 64 0").contains("in 750 ticks"));
        place("gold_generator", "11 64 0");
        assertTrue(h.run("explode 11 64 0 4").contains("resists"));
        assertTrue(h.run("explode 11 64 0 25").contains("destroyed"));
    }

    @Test
    void minedGeneratorKeepsLevelAndOutputWhenPlacedAgain() {
        place("custom_generator", "12 64 0");
        h.run("/bedwars_item_generator block 12 64 0 level 2", "/bedwars_item_generator block 12 64 0 output minecraft:diamond");
        // The broken block comes back as an item, and placing it again restores level 2 and the
        // diamond output, so both travel on the item.
        assertTrue(h.run("break 12 64 0").contains("picked up 1 bedwarsitemgenerator:custom_generator"));
        h.run("place 12 64 0");
        assertTrue(h.run("/bedwars_item_generator block 12 64 0").contains("level 2/5, output: Diamond"));
        // With creative on, picking the block gives an item whose tooltip shows the same level and
        // output.
        String picked = h.run("creative on", "pick 12 64 0", "tooltip");
        assertTrue(picked.contains("tooltip: Level 2") && picked.contains("tooltip: Output: Diamond"), picked);
        h.run("break 12 64 0");
    }

    @Test
    void upgradeItemPaysTheLevelCostFromTheHand() {
        place("iron_generator", "13 64 0");
        // Ten iron blocks pay the level-1 cost of 4, leaving 6; the level-2 cost of 8 is then more
        // than the hand holds, so the second use only reports the shortfall.
        String out = h.run("hold minecraft:iron_block 10", "use 13 64 0", "inventory");
        assertTrue(out.contains("[overlay] Upgraded to level 1/5") && out.contains("slot 0: 6 minecraft:iron_block"), out);
        assertTrue(h.run("use 13 64 0").contains("[overlay] Needs 8 Block of Iron to upgrade"));
        h.run("hold empty", "break 13 64 0");
    }

    @Test
    void heldItemBecomesTheBlocksOutputUntilCleared() {
        place("custom_generator", "14 64 0");
        assertTrue(h.run("hold minecraft:diamond", "use 14 64 0").contains("[overlay] Generator now makes Diamond"));
        assertTrue(h.run("tick").contains("spawned 1 minecraft:diamond at 14.5"));
        // Using an empty hand while sneaking clears the output a held item set.
        assertTrue(h.run("hold empty", "sneak on", "use 14 64 0").contains("[overlay] Generator output cleared"));
        h.run("break 14 64 0");
    }

    @Test
    void upgradeScreenPaysFromItsSlotAndGivesTheSlotBack() {
        place("iron_generator", "1 64 1");
        assertTrue(h.run("use 1 64 1").contains("opened screen Iron Generator"));
        assertTrue(h.run("screen").contains("text \"Cost: 4 Block of Iron\""));
        // The cost is taken from the screen's slot (10 − 4 = 6), and closing the screen hands
        // those 6 back to the inventory.
        String out = h.run("slot 0 minecraft:iron_block 10", "press", "screen");
        assertTrue(out.contains("Level 1/5") && out.contains("item 6 minecraft:iron_block"), out);
        assertTrue(h.run("close", "inventory").contains(": 6 minecraft:iron_block"));
        h.run("break 1 64 1");
    }

    @Test
    void tooltipShowsLevelAndOutput() {
        place("custom_generator", "15 64 0");
        h.run("/bedwars_item_generator block 15 64 0 level 3", "break 15 64 0");
        assertTrue(h.run("tooltip").contains("tooltip: Level 3"));
    }

    @Test
    void configScreenListsTheSpecByItsNames() {
        String out = h.run("configscreen");
        assertTrue(out.contains("[General]") && out.contains("Ticks Between Spawns: 20"), out);
    }

    @Test
    void creativeTabHasTitleIconAndEveryGenerator() {
        String out = h.run("tab");
        assertTrue(out.contains(": Bedwars Item Generator") && out.contains("icon 1 minecraft:red_bed"), out);
        assertEquals(13, count(out, "item bedwarsitemgenerator:"));
    }

    @Test
    void commandWritesTheSettingToTheFile() throws Exception {
        assertTrue(h.run("/bedwars_item_generator hardness 40").contains("Set General.hardness to 40.0"));
        assertTrue(Files.readString(h.configFile()).contains("hardness = 40.0"));
        // Puts hardness back for the other tests, since reset() does not touch it.
        h.run("/bedwars_item_generator hardness 25");
    }

    @Test
    void recipesLoadOnlyWhileEnabled() {
        // Recipes are off by default, so the list is empty; five mod recipes appear when switched
        // on and go when switched off.
        assertEquals("recipes: \n", h.run("recipes"));
        assertEquals(5, count(h.run("/bedwars_item_generator recipes true", "recipes"), "bedwarsitemgenerator:\\w+"));
        assertTrue(h.run("/bedwars_item_generator recipes false", "recipes").endsWith("recipes: \n"));
    }

    @Test
    void handEditedConfigIsUsedAfterReload() throws Exception {
        place("gold_generator", "16 64 0");
        h.run("tick");
        String file = Files.readString(h.configFile());
        // The replace only works while the file holds this exact default gold outputs line;
        // otherwise nothing changes and the emerald assertion fails.
        Files.writeString(h.configFile(), file.replace("outputs = [\"minecraft:gold_ingot|1|1\"]", "outputs = [\"minecraft:emerald|1|1\"]"));
        assertTrue(h.run("reloadconfig", "tick 20").contains("spawned 1 minecraft:emerald at 16.5"));
        h.run("break 16 64 0", "/bedwars_item_generator generator gold_generator outputs reset");
    }

    @Test
    void savedGeneratorKeepsTimerLevelAndOutput() {
        place("custom_generator", "17 64 0");
        h.run("/bedwars_item_generator block 17 64 0 level 1", "/bedwars_item_generator block 17 64 0 output minecraft:apple",
                "tick 5");
        assertTrue(h.run("save", "/bedwars_item_generator block 17 64 0").contains("level 1/5, output: Apple"));
        // Level 1 waits 16 ticks; 5 have passed, so the saved timer holds the next drop back for 11 more.
        assertFalse(h.run("tick 11").contains("at 17.5"));
        assertTrue(h.run("tick").contains("spawned 1 minecraft:apple at 17.5"));
        h.run("break 17 64 0");
    }
}
