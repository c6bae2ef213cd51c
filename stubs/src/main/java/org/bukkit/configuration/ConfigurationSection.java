// Stand-in for Paper's org.bukkit.configuration.ConfigurationSection: a YAML map read by dotted
// paths, each getter falling back to its default when the value is missing or of another type.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<?, ?> values;

    public ConfigurationSection(Map<?, ?> values) {
        this.values = values;
    }

    private Object get(String path) {
        Object value = values;
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> map)) return null;
            value = map.get(part);
        }
        return value;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<?, ?> e : values.entrySet()) {
            String key = String.valueOf(e.getKey());
            keys.add(key);
            if (deep && e.getValue() instanceof Map<?, ?> map) {
                new ConfigurationSection(map).getKeys(true).forEach(k -> keys.add(key + "." + k));
            }
        }
        return keys;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new ConfigurationSection(map) : null;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        // A section here gives the default; Bukkit returns its toString instead.
        return value == null || value instanceof Map ? def : String.valueOf(value);
    }

    public List<String> getStringList(String path) {
        // Every element becomes a string here, null and maps included; Bukkit keeps only strings
        // and primitive wrappers.
        return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }
}
