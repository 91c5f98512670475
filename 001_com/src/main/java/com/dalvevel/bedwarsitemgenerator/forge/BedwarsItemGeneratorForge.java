/*
 * Forge entry point. It builds the config once when the class loads, registers it as a COMMON
 * config, registers the mod event bus under the mod id, and then runs the shared init.
 */
package com.dalvevel.bedwarsitemgenerator.forge;

import com.dalvevel.bedwarsitemgenerator.BedwarsItemGenerator;

import dev.architectury.platform.forge.EventBuses;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.commons.lang3.tuple.Pair;

@Mod("bedwarsitemgenerator")
public class BedwarsItemGeneratorForge {
	public static final BIGConfigImpl CONFIG;
	public static final ForgeConfigSpec CONFIG_SPEC;
	static {
		final Pair<BIGConfigImpl, ForgeConfigSpec> commonSpecPair = new ForgeConfigSpec.Builder()
				.configure(BIGConfigImpl::new);
		CONFIG = commonSpecPair.getLeft();
		CONFIG_SPEC = commonSpecPair.getRight();
	}

	public BedwarsItemGeneratorForge() {
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CONFIG_SPEC);
		EventBuses.registerModEventBus("bedwarsitemgenerator",
				FMLJavaModLoadingContext.get().getModEventBus());
		// Runs last, after the config and the event bus have been registered.
		BedwarsItemGenerator.init();
	}
}
