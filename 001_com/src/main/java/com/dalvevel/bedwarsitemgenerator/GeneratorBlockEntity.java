/*
 * Holds a generator's kind and a tick countdown, and drops items on top of the block when the
 * countdown runs out. serverTick holds all the logic: it can pause while the block is powered,
 * counts down, and on expiry resets the timer from config and spawns one item stack, which for
 * OBSIDIAN is picked at random. Only genType is saved, by its ordinal.
 */
package com.dalvevel.bedwarsitemgenerator;

import java.util.Random;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public class GeneratorBlockEntity extends class_2586 {
    private static final Random rand = new Random();
    public BedwarsItemGenerator.GeneratorType genType;
    /**
     * The timer is not saved, so a loaded generator starts at 0 and drops on its first tick. With
     * a max of 20, a fresh entity drops on tick 1, resets to 20, and drops again 20 ticks later.
     */
    public int timer = 0;

    public GeneratorBlockEntity(class_2338 pos, class_2680 state) {
        // This constructor leaves genType null; the shared block entity type creates entities
        // through it, so in that case genType must come from saved data.
        super(BedwarsItemGenerator.beType.get(), pos, state);
    }

    public GeneratorBlockEntity(class_2338 pos, class_2680 state, BedwarsItemGenerator.GeneratorType genType) {
        this(pos, state);
        this.genType = genType;
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, class_2586 be) {
        GeneratorBlockEntity gen = (GeneratorBlockEntity) be;
        class_3218 world = (class_3218) level;

        // A powered generator returns before the decrement, so its countdown is frozen while it is
        // powered, not reset.
        if (BIGConfig.respectRedstone() && world.method_8479(pos))
            return;

        gen.timer--;
        if (gen.timer <= 0) {
            // A configured value of 0 or 1 makes every tick drop an item, since the next decrement
            // already reaches zero or below.
            gen.timer = BIGConfig.getTimerMax();
            // Normal Generators should spawn an item.
            if (gen.genType != BedwarsItemGenerator.GeneratorType.OBSIDIAN) {
                class_1542 itemEntity = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5,
                        new class_1799(gen.genType.getItem()), 0, 0, 0);

                world.method_8649(itemEntity);
            } else {
                // Randomly generate an item.
                class_1542 itemEntity = switch (rand.nextInt(0, 3)) {
                    default -> throw new IllegalStateException("Unexpected value");
                    case 0 -> new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5,
                            new class_1799(BedwarsItemGenerator.GeneratorType.IRON.getItem()), 0, 0, 0);
                    case 1 -> new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5,
                            new class_1799(BedwarsItemGenerator.GeneratorType.GOLD.getItem()), 0, 0, 0);
                    case 2 -> new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5,
                            new class_1799(BedwarsItemGenerator.GeneratorType.DIAMOND.getItem()), 0, 0, 0);
                };

                world.method_8649(itemEntity);
            }
        }
    }

    @Override
    protected void method_11007(class_2487 compoundTag) {
        super.method_11007(compoundTag);
        // The type is stored by ordinal, so reordering or inserting GeneratorType constants
        // changes which type saved generators load as.
        compoundTag.method_10569("genType", genType.ordinal());
    }

    @Override
    public void method_11014(class_2487 compoundTag) {
        super.method_11014(compoundTag);
        int typeNum = compoundTag.method_10550("genType");
        genType = BedwarsItemGenerator.GeneratorType.values()[typeNum];
    }
}
