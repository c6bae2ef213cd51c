// Stand-in for Paper's org.bukkit.entity.Player: an online player whose messages and sounds are
// printed to the stand-in console as [NAME] text.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.sound.SoundStop;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public final class Player extends HumanEntity implements OfflinePlayer, CommandSender {
    private final Server server;
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final Set<Player> hidden = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Inventory openInventory;
    private boolean op;

    public Player(Server server, String name, Location location) {
        super(location);
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The same offline-mode UUID for a name on every start. */
    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Stand-in only: grants one permission. */
    public void grant(String permission) {
        permissions.add(permission);
    }

    /** A granted permission or op, else the plugin.yml default; undeclared ones are for ops only. */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission) || "true".equals(server.permissionDefaults.get(permission));
    }

    @Override
    public void sendMessage(Component message) {
        server.out.println("[" + name + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    @Override
    public void playSound(Sound sound) {
        server.out.println("[" + name + "] sound " + sound.name().asString());
    }

    public void stopSound(SoundStop stop) {
        server.out.println("[" + name + "] sound " + stop.sound().asString() + " stopped");
    }

    public void hidePlayer(Plugin plugin, Player player) {
        hidden.add(player);
    }

    public void showPlayer(Plugin plugin, Player player) {
        hidden.remove(player);
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player);
    }

    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Stand-in only: the top inventory open now, or null. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    /** Closes the inventory open before, as the server does, then opens this one. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
    }

    public void closeInventory() {
        if (openInventory == null) return;
        server.getPluginManager().callEvent(new InventoryCloseEvent(this, openInventory));
        openInventory = null;
    }
}
