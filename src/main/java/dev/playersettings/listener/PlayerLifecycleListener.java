/*
 * Handles join, quit and respawn for per-player settings. On join it starts an asynchronous load
 * and, 20 ticks later, applies visibility hiding in both directions. On quit it clears GUI state
 * and unloads the player's data. On respawn, if the setting is on, it may charge the player
 * through Vault and then equip configured armor. Each delayed task first checks isOnline, since
 * the player can leave before it runs.
 */
package dev.playersettings.listener;

import dev.playersettings.PlayerSettings;
import dev.playersettings.model.Setting;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public final class PlayerLifecycleListener implements Listener {

    private final PlayerSettings plugin;

    public PlayerLifecycleListener(PlayerSettings plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // loadAsync returns before the data is ready, which is why the visibility pass below is
        // delayed by 20 ticks instead of reading settings now.
        plugin.getDataManager().loadAsync(player.getUniqueId());

        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            if (!player.isOnline()) return;
            // A joiner with visibility turned off has every other online player hidden from them.
            if (!plugin.getDataManager().isEnabled(player, Setting.PLAYER_VISIBILITY)) {
                for (Player other : plugin.getServer().getOnlinePlayers()) {
                    if (!other.equals(player)) player.hidePlayer(plugin, other);
                }
            }
            // Second pass: each other player who turned visibility off also hides the newcomer, so
            // their choice covers players who join later.
            for (Player other : plugin.getServer().getOnlinePlayers()) {
                if (other.equals(player)) continue;
                if (!plugin.getDataManager().isEnabled(other, Setting.PLAYER_VISIBILITY)) {
                    other.hidePlayer(plugin, player);
                }
            }
        }, 20L);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Both calls are keyed by UUID and drop this player's GUI state and cached settings.
        plugin.getGuiManager().clearPlayer(player.getUniqueId());
        plugin.getDataManager().unload(player.getUniqueId());
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        // The setting is checked at respawn time; when it is off, nothing is scheduled.
        if (!plugin.getDataManager().isEnabled(player, Setting.CHAINMAIL_ON_RESPAWN)) return;

        // One tick of delay places the armor after the respawn has finished, not during the event.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            if (!player.isOnline()) return;

            Economy eco = plugin.getEconomy();
            double cost = plugin.getConfig().getDouble("chainmail-on-respawn.cost", 1000.0);
            // With no economy hooked (eco null) the armor is free; with one, a balance below the
            // cost (default 1000) sends the message and gives no items.
            if (eco != null && eco.getBalance(player) < cost) {
                player.sendMessage(plugin.getMessages().get("chainmail-insufficient-funds"));
                return;
            }

            if (eco != null) {
                eco.withdrawPlayer(player, cost);
            }

            // slots and defaults are parallel arrays; index i picks both the config path and the
            // switch case, e.g. i=2 reads chainmail-on-respawn.armor.leggings, defaulting to
            // CHAINMAIL_LEGGINGS.
            String[] slots = {"helmet", "chestplate", "leggings", "boots"};
            String[] defaults = {"CHAINMAIL_HELMET", "CHAINMAIL_CHESTPLATE", "CHAINMAIL_LEGGINGS", "CHAINMAIL_BOOTS"};
            for (int i = 0; i < slots.length; i++) {
                String matName = plugin.getConfig().getString("chainmail-on-respawn.armor." + slots[i], defaults[i]);
                Material mat = Material.matchMaterial(matName);
                // A name that matches no material leaves that slot unchanged; the other slots
                // still get their items.
                if (mat == null) continue;
                switch (i) {
                    // Each setter replaces whatever the slot held before.
                    case 0 -> player.getInventory().setHelmet(new ItemStack(mat));
                    case 1 -> player.getInventory().setChestplate(new ItemStack(mat));
                    case 2 -> player.getInventory().setLeggings(new ItemStack(mat));
                    case 3 -> player.getInventory().setBoots(new ItemStack(mat));
                }
            }
        }, 1L);
    }
}
