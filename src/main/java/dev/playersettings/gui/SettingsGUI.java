/*
 * A chest inventory menu that shows one toggle item per configured setting for a target player,
 * with this object as the inventory's holder. The constructor builds it once: the filler covers
 * every slot, then each setting under the config's settings section that has a known key and an
 * in-range slot gets an item for the target's current value. refreshSlot redraws a single item
 * after a toggle, and open shows the same inventory to a viewer.
 */
package dev.playersettings.gui;

import dev.playersettings.PlayerSettings;
import dev.playersettings.model.PlayerData;
import dev.playersettings.model.Setting;
import dev.playersettings.util.SoundUtil;
import dev.playersettings.util.TextUtil;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public final class SettingsGUI implements InventoryHolder {

    private final PlayerSettings plugin;
    private final Player target;
    private final Inventory inventory;

    public SettingsGUI(PlayerSettings plugin, Player target) {
        this.plugin = plugin;
        this.target = target;
        // Bukkit only accepts chest sizes that are a multiple of 9, so a configured size like 30
        // makes createInventory throw.
        int size = plugin.getConfig().getInt("gui.size", 36);
        String title = plugin.getConfig().getString("gui.title", "<dark_gray>Player Settings");
        this.inventory = Bukkit.createInventory(this, size, TextUtil.parse(title));
        populate();
    }

    private void populate() {
        // The background goes first so that the setting items overwrite filler in their slots.
        fillBackground();
        // May load the target's data from the database on this thread if it is not cached yet.
        PlayerData data = plugin.getDataManager().get(target);
        ConfigurationSection sec = plugin.getConfig().getConfigurationSection("settings");
        if (sec == null) return;
        for (String key : sec.getKeys(false)) {
            Setting setting = Setting.fromKey(key);
            if (setting == null) continue;
            ConfigurationSection s = sec.getConfigurationSection(key);
            if (s == null) continue;
            int slot = s.getInt("slot", -1);
            // Slots outside 0 to size minus 1 are skipped, for example slot 40 in a 36-slot menu.
            if (slot < 0 || slot >= inventory.getSize()) continue;
            inventory.setItem(slot, buildItem(s, data.isEnabled(setting)));
        }
    }

    private void fillBackground() {
        ConfigurationSection filler = plugin.getConfig().getConfigurationSection("gui.filler");
        // With no filler section there is no background; with a section the filler is on unless
        // enabled is false.
        if (filler == null || !filler.getBoolean("enabled", true)) return;
        Material mat = Material.matchMaterial(filler.getString("material", "GRAY_STAINED_GLASS_PANE"));
        // An unknown material name falls back to the gray pane.
        if (mat == null) mat = Material.GRAY_STAINED_GLASS_PANE;
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(TextUtil.parse(filler.getString("name", " ")));
        meta.lore(List.of());
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
        item.setItemMeta(meta);
        for (int i = 0; i < inventory.getSize(); i++) inventory.setItem(i, item);
    }

    public ItemStack buildItem(ConfigurationSection sec, boolean enabled) {
        // Picks the enabled- or disabled- config keys, and green or red dye when a key is missing
        // or names no known material.
        String matKey = enabled ? sec.getString("enabled-material", "GREEN_DYE") : sec.getString("disabled-material", "RED_DYE");
        Material mat = Material.matchMaterial(matKey);
        if (mat == null) mat = enabled ? Material.GREEN_DYE : Material.RED_DYE;
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(TextUtil.parse(sec.getString(enabled ? "enabled-name" : "disabled-name", "Setting")));
        meta.lore(TextUtil.parseList(sec.getStringList(enabled ? "enabled-lore" : "disabled-lore")));

        int customModelData = sec.getInt("custom-model-data", 0);
        // Custom model data is applied only when it is positive, so 0 or a negative value leaves
        // the item without it.
        if (customModelData > 0) meta.setCustomModelData(customModelData);

        if (sec.getBoolean("glow", false)) {
            // The glow comes from a hidden enchantment on the item.
            meta.addEnchant(Enchantment.UNBREAKING, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
        item.setItemMeta(meta);
        return item;
    }

    public void refreshSlot(Setting setting, boolean enabled) {
        ConfigurationSection sec = plugin.getConfig().getConfigurationSection("settings." + setting.getKey());
        if (sec == null) return;
        int slot = sec.getInt("slot", -1);
        // Uses the same range check as populate, so a slot the menu never drew is never drawn
        // here.
        if (slot < 0 || slot >= inventory.getSize()) return;
        inventory.setItem(slot, buildItem(sec, enabled));
    }

    public void open(Player viewer) {
        viewer.openInventory(inventory);
        SoundUtil.play(viewer, plugin.getConfig().getString("sounds.open", "block.chest.open"));
    }

    public Player getTarget() {
        return target;
    }

    @Override
    public @NotNull Inventory getInventory() {
        return inventory;
    }
}
