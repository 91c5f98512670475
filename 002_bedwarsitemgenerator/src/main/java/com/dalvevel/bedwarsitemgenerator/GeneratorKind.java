/*
 * Lists every generator kind together with its defaults. Each kind has a registry path, a map
 * color, default output strings in three pipe-separated fields, a default allow-override flag and
 * a default upgrade item id. The registry creates one block per constant, and byId maps a path
 * back to its kind. Adding a constant therefore adds a block and item named by its id.
 */
package com.dalvevel.bedwarsitemgenerator;

import java.util.List;

import net.minecraft.world.level.material.MapColor;

/**
 * The generator kinds. Each kind carries its block's map color, its default outputs
 * (item|count|interval-style strings), whether output override is allowed by default, and its
 * default upgrade item.
 */
public enum GeneratorKind {
    IRON("iron_generator", MapColor.METAL, List.of("minecraft:iron_ingot|1|1"), false, "minecraft:iron_block"),
    GOLD("gold_generator", MapColor.METAL, List.of("minecraft:gold_ingot|1|1"), false, "minecraft:gold_block"),
    DIAMOND("diamond_generator", MapColor.METAL, List.of("minecraft:diamond|1|1"), false, "minecraft:diamond_block"),
    /**
     * Obsidian is the only non-team kind with several default outputs, one entry per resource.
     */
    OBSIDIAN("obsidian_generator", MapColor.STONE,
            List.of("minecraft:iron_ingot|1|1", "minecraft:gold_ingot|1|1", "minecraft:diamond|1|1"), false,
            "minecraft:crying_obsidian"),
    CUSTOM("custom_generator", MapColor.STONE, List.of("minecraft:apple|1|1"), true, "minecraft:emerald"),
    /**
     * Every team kind takes its outputs from team() and allows overrides by default. Each one
     * upgrades with emerald, and they differ only in id and map color.
     */
    RED_TEAM("red_team_generator", MapColor.COLOR_RED, team(), true, "minecraft:emerald"),
    BLUE_TEAM("blue_team_generator", MapColor.COLOR_BLUE, team(), true, "minecraft:emerald"),
    GREEN_TEAM("green_team_generator", MapColor.COLOR_GREEN, team(), true, "minecraft:emerald"),
    YELLOW_TEAM("yellow_team_generator", MapColor.COLOR_YELLOW, team(), true, "minecraft:emerald"),
    AQUA_TEAM("aqua_team_generator", MapColor.COLOR_CYAN, team(), true, "minecraft:emerald"),
    WHITE_TEAM("white_team_generator", MapColor.SNOW, team(), true, "minecraft:emerald"),
    PINK_TEAM("pink_team_generator", MapColor.COLOR_PINK, team(), true, "minecraft:emerald"),
    GRAY_TEAM("gray_team_generator", MapColor.COLOR_GRAY, team(), true, "minecraft:emerald");

    public final String id;
    public final MapColor color;
    /**
     * These lists come from List.of, so they are immutable and callers cannot change the defaults.
     */
    public final List<String> defaultOutputs;
    public final boolean defaultAllowOverride;
    public final String defaultUpgradeItem;

    GeneratorKind(String id, MapColor color, List<String> defaultOutputs, boolean defaultAllowOverride,
                  String defaultUpgradeItem) {
        this.id = id;
        this.color = color;
        this.defaultOutputs = defaultOutputs;
        this.defaultAllowOverride = defaultAllowOverride;
        this.defaultUpgradeItem = defaultUpgradeItem;
    }

    /**
     * Four iron ingots and one gold ingot per entry. Each call builds a new but equal immutable
     * list.
     */
    private static List<String> team() {
        return List.of("minecraft:iron_ingot|4|1", "minecraft:gold_ingot|1|1");
    }

    /**
     * Finds a kind by a linear scan over values(). An unknown id, or null, returns null, so
     * callers must check the result.
     */
    public static GeneratorKind byId(String id) {
        for (GeneratorKind k : values()) if (k.id.equals(id)) return k;
        return null;
    }
}
