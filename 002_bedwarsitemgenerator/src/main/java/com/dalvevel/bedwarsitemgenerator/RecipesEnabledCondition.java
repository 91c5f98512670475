package com.dalvevel.bedwarsitemgenerator;

import com.dalvevel.bedwarsitemgenerator.config.BIGConfig;
import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.conditions.ICondition;

/**
 * Loader condition that passes when {@link BIGConfig#ENABLE_RECIPES} is on, so recipes can be
 * gated by config.
 */
public record RecipesEnabledCondition() implements ICondition {
    public static final RecipesEnabledCondition INSTANCE = new RecipesEnabledCondition();
    /**
     * The condition has no fields, so the codec always decodes to INSTANCE.
     */
    public static final MapCodec<RecipesEnabledCondition> CODEC = MapCodec.unit(INSTANCE);

    @Override
    public boolean test(IContext context) {
        // This reads the current config value each time the loader tests the condition.
        return BIGConfig.get(BIGConfig.ENABLE_RECIPES);
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
