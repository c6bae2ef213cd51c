// Stand-in for Paper's org.bukkit.inventory.meta.ItemMeta: keeps the display name, which the
// console shows; lore, model data, enchantments and flags are taken and not kept.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public final class ItemMeta {
    private Component displayName;

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public void lore(List<Component> lore) {}

    public void setCustomModelData(Integer data) {}

    public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {}

    public void addItemFlags(ItemFlag... itemFlags) {}
}
