/*
 * Builds the block entity type shared by all generator blocks from an entity factory and the
 * blocks it serves. The ExpectPlatform method forwards to PlatformHelperImpl in the fabric
 * package, which does the actual construction.
 */
package com.dalvevel.bedwarsitemgenerator;

import com.dalvevel.bedwarsitemgenerator.fabric.PlatformHelperImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;
import dev.architectury.injectables.annotations.ExpectPlatform$Transformed;

import net.minecraft.class_2248;
import net.minecraft.class_2586;
import net.minecraft.class_2591;

/**
 * Helpers whose bodies are supplied by the platform implementation.
 */
public class PlatformHelper {

    @ExpectPlatform
    @ExpectPlatform$Transformed
    public static <T extends class_2586> class_2591<T> getBlockEntityType(class_2591.class_5559<T> be, class_2248... blocks) {
        return PlatformHelperImpl.getBlockEntityType(be, blocks);
    }
}
