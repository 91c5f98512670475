/*
 * Client screen for UpgradeMenu: it draws a beveled panel, slot frames and a faded preview of the
 * payment item, and prints level, interval and next-upgrade figures read from the menu. It offers
 * one Upgrade button that only sends a button id. The labels pass decides on every frame whether
 * an upgrade is possible and enables or disables the button, so the button never has to be told
 * when menu data changes.
 */
package com.dalvevel.bedwarsitemgenerator.client;

import com.dalvevel.bedwarsitemgenerator.menu.UpgradeMenu;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class UpgradeScreen extends AbstractContainerScreen<UpgradeMenu> {
    private static final Identifier SLOT = Identifier.withDefaultNamespace("container/slot");

    private Button upgrade;

    public UpgradeScreen(UpgradeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
        // With a 166-pixel panel this puts the inventory label at y 72, measured from the panel's
        // top-left corner.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        upgrade = addRenderableWidget(Button.builder(Component.translatable("gui.bedwarsitemgenerator.upgrade"), b -> {
            if (minecraft != null && minecraft.gameMode != null) {
                // Sends only the button id. The menu on the server decides whether the upgrade
                // actually happens.
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, UpgradeMenu.BUTTON_UPGRADE);
            }
        }).bounds(leftPos + 108, topPos + 59, 60, 18).build());
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = leftPos;
        int y = topPos;
        // The four fills form the bevel and must keep this order: a dark 1-pixel outline, then
        // white over the inside, then gray from the 3-pixel inset to the inner edge, then light
        // gray on top. The result leaves a 2-pixel white band at the top and left and a 2-pixel
        // gray band at the bottom and right.
        graphics.fill(x, y, x + imageWidth, y + imageHeight, 0xFF555555);
        graphics.fill(x + 1, y + 1, x + imageWidth - 1, y + imageHeight - 1, 0xFFFFFFFF);
        graphics.fill(x + 3, y + 3, x + imageWidth - 1, y + imageHeight - 1, 0xFF8B8B8B);
        graphics.fill(x + 3, y + 3, x + imageWidth - 3, y + imageHeight - 3, 0xFFC6C6C6);

        for (Slot s : menu.slots) {
            // Slot positions mark where 16-pixel items sit, so the 18-pixel frame starts one pixel
            // up and left to surround them.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT, x + s.x - 1, y + s.y - 1, 18, 18);
        }
        // Ghost of what slot 0 accepts.
        Slot pay = menu.slots.get(0);
        Item item = menu.upgradeItem();
        if (!pay.hasItem() && item != Items.AIR) {
            graphics.item(new ItemStack(item), x + pay.x, y + pay.y);
            // A translucent square in the panel color over the drawn item fades it, so it reads as
            // a hint rather than a real stack.
            graphics.fill(x + pay.x, y + pay.y, x + pay.x + 16, y + pay.y + 16, 0x99C6C6C6);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractLabels(graphics, mouseX, mouseY);
        int color = 0xFF404040;
        graphics.text(font, Component.translatable("gui.bedwarsitemgenerator.level", menu.level(), menu.maxLevel()), 48, 18, color, false);
        graphics.text(font, Component.translatable("gui.bedwarsitemgenerator.interval", menu.interval()), 48, 28, color, false);

        // Computed once here and reused for the button below, so the text and the button state
        // always agree.
        boolean canGo = menu.upgradesAllowed() && menu.level() < menu.maxLevel();
        if (canGo) {
            Item item = menu.upgradeItem();
            graphics.text(font, Component.translatable("gui.bedwarsitemgenerator.cost", menu.nextCost(),
                    new ItemStack(item).getHoverName()), 48, 38, color, false);
            graphics.text(font, Component.translatable("gui.bedwarsitemgenerator.next",
                    fmt(menu.nextCountX100()), fmt(menu.nextIntervalX100())), 48, 48, color, false);
        } else {
            graphics.text(font, Component.translatable(menu.upgradesAllowed() ? "gui.bedwarsitemgenerator.maxed"
                    : "gui.bedwarsitemgenerator.disabled"), 48, 38, color, false);
        }
        if (upgrade != null) {
            upgrade.active = canGo;
        }
    }

    private static String fmt(int x100) {
        // Values arrive multiplied by 100; for example 125 becomes 1.25. Locale.ROOT keeps the
        // decimal separator a dot in any player locale.
        return String.format(Locale.ROOT, "%.2f", x100 / 100.0);
    }
}
