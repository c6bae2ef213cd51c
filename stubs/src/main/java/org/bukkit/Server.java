// Stand-in for Paper's org.bukkit.Server: holds the online players, worlds, scheduler, plugin and
// services managers, and the permission defaults read from plugin.yml.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Server {
    private final List<Player> players = new ArrayList<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    /** The commands that plugin.yml declares, by name. */
    public final Map<String, PluginCommand> commands = new HashMap<>();
    /** Permission name to its plugin.yml default: true, op or false. */
    public final Map<String, String> permissionDefaults = new HashMap<>();
    /** Where whatever reaches a player is printed. */
    public final PrintStream out;

    public Server(PrintStream out) {
        this.out = out;
    }

    public List<Player> getOnlinePlayers() {
        return players;
    }

    public Player getPlayerExact(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Returns the world of that name, made on first use. */
    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, n -> new World(this, n));
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }
}
