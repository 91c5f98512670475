// Stand-in for Minecraft's ValueOutput: writes a block entity's saved values into a tag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Map;

import org.jspecify.annotations.Nullable;

public final class ValueOutput {
    private final Map<String, Object> tag;

    public ValueOutput(Map<String, Object> tag) {
        this.tag = tag;
    }

    public void putInt(String key, int value) {
        tag.put(key, value);
    }

    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        if (value != null) {
            tag.put(key, codec.encode(value));
        }
    }

    public void discard(String key) {
        tag.remove(key);
    }
}
