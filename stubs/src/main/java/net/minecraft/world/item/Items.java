// Stand-in for Minecraft's Items: the vanilla items that the mod's defaults, recipes and loot tables name, with English names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;

public final class Items {
    private Items() {
    }

    public record Beds(Item red) {
    }

    public static final Item AIR = register("air", "Air", 64);
    public static final Item IRON_INGOT = register("iron_ingot", "Iron Ingot", 64);
    public static final Item GOLD_INGOT = register("gold_ingot", "Gold Ingot", 64);
    public static final Item DIAMOND = register("diamond", "Diamond", 64);
    public static final Item EMERALD = register("emerald", "Emerald", 64);
    public static final Item APPLE = register("apple", "Apple", 64);
    public static final Item IRON_BLOCK = register("iron_block", "Block of Iron", 64);
    public static final Item GOLD_BLOCK = register("gold_block", "Block of Gold", 64);
    public static final Item DIAMOND_BLOCK = register("diamond_block", "Block of Diamond", 64);
    public static final Item OBSIDIAN = register("obsidian", "Obsidian", 64);
    public static final Item CRYING_OBSIDIAN = register("crying_obsidian", "Crying Obsidian", 64);
    public static final Item NETHER_STAR = register("nether_star", "Nether Star", 64);
    public static final Beds BED = new Beds(register("red_bed", "Red Bed", 1));

    /**
     * Also puts the English name into Language, which Minecraft's Items does not do; Minecraft
     * reads names from language files.
     */
    private static Item register(String path, String name, int maxStackSize) {
        Language.put("item.minecraft." + path, name);
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(path),
                new Item(new Item.Properties().stacksTo(maxStackSize)));
    }
}
