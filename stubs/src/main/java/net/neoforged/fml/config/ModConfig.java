// Stand-in for NeoForge's ModConfig: one registered config file of a mod and its spec.
package net.neoforged.fml.config;

import java.nio.file.Path;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {
    public enum Type {
        /**
         * Only COMMON here; NeoForge also has CLIENT, SERVER and STARTUP.
         */
        COMMON
    }

    private final ModConfigSpec spec;
    private final Path file;

    public ModConfig(ModConfigSpec spec, Path file) {
        this.spec = spec;
        this.file = file;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public Path getFullPath() {
        return file;
    }
}
