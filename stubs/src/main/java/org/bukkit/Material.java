// Stand-in for Paper's org.bukkit.Material: the materials that the plugin and its config name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    GRAY_STAINED_GLASS_PANE, GREEN_DYE, RED_DYE,
    CHAINMAIL_HELMET, CHAINMAIL_CHESTPLATE, CHAINMAIL_LEGGINGS, CHAINMAIL_BOOTS;

    /** Matches a name in any case, with or without the minecraft: namespace; null when unknown. */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
