// Stand-in for Minecraft's Component: a literal or translated text with its arguments, resolved in English.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jspecify.annotations.Nullable;

public final class Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s|%%");
    private final @Nullable String key;
    private final String text;
    private final Object[] args;
    private @Nullable ChatFormatting style;

    private Component(@Nullable String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(null, text, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, key, args);
    }

    public Component withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public String getString() {
        if (key == null) {
            return text;
        }
        Matcher m = ARG.matcher(Language.getOrDefault(key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String arg = m.group().equals("%%") ? "%"
                    : arg(m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++);
            m.appendReplacement(out, Matcher.quoteReplacement(arg));
        }
        return m.appendTail(out).toString();
    }

    /**
     * An index outside args gives an empty string here, while Minecraft's translated text falls
     * back to the unformatted pattern.
     */
    private String arg(int index) {
        if (index < 0 || index >= args.length) {
            return "";
        }
        return args[index] instanceof Component c ? c.getString() : String.valueOf(args[index]);
    }

    @Override
    public String toString() {
        return getString();
    }
}
