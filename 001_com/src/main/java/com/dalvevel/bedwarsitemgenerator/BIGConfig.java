/*
 * Gives common code one static entry point per setting: the generator timer, the hardness and
 * unbreakable flag, the redstone switch, and the item id string for each generator. Every method
 * is marked ExpectPlatform, and its body forwards to the same-named static method of the fabric
 * BIGConfigImpl, which reads the loaded config object. GeneratorBlock, GeneratorBlockEntity and
 * GeneratorType call these at the moment they need a value and never keep the result.
 */
package com.dalvevel.bedwarsitemgenerator;

import com.dalvevel.bedwarsitemgenerator.fabric.BIGConfigImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;
import dev.architectury.injectables.annotations.ExpectPlatform$Transformed;

/**
 * Config accessors whose bodies are supplied by the platform implementation.
 */
public class BIGConfig {

    @ExpectPlatform
    @ExpectPlatform$Transformed
    public static int getTimerMax() {
        return BIGConfigImpl.getTimerMax();
    }

    @ExpectPlatform
    @ExpectPlatform$Transformed
    public static float getHardness() {
        return BIGConfigImpl.getHardness();
    }

    @ExpectPlatform
    @ExpectPlatform$Transformed
    public static boolean isUnbreakable() {
        return BIGConfigImpl.isUnbreakable();
    }

    @ExpectPlatform
    @ExpectPlatform$Transformed
    public static boolean respectRedstone() {
        return BIGConfigImpl.respectRedstone();
    }

    @ExpectPlatform
    @ExpectPlatform$Transformed
    public static String getIronItem() {
        return BIGConfigImpl.getIronItem();
    }

    @ExpectPlatform
    @ExpectPlatform$Transformed
    public static String getGoldItem() {
        return BIGConfigImpl.getGoldItem();
    }

    @ExpectPlatform
    @ExpectPlatform$Transformed
    public static String getDiamondItem() {
        return BIGConfigImpl.getDiamondItem();
    }

    @ExpectPlatform
    @ExpectPlatform$Transformed
    public static String getCustomItem() {
        return BIGConfigImpl.getCustomItem();
    }
}
