// Stand-in for Minecraft's MenuProvider: makes a server menu and names it.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jspecify.annotations.Nullable;

public interface MenuProvider {
    @Nullable AbstractContainerMenu createMenu(int id, Inventory inventory, Player player);

    Component getDisplayName();
}
