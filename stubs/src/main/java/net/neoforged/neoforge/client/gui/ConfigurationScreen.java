// Stand-in for NeoForge's ConfigurationScreen: lists each section and value of a mod's configs by translated name.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.jspecify.annotations.Nullable;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private int y;

    /**
     * The parent is ignored here; NeoForge's screen returns to it when closed.
     */
    public ConfigurationScreen(ModContainer mod, @Nullable Screen parent) {
        super(Component.literal(mod.getModId()));
        this.mod = mod;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        y = 0;
        line(graphics, 0, title.getString());
        for (ModConfig config : mod.getConfigs()) {
            ModConfigSpec spec = config.getSpec();
            line(graphics, 1, config.getFullPath().getFileName().toString());
            List<String> shown = List.of();
            for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
                List<String> path = value.getSpec().getPath();
                List<String> section = path.subList(0, path.size() - 1);
                for (int i = 0; i < section.size(); i++) {
                    if (i >= shown.size() || !shown.get(i).equals(section.get(i))) {
                        shown = section.subList(0, i + 1);
                        line(graphics, i + 2, "[" + name(spec.getSections().get(shown), section.get(i)) + "]");
                    }
                }
                shown = section;
                line(graphics, section.size() + 2, name(value.getSpec(), path.getLast()) + ": " + value.get());
            }
        }
    }

    private void line(GuiGraphicsExtractor graphics, int depth, String text) {
        graphics.text(font, Component.literal(text), 10 + depth * 8, y, 0xFFFFFFFF, false);
        y += 10;
    }

    private static String name(ModConfigSpec.@Nullable ValueSpec spec, String fallback) {
        return spec == null || spec.getTranslationKey() == null ? fallback
                : Component.translatable(spec.getTranslationKey()).getString();
    }
}
