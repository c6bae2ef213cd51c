/*
 * Opens settings menus and handles clicks in them, tracking each viewer's open menu and the times
 * of their last open and last click. open refuses viewers in worlds listed under disabled-worlds,
 * allows at most one open per 500 ms per viewer, and then builds a SettingsGUI for the target.
 * handleClick maps a slot back to a Setting through the config's settings section and checks a
 * per-setting permission. It then flips the target's value through the data manager, redraws that
 * one slot and sends a message and a sound to the viewer. clearPlayer drops all three per-player
 * entries.
 */
package dev.playersettings.gui;

import dev.playersettings.PlayerSettings;
import dev.playersettings.model.Setting;
import dev.playersettings.util.SoundUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public final class GuiManager {

    private final PlayerSettings plugin;
    /**
     * Keyed by the viewer's UUID, not the target's, so an admin viewing someone else's menu is
     * tracked under the admin.
     */
    private final Map<UUID, SettingsGUI> openGuis = new ConcurrentHashMap<>();
    private final Map<UUID, Long> clickCooldowns = new ConcurrentHashMap<>();
    private final Map<UUID, Long> openCooldowns = new ConcurrentHashMap<>();

    public GuiManager(PlayerSettings plugin) {
        this.plugin = plugin;
    }

    public void open(Player viewer, Player target) {
        List<String> disabled = plugin.getConfig().getStringList("disabled-worlds");
        if (disabled.contains(viewer.getWorld().getName())) {
            viewer.sendMessage(plugin.getMessages().get("disabled-world"));
            return;
        }
        long now = System.currentTimeMillis();
        // An open at 1000 ms followed by one at 1300 ms returns silently, since 300 < 500; with no
        // entry the default of 0 lets the first open pass.
        if (now - openCooldowns.getOrDefault(viewer.getUniqueId(), 0L) < 500) return;
        // The timestamp is stored only after the world check, so a refusal there does not start
        // the cooldown.
        openCooldowns.put(viewer.getUniqueId(), now);

        SettingsGUI gui = new SettingsGUI(plugin, target);
        // Replaces any menu this viewer had before.
        openGuis.put(viewer.getUniqueId(), gui);
        gui.open(viewer);
    }

    /**
     * Returns true only when a toggle was applied; false covers the cooldown, a slot with no
     * setting and a missing permission.
     */
    public boolean handleClick(Player viewer, SettingsGUI gui, int slot) {
        // Click cooldown check
        long now = System.currentTimeMillis();
        int cooldownMs = plugin.getConfig().getInt("cooldown.click-ms", 300);
        // The time is stored even when the click then hits an unmapped slot or is denied, so any
        // click restarts the window (300 ms unless configured).
        if (now - clickCooldowns.getOrDefault(viewer.getUniqueId(), 0L) < cooldownMs) return false;
        clickCooldowns.put(viewer.getUniqueId(), now);

        Setting setting = findSettingBySlot(slot);
        if (setting == null) return false;

        // Permission check for this specific setting
        String perm = plugin.getConfig().getString(
                "settings." + setting.getKey() + ".permission",
                "playersettings.toggle." + setting.getKey());
        // The permission defaults to playersettings.toggle.<key>; a blank string in the config
        // turns the check off for that setting.
        if (!perm.isBlank() && !viewer.hasPermission(perm)) {
            viewer.sendMessage(plugin.getMessages().get("setting-no-permission", "{setting}", setting.getDisplayName()));
            SoundUtil.play(viewer, plugin.getConfig().getString("sounds.no-permission", "entity.villager.no"));
            return false;
        }

        Player target = gui.getTarget();
        // The new value is the inverse of the target's stored value, not the viewer's.
        boolean newValue = !plugin.getDataManager().isEnabled(target, setting);
        plugin.getDataManager().set(target, setting, newValue);
        gui.refreshSlot(setting, newValue);

        // Feedback goes to the viewer even when the target is another player.
        viewer.sendMessage(plugin.getMessages().get(
                newValue ? "setting-enabled" : "setting-disabled",
                "{setting}", setting.getDisplayName()));
        SoundUtil.play(viewer, plugin.getConfig().getString(
                newValue ? "sounds.toggle-on" : "sounds.toggle-off",
                newValue ? "entity.experience_orb.pickup" : "block.note_block.bass"));

        applyImmediateEffect(target, setting, newValue);
        return true;
    }

    private void applyImmediateEffect(Player target, Setting setting, boolean enabled) {
        // Only player visibility has an immediate effect. Turning it off hides every other online
        // player from the target; turning it on shows every online player again.
        if (setting == Setting.PLAYER_VISIBILITY) {
            if (!enabled) {
                for (Player other : plugin.getServer().getOnlinePlayers()) {
                    if (!other.equals(target)) target.hidePlayer(plugin, other);
                }
            } else {
                for (Player other : plugin.getServer().getOnlinePlayers()) {
                    target.showPlayer(plugin, other);
                }
            }
        }
    }

    /**
     * Scans the configured settings in config order and returns the first whose slot equals the
     * click, so if two keys share a slot the first wins; a key with no matching Setting yields
     * null.
     */
    private Setting findSettingBySlot(int slot) {
        ConfigurationSection settings = plugin.getConfig().getConfigurationSection("settings");
        if (settings == null) return null;
        for (String key : settings.getKeys(false)) {
            ConfigurationSection sec = settings.getConfigurationSection(key);
            if (sec != null && sec.getInt("slot", -1) == slot) {
                return Setting.fromKey(key);
            }
        }
        return null;
    }

    public SettingsGUI getOpen(Player viewer) {
        return openGuis.get(viewer.getUniqueId());
    }

    public void close(Player viewer) {
        openGuis.remove(viewer.getUniqueId());
    }

    /**
     * Removes the open menu and both cooldown entries for this UUID.
     */
    public void clearPlayer(UUID uuid) {
        openGuis.remove(uuid);
        clickCooldowns.remove(uuid);
        openCooldowns.remove(uuid);
    }
}
