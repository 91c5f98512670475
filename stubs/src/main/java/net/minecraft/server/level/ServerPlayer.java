// Stand-in for Minecraft's ServerPlayer: the player on the server, who opens menus.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jspecify.annotations.Nullable;

public class ServerPlayer extends Player {
    /**
     * Null when no menu is open, where Minecraft keeps the player's inventory menu.
     */
    public @Nullable AbstractContainerMenu containerMenu;
    private final ScreenOpener client;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, Consumer<String> screenOut, ScreenOpener client) {
        super(level, screenOut);
        this.client = client;
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraData.accept(data);
        containerMenu = menu;
        // Passes everything straight to ScreenOpener rather than sending a packet.
        client.open(menu, data, provider.getDisplayName());
        return OptionalInt.of(menu.containerId);
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
    }

    public interface ScreenOpener {
        void open(AbstractContainerMenu serverMenu, RegistryFriendlyByteBuf data, Component title);
    }
}
