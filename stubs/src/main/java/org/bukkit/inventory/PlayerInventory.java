// Stand-in for Paper's org.bukkit.inventory.PlayerInventory: the four armour slots.
package org.bukkit.inventory;

/**
 * Holds only armour and, unlike Paper's, does not extend Inventory.
 */
public final class PlayerInventory {
    private ItemStack helmet, chestplate, leggings, boots;

    public ItemStack[] getArmorContents() {
        return new ItemStack[] {boots, leggings, chestplate, helmet};
    }

    public void setHelmet(ItemStack item) {
        helmet = item;
    }

    public void setChestplate(ItemStack item) {
        chestplate = item;
    }

    public void setLeggings(ItemStack item) {
        leggings = item;
    }

    public void setBoots(ItemStack item) {
        boots = item;
    }
}
