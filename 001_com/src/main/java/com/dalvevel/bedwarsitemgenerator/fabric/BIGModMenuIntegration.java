package com.dalvevel.bedwarsitemgenerator.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.autoconfig.AutoConfig;

public class BIGModMenuIntegration implements ModMenuApi {
    // This is used for ModMenu integration.
    // Supplies the config screen.

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The screen is built from the same registered config class, so edits there change the
        // object the getters read.
        return parent -> AutoConfig.getConfigScreen(BIGConfigImpl.class, parent).get();
    }
}
