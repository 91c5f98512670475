/*
 * Fabric entry point: registers and loads the config first and stores it for BIGConfigImpl's
 * getters, then runs the common init that registers the blocks, items and block entity type.
 */
package com.dalvevel.bedwarsitemgenerator.fabric;

import com.dalvevel.bedwarsitemgenerator.BedwarsItemGenerator;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.JanksonConfigSerializer;

import net.fabricmc.api.ModInitializer;

public class BedwarsItemGeneratorFabric implements ModInitializer {
    static BIGConfigImpl config;

    @Override
    public void onInitialize() {
        AutoConfig.register(BIGConfigImpl.class, JanksonConfigSerializer::new);
        config = AutoConfig.getConfigHolder(BIGConfigImpl.class).getConfig();

        BedwarsItemGenerator.init();
    }
}
