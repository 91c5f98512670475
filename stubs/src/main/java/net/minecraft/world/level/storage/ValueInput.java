// Stand-in for Minecraft's ValueInput: reads a block entity's saved values from a tag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.Optional;

public final class ValueInput {
    private final Map<String, Object> tag;

    public ValueInput(Map<String, Object> tag) {
        this.tag = tag;
    }

    public int getIntOr(String key, int fallback) {
        return tag.get(key) instanceof Number n ? n.intValue() : fallback;
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        Object data = tag.get(key);
        if (data == null) {
            return Optional.empty();
        }
        try {
            return Optional.of(codec.decode(data));
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
    }
}
