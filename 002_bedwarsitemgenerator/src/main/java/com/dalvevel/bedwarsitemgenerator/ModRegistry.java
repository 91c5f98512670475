/*
 * Declares the mod's deferred registers and fills them during static initialization. A static
 * block creates one block and one block item for each GeneratorKind and records them in two
 * EnumMaps. The later fields add a shared block entity type, the upgrade menu, two item data
 * components, a recipe condition codec and a creative tab. register() then attaches every register
 * to the mod event bus. Field order matters: the block-entity supplier reads GENERATORS, and the
 * tab lists ITEMS entries, so both rely on the static block having already run.
 */
package com.dalvevel.bedwarsitemgenerator;

import com.dalvevel.bedwarsitemgenerator.block.GeneratorBlock;
import com.dalvevel.bedwarsitemgenerator.block.GeneratorBlockEntity;
import com.dalvevel.bedwarsitemgenerator.menu.UpgradeMenu;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * All registrations: one generator block + block item per kind, their shared block entity, the
 * upgrade menu, data components, the recipe condition and a creative tab.
 */
public final class ModRegistry {
    private ModRegistry() {}

    /**
     * The specialised Blocks and Items registers supply the registerBlock and
     * registerSimpleBlockItem helpers used in the static block.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(BedwarsItemGenerator.MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(BedwarsItemGenerator.MOD_ID);
    /**
     * This holds only one entry, the shared generator block entity type.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, BedwarsItemGenerator.MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, BedwarsItemGenerator.MOD_ID);
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, BedwarsItemGenerator.MOD_ID);
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, BedwarsItemGenerator.MOD_ID);
    /**
     * This registers the condition codec under the loader's condition-codec registry, so recipe
     * JSON can refer to recipes_enabled.
     */
    public static final DeferredRegister<MapCodec<? extends ICondition>> CONDITIONS =
            DeferredRegister.create(NeoForgeRegistries.Keys.CONDITION_CODECS, BedwarsItemGenerator.MOD_ID);

    /** One block per kind, in {@link GeneratorKind} order. */
    public static final Map<GeneratorKind, DeferredBlock<GeneratorBlock>> GENERATORS = new EnumMap<>(GeneratorKind.class);
    /**
     * The keys match GENERATORS, and each value is the block item for the block under the same
     * key.
     */
    public static final Map<GeneratorKind, DeferredItem<?>> GENERATOR_ITEMS = new EnumMap<>(GeneratorKind.class);

    static {
        // This iterates in declaration order, and EnumMap keeps that order. The block-entity
        // supplier, which streams GENERATORS.values(), therefore sees every generator block.
        for (GeneratorKind k : GeneratorKind.values()) {
            // The registry path is the kind id; for example, RED_TEAM becomes
            // bedwarsitemgenerator:red_team_generator. The lambda captures k so each block knows
            // its kind. Strength 25, 25 sets both hardness and blast resistance to 25.
            DeferredBlock<GeneratorBlock> block = BLOCKS.registerBlock(k.id,
                    p -> new GeneratorBlock(k, p),
                    p -> p.mapColor(k.color).strength(25.0f, 25.0f));
            GENERATORS.put(k, block);
            // A simple block item takes its block's registry name, so items and blocks share ids.
            GENERATOR_ITEMS.put(k, ITEMS.registerSimpleBlockItem(block));
        }
    }

    /** One shared block entity type backing all generator blocks. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GeneratorBlockEntity>> GENERATOR_BE =
            BLOCK_ENTITIES.register("generatorentity", () -> new BlockEntityType<>(GeneratorBlockEntity::new,
                    GENERATORS.values().stream().map(b -> b.get()).toArray(Block[]::new)));

    /** The GUI upgrade screen. */
    public static final DeferredHolder<MenuType<?>, MenuType<UpgradeMenu>> UPGRADE_MENU =
            MENUS.register("generator_upgrade", () -> IMenuTypeExtension.create(UpgradeMenu::new));

    /** Upgrade level component (0..100). */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> LEVEL =
            COMPONENTS.registerComponentType("generator_level", b -> b
                    .persistent(Codec.intRange(0, 100))
                    .networkSynchronized(ByteBufCodecs.VAR_INT));

    /** Output override component. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemStackTemplate>> OVERRIDE =
            COMPONENTS.registerComponentType("generator_output", b -> b
                    .persistent(ItemStackTemplate.CODEC)
                    .networkSynchronized(ItemStackTemplate.STREAM_CODEC));

    /** Loader condition id {@code bedwarsitemgenerator:recipes_enabled}. */
    public static final DeferredHolder<MapCodec<? extends ICondition>, MapCodec<RecipesEnabledCondition>> RECIPES_ENABLED =
            CONDITIONS.register("recipes_enabled", () -> RecipesEnabledCondition.CODEC);

    /** The creative tab; lists every item registered by this mod. */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup." + BedwarsItemGenerator.MOD_ID + ".main"))
                    .icon(() -> new ItemStack(Items.BED.red()))
                    .displayItems((params, output) -> ModRegistry.ITEMS.getEntries().forEach(h -> output.accept(h.get())))
                    .build());

    /** Register all deferred registers on the mod event bus. */
    public static void register(IEventBus bus) {
        // Each register declared above is attached here. A register left out would leave its
        // entries unregistered. The mod constructor calls this method, before registry events
        // fire.
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        MENUS.register(bus);
        TABS.register(bus);
        COMPONENTS.register(bus);
        CONDITIONS.register(bus);
    }
}
