/*
 * Keeps per-player setting flags in a SQLite file named data.db in the plugin data folder, with an
 * in-memory cache keyed by UUID in front of it. init must run first: it opens the connection and
 * makes one integer column per Setting, adding columns for settings the table lacks. Reads go
 * through get, which loads a missing entry synchronously on the calling thread. Writes change the
 * cached PlayerData and then save it in a scheduler async task. loadSync, saveSync and
 * saveAllAndClose are synchronized on this manager because they share one connection, and
 * saveAllAndClose writes every cached entry in one transaction before closing it.
 */
package dev.playersettings.data;

import dev.playersettings.PlayerSettings;
import dev.playersettings.model.PlayerData;
import dev.playersettings.model.Setting;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public final class DataManager {

    private final PlayerSettings plugin;
    /**
     * A ConcurrentHashMap, so async loads and main-thread reads can touch it at the same time.
     */
    private final Map<UUID, PlayerData> cache = new ConcurrentHashMap<>();
    /**
     * The single shared connection, reopened by conn() when it is null or closed.
     */
    private Connection connection;

    public DataManager(PlayerSettings plugin) {
        this.plugin = plugin;
    }

    public void init() {
        plugin.getDataFolder().mkdirs();
        File dbFile = new File(plugin.getDataFolder(), "data.db");
        try {
            // Loads the SQLite JDBC driver class; any failure here or in table creation is
            // rethrown unchecked, so init fails loudly.
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getAbsolutePath());
            // Each statement commits on its own, except inside saveAllAndClose, which switches
            // this off.
            connection.setAutoCommit(true);
            createTable();
        } catch (Exception e) {
            throw new RuntimeException("Failed to initialize SQLite database", e);
        }
    }

    private void createTable() throws SQLException {
        // Builds for example CREATE TABLE IF NOT EXISTS player_settings (uuid VARCHAR(36) PRIMARY
        // KEY, a INTEGER NOT NULL DEFAULT 1, b INTEGER NOT NULL DEFAULT 1); 1 means on and 0 off.
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS player_settings (uuid VARCHAR(36) PRIMARY KEY");
        for (Setting s : Setting.values()) sb.append(", ").append(s.getKey()).append(" INTEGER NOT NULL DEFAULT 1");
        sb.append(")");
        try (Statement stmt = connection.createStatement()) {
            stmt.execute(sb.toString());
        }
        // Migrate: add any missing columns
        for (Setting s : Setting.values()) {
            try (Statement stmt = connection.createStatement()) {
                // On a table that already has every column, each ALTER fails and is ignored; only
                // settings the table lacks gain a column, and existing rows get the default of 1
                // in it.
                stmt.execute("ALTER TABLE player_settings ADD COLUMN " + s.getKey() + " INTEGER NOT NULL DEFAULT 1");
            } catch (SQLException ignored) {
                // Column already exists
            }
        }
    }

    /**
     * Unlike init, this reopen path does not run createTable; it is what lets calls made after
     * saveAllAndClose reconnect.
     */
    private Connection conn() throws SQLException {
        if (connection == null || connection.isClosed()) {
            File dbFile = new File(plugin.getDataFolder(), "data.db");
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getAbsolutePath());
            connection.setAutoCommit(true);
        }
        return connection;
    }

    /**
     * Blocking read. A missing row is inserted with the current values straight away. On SQL error
     * the fresh PlayerData is still returned. Loads and saves are synchronized, since async tasks
     * and the main thread share the one connection.
     */
    private synchronized PlayerData loadSync(UUID uuid) {
        PlayerData data = new PlayerData(uuid);
        try (PreparedStatement ps = conn().prepareStatement("SELECT * FROM player_settings WHERE uuid = ?")) {
            ps.setString(1, uuid.toString());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                for (Setting s : Setting.values()) {
                    // A stored 1 reads as enabled, and any other integer reads as disabled.
                    data.set(s, rs.getInt(s.getKey()) == 1);
                }
                data.markClean();
            } else {
                // saveSync is synchronized on the same object, and Java monitors are reentrant, so
                // calling it while loadSync holds the lock does not deadlock.
                saveSync(data);
            }
        } catch (SQLException e) {
            plugin.getLogger().warning("Failed to load data for " + uuid + ": " + e.getMessage());
        }
        return data;
    }

    private synchronized void saveSync(PlayerData data) {
        // With two settings a and b this yields INSERT OR REPLACE INTO player_settings (uuid, a,
        // b) VALUES (?, ?, ?).
        StringBuilder cols = new StringBuilder("INSERT OR REPLACE INTO player_settings (uuid");
        StringBuilder vals = new StringBuilder("VALUES (?");
        for (Setting s : Setting.values()) {
            cols.append(", ").append(s.getKey());
            vals.append(", ?");
        }
        String sql = cols + ") " + vals + ")";
        try (PreparedStatement ps = conn().prepareStatement(sql)) {
            ps.setString(1, data.getUuid().toString());
            // Index 1 holds the uuid, so setting values start at 2, in the same Setting.values()
            // order used for the column list.
            int i = 2;
            for (Setting s : Setting.values()) {
                ps.setInt(i++, data.isEnabled(s) ? 1 : 0);
            }
            ps.executeUpdate();
            // markClean runs only after the write succeeds; on an SQL error the data is left as it
            // was and a warning is logged.
            data.markClean();
        } catch (SQLException e) {
            plugin.getLogger().warning("Failed to save data for " + data.getUuid() + ": " + e.getMessage());
        }
    }

    public PlayerData get(UUID uuid) {
        // computeIfAbsent runs loadSync on the caller's thread the first time, so a first get on
        // the main thread waits on the database; the map applies the loader at most once per
        // absent key.
        return cache.computeIfAbsent(uuid, this::loadSync);
    }

    public PlayerData get(Player player) {
        return get(player.getUniqueId());
    }

    public boolean isEnabled(UUID uuid, Setting setting) {
        return get(uuid).isEnabled(setting);
    }

    public boolean isEnabled(Player player, Setting setting) {
        return get(player).isEnabled(setting);
    }

    /**
     * The new value is visible through the cache at once, and the disk write happens later in an
     * async task.
     */
    public void set(Player player, Setting setting, boolean value) {
        PlayerData data = get(player);
        data.set(setting, value);
        saveAsync(data);
    }

    public void loadAsync(UUID uuid) {
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            PlayerData data = loadSync(uuid);
            // Keeps an entry a get() cached meanwhile, which may already hold a newer change.
            cache.putIfAbsent(uuid, data);
        });
    }

    public void saveAsync(PlayerData data) {
        // The task saves the same PlayerData object, so it writes whatever values that object
        // holds when it runs.
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> saveSync(data));
    }

    public void unload(UUID uuid) {
        // The entry is taken out of the cache and then saved asynchronously; nothing is saved for
        // a UUID that was not cached.
        PlayerData data = cache.remove(uuid);
        if (data != null) {
            plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> saveSync(data));
        }
    }

    public void resetToDefaults(PlayerData data) {
        for (Setting s : Setting.values()) {
            // Reads settings.<key>.default from the config, falling back to the Setting's own
            // default value.
            boolean def = plugin.getConfig().getBoolean("settings." + s.getKey() + ".default", s.getDefaultValue());
            data.set(s, def);
        }
        saveAsync(data);
    }

    public synchronized void saveAllAndClose() {
        // Returns at once if no connection was ever opened.
        if (connection == null) return;
        try {
            // With autocommit off, every saveSync below commits together; per-entry errors are
            // logged inside saveSync and do not stop the loop.
            connection.setAutoCommit(false);
            for (PlayerData d : cache.values()) saveSync(d);
            connection.commit();
        } catch (SQLException e) {
            plugin.getLogger().warning("Bulk save error: " + e.getMessage());
        } finally {
            // The connection is closed even after an error, and any later conn() call opens a new
            // one.
            try { if (!connection.isClosed()) connection.close(); } catch (SQLException ignored) {}
        }
    }
}
