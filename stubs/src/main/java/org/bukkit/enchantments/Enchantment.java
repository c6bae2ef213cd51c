// Stand-in for Paper's org.bukkit.enchantments.Enchantment: the enchantment the plugin names.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment UNBREAKING = new Enchantment();

    private Enchantment() {}
}
