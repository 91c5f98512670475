// Stand-in for Minecraft's Font: the console host draws text as text, so it holds nothing.
package net.minecraft.client.gui;

public class Font {
}
