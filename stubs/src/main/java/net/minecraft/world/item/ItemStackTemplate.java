// Stand-in for Minecraft's ItemStackTemplate: an item and count from which stacks are made.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public record ItemStackTemplate(Item item, int count) {
    public static final Codec<ItemStackTemplate> CODEC = Codec.of(
            t -> Map.of("id", BuiltInRegistries.ITEM.getKey(t.item()).toString(), "count", t.count()),
            data -> {
                if (!(data instanceof Map<?, ?> map) || !(map.get("id") instanceof String id)) {
                    throw new IllegalArgumentException("Not an item template: " + data);
                }
                return new ItemStackTemplate(item(id), map.get("count") instanceof Number n ? n.intValue() : 1);
            });

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public void encode(RegistryFriendlyByteBuf buffer, ItemStackTemplate value) {
            buffer.writeUtf(BuiltInRegistries.ITEM.getKey(value.item()).toString());
            buffer.writeVarInt(value.count());
        }

        @Override
        public ItemStackTemplate decode(RegistryFriendlyByteBuf buffer) {
            return new ItemStackTemplate(item(buffer.readUtf(256)), buffer.readVarInt());
        }
    };

    private static Item item(String id) {
        Identifier key = Identifier.tryParse(id);
        return BuiltInRegistries.ITEM.getOptional(key == null ? Identifier.withDefaultNamespace("air") : key)
                .filter(i -> i != Items.AIR)
                .orElseThrow(() -> new IllegalArgumentException("Unknown item " + id));
    }

    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack, int count) {
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("Empty stack");
        }
        return new ItemStackTemplate(stack.getItem(), count);
    }

    public ItemStack create() {
        return new ItemStack(item, count);
    }

    public ItemStack apply(int count, DataComponentPatch patch) {
        // The patch is ignored here, so the stack carries no components, whereas Minecraft applies
        // the patch to the new stack.
        return new ItemStack(item, count);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
