// Stand-in for Paper's org.bukkit.entity.HumanEntity: what clicks and closes inventories.
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends Entity {
    public HumanEntity(Location location) {
        super(location);
    }
}
