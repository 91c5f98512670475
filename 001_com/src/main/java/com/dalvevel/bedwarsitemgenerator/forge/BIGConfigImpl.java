/*
 * Defines the mod's settings on a Forge config builder and offers static getters that read their
 * current values. The constructor runs once, through BedwarsItemGeneratorForge, which keeps the
 * result in its CONFIG field, and every getter reads through that field. Timing, hardness,
 * unbreakable and redstone settings go in a "General" section, and the four item ids go in an
 * "Items" section. Item ids are plain strings such as "minecraft:iron_ingot", and nothing here
 * checks that they name a real item.
 */
package com.dalvevel.bedwarsitemgenerator.forge;

import net.minecraftforge.common.ForgeConfigSpec;

public class BIGConfigImpl {

	ForgeConfigSpec.ConfigValue<Integer> ticksBetweenSpawns;
	ForgeConfigSpec.ConfigValue<Double> hardness;
	ForgeConfigSpec.ConfigValue<Boolean> unbreakable;
	ForgeConfigSpec.ConfigValue<Boolean> redstone;
	ForgeConfigSpec.ConfigValue<String> ironItem;
	ForgeConfigSpec.ConfigValue<String> goldItem;
	ForgeConfigSpec.ConfigValue<String> diamondItem;
	ForgeConfigSpec.ConfigValue<String> customItem;

	public BIGConfigImpl(final ForgeConfigSpec.Builder builder) {
		// Entries defined between push and pop are nested under that section. The pop before
		// pushing "Items" keeps the item entries from landing inside "General".
		builder.push("General");
		// Values outside 1 to 32767 are rejected by the range.
		ticksBetweenSpawns = builder
				.comment("Amount of Ticks between item drops")
				.defineInRange("ticksBetweenSpawns", 20, 1, 32767);
		hardness = builder
				.comment("Hardness of the generator (how long to break)")
				.defineInRange("hardness", 25.0D, 0.1f, 100.0D);
		unbreakable = builder.comment("Is generator block unbreakable?")
				.define("unbreakable", false);
		redstone = builder.comment("Should stop generating if powered?")
				.define("redstone", false);
		builder.pop();
		builder.push("Items");
		ironItem = builder.comment("Item to spawn from the Iron Generator")
				.define("ironItem", "minecraft:iron_ingot");
		goldItem = builder.comment("Item to spawn from the Gold Generator")
				.define("goldItem", "minecraft:gold_ingot");
		diamondItem = builder
				.comment("Item to spawn from the Diamond Generator")
				.define("diamondItem", "minecraft:diamond");
		customItem = builder.comment("Item to spawn from the Custom Generator")
				.define("customItem", "minecraft:apple");
		builder.pop();
	}

	public static int getTimerMax() {
		return BedwarsItemGeneratorForge.CONFIG.ticksBetweenSpawns.get();
	}

	public static float getHardness() {
		// The setting is stored as a Double and narrowed here to the float the block uses, so the
		// default 25.0 becomes 25.0f.
		return BedwarsItemGeneratorForge.CONFIG.hardness.get().floatValue();
	}

	public static boolean isUnbreakable() {
		return BedwarsItemGeneratorForge.CONFIG.unbreakable.get();
	}

	public static boolean respectRedstone() {
		return BedwarsItemGeneratorForge.CONFIG.redstone.get();
	}

	public static String getIronItem() {
		return BedwarsItemGeneratorForge.CONFIG.ironItem.get();
	}

	public static String getGoldItem() {
		return BedwarsItemGeneratorForge.CONFIG.goldItem.get();
	}

	public static String getDiamondItem() {
		return BedwarsItemGeneratorForge.CONFIG.diamondItem.get();
	}

	public static String getCustomItem() {
		return BedwarsItemGeneratorForge.CONFIG.customItem.get();
	}
}
