/*
 * Client-side wiring: the constructor, run only on the client distribution, registers the built-in
 * configuration screen and binds the upgrade menu type to UpgradeScreen. It also hooks a tooltip
 * listener that reads two data components from the hovered stack and adds a gray line for each one
 * present.
 */
package com.dalvevel.bedwarsitemgenerator.client;

import com.dalvevel.bedwarsitemgenerator.BedwarsItemGenerator;
import com.dalvevel.bedwarsitemgenerator.ModRegistry;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStackTemplate;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@Mod(value = BedwarsItemGenerator.MOD_ID, dist = Dist.CLIENT)
public final class BIGClient {
    public BIGClient(ModContainer container, IEventBus modBus) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        // Menu screens are bound through the mod bus event, while tooltips fire on
        // NeoForge.EVENT_BUS, so the two listeners go on different buses.
        modBus.addListener(RegisterMenuScreensEvent.class,
                e -> e.register(ModRegistry.UPGRADE_MENU.get(), UpgradeScreen::new));
        NeoForge.EVENT_BUS.addListener(ItemTooltipEvent.class, BIGClient::tooltip);
    }

    private static void tooltip(ItemTooltipEvent event) {
        Integer level = event.getItemStack().get(ModRegistry.LEVEL.get());
        // A missing component and level 0 both add no line; level 3 adds one line with 3 as its
        // argument.
        if (level != null && level > 0) {
            event.getToolTip().add(Component
                    .translatable("tooltip.bedwarsitemgenerator.level", level)
                    .withStyle(ChatFormatting.GRAY));
        }
        ItemStackTemplate out = event.getItemStack().get(ModRegistry.OVERRIDE.get());
        if (out != null) {
            event.getToolTip().add(Component
                    .translatable("tooltip.bedwarsitemgenerator.output", out.create().getHoverName())
                    .withStyle(ChatFormatting.GRAY));
        }
    }
}
