// Stand-in for Minecraft's client: its font and its link to the server for menu clicks.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;

import org.jspecify.annotations.Nullable;

public class Minecraft {
    public final Font font = new Font();
    public @Nullable MultiPlayerGameMode gameMode;
}
