// Stand-in for Paper's org.bukkit.event.entity.CreatureSpawnEvent: a cancelled spawn does not happen.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * No spawn reason here, unlike Paper's event, which has getSpawnReason.
 */
public final class CreatureSpawnEvent extends Event implements Cancellable {
    private final Entity entity;
    private boolean cancelled;

    public CreatureSpawnEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public Location getLocation() {
        return entity.getLocation();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
