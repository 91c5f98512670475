// Stand-in for NeoForge's NeoForgeRegistries: the registry of recipe condition codecs.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.neoforged.neoforge.common.conditions.ICondition;

public final class NeoForgeRegistries {
    private NeoForgeRegistries() {
    }

    public static final class Keys {
        private Keys() {
        }

        /**
         * A registry object here, where NeoForge's Keys hold registry keys.
         */
        public static final Registry<MapCodec<? extends ICondition>> CONDITION_CODECS = new Registry<>("condition_codecs");
    }
}
