// Stand-in for Minecraft's ByteBufCodecs: the stream codecs that the mod names.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    private ByteBufCodecs() {
    }

    /**
     * Here only RegistryFriendlyByteBuf; Minecraft's VAR_INT accepts any ByteBuf.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public void encode(RegistryFriendlyByteBuf buffer, Integer value) {
            buffer.writeVarInt(value);
        }

        @Override
        public Integer decode(RegistryFriendlyByteBuf buffer) {
            return buffer.readVarInt();
        }
    };
}
