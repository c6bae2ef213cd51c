// Stand-in for Paper's org.bukkit.entity.Entity: something at a location.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private Location location;

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always returns true and fires no event, unlike Paper.
     */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }
}
