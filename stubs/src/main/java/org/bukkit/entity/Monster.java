// Stand-in for Paper's org.bukkit.entity.Monster: a hostile creature.
package org.bukkit.entity;

import org.bukkit.Location;

public class Monster extends Entity {
    public Monster(Location location) {
        super(location);
    }
}
