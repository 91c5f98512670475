/*
 * Checks ConfigMigration, which moves the old [Items] item ids into per-generator outputs lists.
 * It runs once through a full TestHost start on a prepared file, and once directly on small files.
 * Absent files and files without [Items] must be left as they are.
 */
package com.dalvevel.bedwarsitemgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvevel.bedwarsitemgenerator.config.ConfigMigration;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The move of an older version's [Items] settings into the generators' outputs. */
class OldSettingsTest {
    @TempDir
    Path dir;

    @Test
    void oldItemsMoveIntoGeneratorOutputsAtStart() throws Exception {
        // The file sits where TestHost reads its config, so the host's start migrates it before
        // any command runs.
        Path file = dir.resolve("config").resolve(BedwarsItemGenerator.CONFIG_FILE);
        Files.createDirectories(file.getParent());
        Files.writeString(file, "[General]\nhardness = 30.0\nunbreakable = true\n\n[Items]\nironItem = \"minecraft:emerald\"\n"
                + "goldItem = \"minecraft:gold_ingot\"\ndiamondItem = \"minecraft:apple\"\ncustomItem = \"minecraft:diamond\"\n");
        TestHost h = new TestHost(dir);
        String out = h.run("/bedwars_item_generator generator obsidian_generator outputs", "/bedwars_item_generator hardness",
                "/bedwars_item_generator unbreakable");
        // Obsidian's outputs are numbered from 1 and take the iron, gold and diamond items in that
        // order, so the apple from diamondItem is third.
        assertTrue(out.contains("1: minecraft:emerald|1|1") && out.contains("3: minecraft:apple|1|1"), out);
        assertTrue(out.contains("General.hardness = 30.0") && out.contains("General.unbreakable = true"), out);
        assertFalse(Files.readString(file).contains("[Items]"));
    }

    @Test
    void missingFileIsNotMade() {
        ConfigMigration.migrate(dir.resolve("none.toml"));
        assertFalse(Files.exists(dir.resolve("none.toml")));
    }

    @Test
    void fileWithoutItemsIsLeftAsItIs() throws Exception {
        Path file = dir.resolve("new.toml");
        Files.writeString(file, "[General]\n\thardness = 3.0\n");
        ConfigMigration.migrate(file);
        // The text, tab included, is unchanged, so a file without [Items] is not rewritten.
        assertEquals("[General]\n\thardness = 3.0\n", Files.readString(file));
    }

    @Test
    void existingOutputsAreKeptAndBlankOldItemsTakeTheDefault() throws Exception {
        Path file = dir.resolve("old.toml");
        Files.writeString(file, "[Items]\nironItem = \" \"\ngoldItem = \"minecraft:apple\"\n\n"
                + "[Generators.gold_generator]\noutputs = [\"minecraft:diamond|1|1\"]\n");
        ConfigMigration.migrate(file);
        try (CommentedFileConfig cfg = CommentedFileConfig.of(file)) {
            cfg.load();
            // A blank old item falls back to the kind's default. Gold keeps its existing outputs,
            // so its old apple is not applied there, yet obsidian still gets the apple, between
            // the iron and diamond defaults.
            assertEquals(List.of("minecraft:iron_ingot|1|1"), cfg.get("Generators.iron_generator.outputs"));
            assertEquals(List.of("minecraft:diamond|1|1"), cfg.get("Generators.gold_generator.outputs"));
            assertEquals(List.of("minecraft:iron_ingot|1|1", "minecraft:apple|1|1", "minecraft:diamond|1|1"),
                    cfg.get("Generators.obsidian_generator.outputs"));
            assertFalse(cfg.contains("Items"));
        }
    }
}
