/*
 * Fabric body of PlatformHelper.getBlockEntityType: it passes the factory and the given blocks to
 * Fabric's block entity type builder and builds with a null data-fixer type.
 */
package com.dalvevel.bedwarsitemgenerator.fabric;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2248;
import net.minecraft.class_2586;
import net.minecraft.class_2591;

public class PlatformHelperImpl {
    public static <T extends class_2586> class_2591<T> getBlockEntityType(class_2591.class_5559<T> be, class_2248... blocks) {
        return FabricBlockEntityTypeBuilder.create(be::create, blocks).build(null);
    }
}
