// Stand-in for Paper's org.bukkit.World: a name and the online players in it.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public final class World {
    private final Server server;
    private final String name;

    World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Player> getPlayers() {
        return server.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).toList();
    }
}
