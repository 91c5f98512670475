/*
 * Bootstraps the mod when it is constructed. It migrates and registers the common config, attaches
 * every deferred register to the mod bus, and hooks up commands. Config load, config reload and
 * tag updates all lead to Compiled.invalidate, so the cached snapshot is rebuilt from current data
 * instead of outliving it.
 */
package com.dalvevel.bedwarsitemgenerator;

import com.dalvevel.bedwarsitemgenerator.command.BIGCommand;
import com.dalvevel.bedwarsitemgenerator.config.BIGConfig;
import com.dalvevel.bedwarsitemgenerator.config.Compiled;
import com.dalvevel.bedwarsitemgenerator.config.ConfigMigration;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Mod entry. */
@Mod(BedwarsItemGenerator.MOD_ID)
public final class BedwarsItemGenerator {

    public static final String MOD_ID = "bedwarsitemgenerator";
    public static final String MOD_NAME = "Bedwars Item Generator";
    /** Config filename. */
    public static final String CONFIG_FILE = "bedwarsitemgenerator-common.toml";

    /**
     * The logger is named after the display name, not MOD_ID, so log lines carry "Bedwars Item
     * Generator".
     */
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);

    public BedwarsItemGenerator(ModContainer container, IEventBus modBus) {
        LOG.info("Registering {}", MOD_NAME);

        // Migrate an existing config file before registerConfig loads it.
        ConfigMigration.migrate(FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILE));

        // This uses the same CONFIG_FILE name that the migration resolved in the config directory,
        // so both steps act on one file.
        container.registerConfig(ModConfig.Type.COMMON, BIGConfig.SPEC, CONFIG_FILE);

        ModRegistry.register(modBus);

        // The first load and every later reload both go through onConfig, so derived state never
        // survives a config change.
        modBus.addListener(ModConfigEvent.Loading.class, e -> onConfig(e.getConfig()));
        modBus.addListener(ModConfigEvent.Reloading.class, e -> onConfig(e.getConfig()));

        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class,
                e -> BIGCommand.register(e.getDispatcher(), e.getBuildContext()));
        // Tags changed: drop the compiled snapshot so it is rebuilt on next use.
        NeoForge.EVENT_BUS.addListener(TagsUpdatedEvent.class, e -> Compiled.invalidate());
    }

    /** Invalidate config-derived state on every config load/reload. */
    private static void onConfig(ModConfig config) {
        // The spec is compared by reference, so only events for BIGConfig.SPEC clear the compiled
        // snapshot.
        if (config.getSpec() == BIGConfig.SPEC) Compiled.invalidate();
    }

    /**
     * Builds an identifier in this mod's namespace; for example, id("main") gives
     * bedwarsitemgenerator:main.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
