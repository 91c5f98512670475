// Stand-in for Minecraft's DataComponentPatch: the only patch the mod applies is the empty one.
package net.minecraft.core.component;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch();

    private DataComponentPatch() {
    }
}
