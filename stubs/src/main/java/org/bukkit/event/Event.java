// Stand-in for Paper's org.bukkit.event.Event: what PluginManager.callEvent hands to listeners.
package org.bukkit.event;

public abstract class Event {
}
