// Stand-in for Paper's org.bukkit.Location: a world and a point in it.
package org.bukkit;

public final class Location {
    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double distanceSquared(Location o) {
        // Null o gives NullPointerException here; Bukkit throws IllegalArgumentException.
        if (o.world != world) throw new IllegalArgumentException("Cannot measure distance between worlds");
        return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
    }
}
