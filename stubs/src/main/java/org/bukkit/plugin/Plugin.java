// Stand-in for Paper's org.bukkit.plugin.Plugin: who owns a listener, task or hidden player.
package org.bukkit.plugin;

public interface Plugin {
}
