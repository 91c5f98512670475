/*
 * Registers the generator content: one block and one block item per GeneratorType, one block
 * entity type shared by all those blocks, and a creative tab that holds the items. init walks the
 * enum, registers each block through a supplier, ties an item supplier to that block, and collects
 * the block suppliers so the block entity type can be built over all of them. GeneratorType also
 * maps each generator to its block properties and to the item it drops, which is read from config
 * as an id string.
 */
package com.dalvevel.bedwarsitemgenerator;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.logging.Logger;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3614;
import net.minecraft.class_4970;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class BedwarsItemGenerator {
    private static final Logger LOGGER = Logger.getLogger("Bedwars Item Generator");
    public static final String MOD_ID = "bedwarsitemgenerator";

    public static final DeferredRegister<class_2248> BLOCKS = DeferredRegister.create(MOD_ID, class_7924.field_41254);
    public static final DeferredRegister<class_1792> ITEMS = DeferredRegister.create(MOD_ID, class_7924.field_41197);
    public static final DeferredRegister<class_2591<?>> BLOCK_ENTITIES = DeferredRegister.create(MOD_ID, class_7924.field_41255);
    /**
     * Set only inside init; GeneratorBlockEntity's constructor calls beType.get(), so no generator
     * entity can be made before init has run.
     */
    public static RegistrySupplier<class_2591<?>> beType;

    public static final CreativeTabRegistry.TabSupplier TAB = CreativeTabRegistry.create(new class_2960(MOD_ID, "main"),
            () -> new class_1799(class_1802.field_8789));

    public static void init() {
        LOGGER.info("Registering Bedwars Item Generator");
        // The three registers are attached before any entries are added; each entry below is given
        // as a supplier, not an instance.
        BLOCKS.register();
        ITEMS.register();
        BLOCK_ENTITIES.register();

        List<RegistrySupplier<class_2248>> blockList = new ArrayList<>();

        for (GeneratorType value : GeneratorType.values()) {
            // For example, IRON yields the path iron_generator, which both the block and its item
            // use.
            String path = value.name().toLowerCase() + "_generator";
            RegistrySupplier<class_2248> registeredBlock = BLOCKS.register(path, () -> new GeneratorBlock(value));
            ITEMS.register(path,
                    () -> new class_1747(registeredBlock.get(), new class_1792.class_1793().arch$tab(TAB)));
            blockList.add(registeredBlock);
        }

        // All generator blocks share this one type, and the stream resolves every block supplier
        // when the type is built, so it also needs the blocks to exist first. Which generator an
        // entity belongs to is kept in its genType, not in this type.
        beType = BLOCK_ENTITIES.register("generatorentity",
                () -> PlatformHelper.getBlockEntityType(GeneratorBlockEntity::new,
                        blockList.stream().map(Supplier::get).toArray(class_2248[]::new)));
    }

    enum GeneratorType {
        IRON,
        GOLD,
        DIAMOND,
        OBSIDIAN,
        CUSTOM;

        public class_4970.class_2251 getProperties() {
            class_3614 material;
            switch (this) {
                default -> throw new IncompatibleClassChangeError();
                case IRON, DIAMOND, GOLD -> material = class_3614.field_15953;
                case OBSIDIAN, CUSTOM -> material = class_3614.field_15914;
            }

            // Both strength values are 25 here, but GeneratorBlock overrides the hardness and
            // resistance getters with values from config.
            return class_4970.class_2251.method_9637(material).method_9629(25f, 25f);
        }

        public class_1792 getItem() {
            String itemString;
            switch (this) {
                default -> throw new IncompatibleClassChangeError();
                case IRON -> itemString = BIGConfig.getIronItem();
                case GOLD -> itemString = BIGConfig.getGoldItem();
                case DIAMOND -> itemString = BIGConfig.getDiamondItem();
                // serverTick never calls getItem on OBSIDIAN and draws from IRON, GOLD or DIAMOND
                // instead, so generators never drop this id.
                case OBSIDIAN -> itemString = "minecraft:barrier";
                case CUSTOM -> itemString = BIGConfig.getCustomItem();
            }

            // The config string is parsed as an id and looked up in the registry on every call, so
            // a changed id applies from the next drop.
            return (class_1792) class_7923.field_41178.method_10223(new class_2960(itemString));
        }
    }
}
