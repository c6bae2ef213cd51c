package dev.playersettings.listener;

import dev.playersettings.PlayerSettings;
import dev.playersettings.gui.SettingsGUI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Only the GUI that GuiManager tracks for the viewer counts, so closing an older GUI while a new
 * one opens keeps the new one.
 */
public final class GuiListener implements Listener {

    private final PlayerSettings plugin;

    public GuiListener(PlayerSettings plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player viewer)) return;
        SettingsGUI gui = plugin.getGuiManager().getOpen(viewer);
        if (gui == null || event.getInventory() != gui.getInventory()) return;
        // No item may be taken out; only slots of the GUI itself reach handleClick.
        event.setCancelled(true);
        if (event.getRawSlot() < gui.getInventory().getSize()) {
            plugin.getGuiManager().handleClick(viewer, gui, event.getRawSlot());
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player viewer)) return;
        SettingsGUI gui = plugin.getGuiManager().getOpen(viewer);
        if (gui != null && event.getInventory() == gui.getInventory()) plugin.getGuiManager().close(viewer);
    }
}
