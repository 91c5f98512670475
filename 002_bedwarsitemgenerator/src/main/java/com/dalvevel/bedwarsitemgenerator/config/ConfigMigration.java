/*
 * Rewrites an older config file in place when it still has an Items table. Each item id found
 * there, or a fixed default when it is missing or blank, becomes an item|1|1 output for its
 * generator; the obsidian generator gets the iron, gold and diamond outputs together, and the
 * Items table is removed before saving. Output lists already in the file are left as they are.
 */
package com.dalvevel.bedwarsitemgenerator.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.dalvevel.bedwarsitemgenerator.BedwarsItemGenerator;
import com.dalvevel.bedwarsitemgenerator.GeneratorKind;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class ConfigMigration {

  private ConfigMigration() {
  }

  public static void migrate(Path file) {
    // No file yet means nothing to migrate.
    if (!Files.isRegularFile(file)) {
      return;
    }
    try (CommentedFileConfig cfg =
             CommentedFileConfig
                 .builder(file).sync().preserveInsertionOrder().build()) {
      cfg.load();
      // Without an Items table the method returns before saving, so a file in the newer layout is
      // not rewritten.
      if (!cfg.contains("Items")) {
        return;
      }
      String iron = str(cfg, "Items.ironItem", "minecraft:iron_ingot");
      String gold = str(cfg, "Items.goldItem", "minecraft:gold_ingot");
      String diamond = str(cfg, "Items.diamondItem", "minecraft:diamond");
      String custom = str(cfg, "Items.customItem", "minecraft:apple");

      put(cfg, GeneratorKind.IRON, List.of(iron + "|1|1"));
      put(cfg, GeneratorKind.GOLD, List.of(gold + "|1|1"));
      put(cfg, GeneratorKind.DIAMOND, List.of(diamond + "|1|1"));
      put(cfg, GeneratorKind.OBSIDIAN, List.of(iron + "|1|1", gold + "|1|1", diamond + "|1|1"));
      put(cfg, GeneratorKind.CUSTOM, List.of(custom + "|1|1"));

      cfg.remove("Items");
      cfg.save();
      BedwarsItemGenerator.LOG.info(
          "Moved the old [Items] settings of {} into the per-generator output lists",
          file.getFileName());
    } catch (RuntimeException e) {
      // Load and save failures are logged, not rethrown.
      BedwarsItemGenerator.LOG.error("Could not migrate old settings in {}", file, e);
    }
  }

  private static String str(CommentedFileConfig cfg, String path, String def) {
    Object o = cfg.get(path);
    // Non-string or blank values fall back to the default.
    return o instanceof String s && !s.isBlank() ? s.trim() : def;
  }

  private static void put(CommentedFileConfig cfg, GeneratorKind k, List<String> outputs) {
    String path = "Generators." + k.id + ".outputs";
    // An outputs list already in the file takes precedence over the migrated one.
    if (!cfg.contains(path)) {
      cfg.set(path, new ArrayList<>(outputs));
    }
  }
}
