/*
 * A block that owns a GeneratorBlockEntity and takes its properties from its GeneratorType. It
 * passes that type to each entity it creates, reads hardness and resistance from config on every
 * query, and wires ticking to GeneratorBlockEntity.serverTick.
 */
package com.dalvevel.bedwarsitemgenerator;

import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5558;
import net.minecraft.class_5714;

import org.jetbrains.annotations.Nullable;

public class GeneratorBlock extends class_2237 {
    BedwarsItemGenerator.GeneratorType type;

    public GeneratorBlock(BedwarsItemGenerator.GeneratorType type) {
        super(type.getProperties());
        this.type = type;
    }

    @Override
    public float method_36555() {
        // When unbreakable is set, this returns -1 instead of the configured hardness; the same
        // flag makes method_9520 return 360000.
        if (BIGConfig.isUnbreakable()) return -1f;
        return BIGConfig.getHardness();
    }

    @Override
    public float method_9520() {
        if (BIGConfig.isUnbreakable()) return 360000f;
        return BIGConfig.getHardness();
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 blockPos, class_2680 blockState) {
        return new GeneratorBlockEntity(blockPos, blockState, type);
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 blockState, class_2591<T> blockEntityType) {
        // No ticker is given when field_9236 is true, so serverTick, which casts the level to
        // class_3218, runs only on the other side.
        return level.field_9236 ? null : GeneratorBlockEntity::serverTick;
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5714 method_32896(class_3218 serverLevel, T blockEntity) {
        return null;
    }

    @Override
    public class_2464 method_9604(class_2680 blockState) {
        return class_2464.field_11458;
    }
}
