/*
 * Cancels hostile mob spawns near players who turned on DISABLE_MOB_SPAWNS, and stops the
 * explosion sound for nearby players whose EXPLOSION_PARTICLES setting is off. Both handlers scan
 * only the players in the event's world. They compare squared distances with a squared radius, so
 * no square roots are taken. Each player's setting is read through the plugin's data manager.
 */
package dev.playersettings.listener;

import dev.playersettings.PlayerSettings;
import dev.playersettings.model.Setting;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.SoundStop;

import org.bukkit.Location;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;

public final class BehaviorListener implements Listener {

    /**
     * Built once and shared by every scheduled stop; it stops any sound with this key, whatever
     * its source.
     */
    private static final SoundStop EXPLOSION_SOUND = SoundStop.named(Key.key("entity.generic.explode"));

    private final PlayerSettings plugin;

    public BehaviorListener(PlayerSettings plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        // Only Monster entities are checked, so passive mobs always spawn.
        if (!(event.getEntity() instanceof Monster)) return;

        Location loc = event.getLocation();
        // Read from config on every spawn, with a default of 16; squaring lets it compare with
        // distanceSquared, e.g. 16 gives 256, so a player 15 blocks away (225) cancels the spawn.
        double radius = plugin.getConfig().getDouble("disable-mob-spawns.radius", 16.0);
        double radiusSq = radius * radius;

        for (Player player : loc.getWorld().getPlayers()) {
            if (!plugin.getDataManager().isEnabled(player, Setting.DISABLE_MOB_SPAWNS)) continue;
            if (player.getLocation().distanceSquared(loc) <= radiusSq) {
                // One nearby opted-in player is enough, so the loop returns early.
                event.setCancelled(true);
                return;
            }
        }
    }

    /**
     * MONITOR with ignoreCancelled runs only for primes that survived other handlers and leaves
     * the event itself untouched.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onExplosion(ExplosionPrimeEvent event) {
        Location loc = event.getEntity().getLocation();
        // 32 blocks, squared
        double radiusSq = 1024.0;

        // Players who turned explosion effects off get the explosion's sound stopped
        for (Player player : loc.getWorld().getPlayers()) {
            if (plugin.getDataManager().isEnabled(player, Setting.EXPLOSION_PARTICLES)) continue;
            if (player.getLocation().distanceSquared(loc) <= radiusSq) {
                // The explosion follows its prime in the same tick, so its sound is stopped on the next.
                plugin.getServer().getScheduler().runTaskLater(plugin, () -> player.stopSound(EXPLOSION_SOUND), 1L);
            }
        }
    }
}
