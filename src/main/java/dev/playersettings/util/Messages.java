package dev.playersettings.util;

import dev.playersettings.PlayerSettings;

import net.kyori.adventure.text.Component;

/**
 * Texts come from messages.<key> in config.yml. A missing key shows the key itself.
 */
public final class Messages {

    private final PlayerSettings plugin;

    public Messages(PlayerSettings plugin) {
        this.plugin = plugin;
    }

    /**
     * Replacements come in pairs, e.g. "{player}", name. Values are inserted as plain text after
     * parsing, so a player's input is never read as MiniMessage tags.
     */
    public Component get(String key, String... replacements) {
        Component message = TextUtil.parse(plugin.getConfig().getString("messages." + key, key));
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            String placeholder = replacements[i];
            String value = replacements[i + 1];
            message = message.replaceText(b -> b.matchLiteral(placeholder).replacement(value));
        }
        return message;
    }
}
