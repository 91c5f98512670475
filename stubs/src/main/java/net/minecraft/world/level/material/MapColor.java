// Stand-in for Minecraft's MapColor: the colours that the generator blocks show on maps.
package net.minecraft.world.level.material;

/**
 * An enum of names only here; Minecraft's MapColor is a class whose entries carry colour values.
 */
public enum MapColor {
    METAL,
    STONE,
    COLOR_RED,
    COLOR_BLUE,
    COLOR_GREEN,
    COLOR_YELLOW,
    COLOR_CYAN,
    SNOW,
    COLOR_PINK,
    COLOR_GRAY
}
