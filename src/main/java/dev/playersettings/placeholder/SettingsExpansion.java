/*
 * Registers a PlaceholderAPI expansion under the identifier playersettings. The placeholder
 * parameter names a setting key, e.g. %playersettings_team_chat%, and resolves to "enabled" or
 * "disabled" using the data manager.
 */
package dev.playersettings.placeholder;

import dev.playersettings.PlayerSettings;
import dev.playersettings.model.Setting;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingsExpansion extends PlaceholderExpansion {

    private final PlayerSettings plugin;

    public SettingsExpansion(PlayerSettings plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "playersettings";
    }

    @Override
    public @NotNull String getAuthor() {
        return "PlayerSettings";
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getPluginMeta().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public @Nullable String onRequest(OfflinePlayer player, @NotNull String params) {
        // A null player yields "unknown"; an unrecognised key yields null, which PlaceholderAPI
        // treats as unhandled.
        if (player == null) return "unknown";
        Setting setting = Setting.fromKey(params);
        if (setting == null) return null;
        // Looks the player up by UUID, so offline players are queried as well.
        boolean enabled = plugin.getDataManager().isEnabled(player.getUniqueId(), setting);
        return enabled ? "enabled" : "disabled";
    }
}
