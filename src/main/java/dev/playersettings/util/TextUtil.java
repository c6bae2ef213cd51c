/*
 * Turns configured MiniMessage strings into Adventure components; parseList keeps line order and
 * returns an unmodifiable list.
 */
package dev.playersettings.util;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

/**
 * Every configured text is a MiniMessage string.
 */
public final class TextUtil {

    private TextUtil() {}

    public static Component parse(String text) {
        return MiniMessage.miniMessage().deserialize(text);
    }

    public static List<Component> parseList(List<String> lines) {
        return lines.stream().map(TextUtil::parse).toList();
    }
}
