// Stand-in for Paper's org.bukkit.inventory.ItemFlag: the flags the plugin sets.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_ADDITIONAL_TOOLTIP
}
