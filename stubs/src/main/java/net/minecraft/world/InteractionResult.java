// Stand-in for Minecraft's InteractionResult: what a right-click on a block answered.
package net.minecraft.world;

/**
 * Minecraft's also has CONSUME and FAIL.
 */
public enum InteractionResult {
    SUCCESS,
    PASS,
    TRY_WITH_EMPTY_HAND
}
