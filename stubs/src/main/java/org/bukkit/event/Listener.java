// Stand-in for Paper's org.bukkit.event.Listener: a class whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
