// Stand-in for Minecraft's ChatFormatting: the text colours that the mod names.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only GRAY is defined here, while Minecraft's enum lists every chat colour and format.
     */
    GRAY
}
