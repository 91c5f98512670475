// Stand-in for Minecraft's GuiGraphicsExtractor: prints each text and item drawn; fills and sprites draw nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final Consumer<String> out;
    private int offsetX;
    private int offsetY;

    public GuiGraphicsExtractor(Consumer<String> out) {
        this.out = out;
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
    }

    public void item(ItemStack stack, int x, int y) {
        out.accept("item " + stack + " @" + (x + offsetX) + "," + (y + offsetY));
    }

    /**
     * Prints only the string at the offset position, ignoring font, color and shadow, which
     * Minecraft draws with.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        out.accept("text \"" + text.getString() + "\" @" + (x + offsetX) + "," + (y + offsetY));
    }
}
