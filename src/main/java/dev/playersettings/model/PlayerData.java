/*
 * Holds one player's on/off values keyed by Setting, each seeded from its default. Every call to
 * set raises a dirty flag, so a saver can find changed records and then call markClean.
 */
package dev.playersettings.model;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public final class PlayerData {
    private final UUID uuid;
    private final Map<Setting, Boolean> settings = new EnumMap<>(Setting.class);
    /**
     * volatile, so a change made on one thread is seen by a reader on another.
     */
    private volatile boolean dirty = false;

    public PlayerData(UUID uuid) {
        this.uuid = uuid;
        for (Setting s : Setting.values()) {
            settings.put(s, s.getDefaultValue());
        }
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean isEnabled(Setting setting) {
        // The constructor fills every key; the fallback covers an entry removed through the map
        // getAll exposes.
        return settings.getOrDefault(setting, setting.getDefaultValue());
    }

    public void set(Setting setting, boolean value) {
        settings.put(setting, value);
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void markClean() {
        dirty = false;
    }

    public Map<Setting, Boolean> getAll() {
        // Returns the live map; writes made through it do not set the dirty flag.
        return settings;
    }
}
