/*
 * Handles the settings command and its tab completion. Non-players get the player-only message,
 * and players need the use permission. With no arguments the sender opens their own settings menu.
 * Any argument also needs the admin permission: the first word picks reset, enable or disable for
 * a named online player, or else is taken as a player name whose menu the sender opens. The work
 * goes to the plugin's GUI manager and data manager, and every reply text comes from the plugin's
 * message store by key.
 */
package dev.playersettings.command;

import dev.playersettings.PlayerSettings;
import dev.playersettings.model.Setting;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public final class SettingCommand implements CommandExecutor, TabCompleter {
    private final PlayerSettings plugin;

    public SettingCommand(PlayerSettings plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getMessages().get("player-only"));
            return true;
        }
        if (!player.hasPermission("playersettings.use")) {
            player.sendMessage(plugin.getMessages().get("no-permission"));
            return true;
        }
        // With no arguments the sender is both viewer and target, and only the use permission
        // checked above is needed.
        if (args.length == 0) {
            plugin.getGuiManager().open(player, player);
            return true;
        }
        // Every form with arguments needs the admin permission on top of the use permission.
        if (!player.hasPermission("playersettings.admin")) {
            player.sendMessage(plugin.getMessages().get("no-permission"));
            return true;
        }
        // Subcommands match case-insensitively, so RESET works like reset; any other first word
        // falls to default and is used as a player name.
        switch (args[0].toLowerCase()) {
            case "reset" -> {
                if (args.length < 2) {
                    player.sendMessage(plugin.getMessages().get("usage"));
                    return true;
                }
                // getPlayerExact matches a full online player name and yields null for anyone
                // offline or misspelled.
                Player target = Bukkit.getPlayerExact(args[1]);
                if (target == null) {
                    player.sendMessage(plugin.getMessages().get("player-not-found"));
                    return true;
                }
                // get(target) returns the cached data or loads it, then resetToDefaults writes the
                // configured defaults and queues an asynchronous save.
                plugin.getDataManager().resetToDefaults(plugin.getDataManager().get(target));
                // The extra arguments are placeholder and value pairs that are substituted into
                // the message.
                player.sendMessage(plugin.getMessages().get("admin-reset", "{player}", target.getName()));
            }
            case "enable" -> handleForceSet(player, args, true);
            case "disable" -> handleForceSet(player, args, false);
            default -> {
                Player target = Bukkit.getPlayerExact(args[0]);
                if (target == null) {
                    player.sendMessage(plugin.getMessages().get("player-not-found"));
                    return true;
                }
                plugin.getGuiManager().open(player, target);
                player.sendMessage(plugin.getMessages().get("admin-opened", "{player}", target.getName()));
            }
        }
        return true;
    }

    /**
     * Expects args as subcommand, player name, setting key, for example enable Alex followed by a
     * key; fewer than three words gives the usage message.
     */
    private void handleForceSet(Player sender, String[] args, boolean value) {
        if (args.length < 3) {
            sender.sendMessage(plugin.getMessages().get("usage"));
            return;
        }
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            sender.sendMessage(plugin.getMessages().get("player-not-found"));
            return;
        }
        // fromKey yields null for an unknown key, and the raw text the sender typed is echoed back
        // in the reply.
        Setting setting = Setting.fromKey(args[2]);
        if (setting == null) {
            sender.sendMessage(plugin.getMessages().get("setting-not-found", "{setting}", args[2]));
            return;
        }
        // This changes the stored value only; the visibility effect that GuiManager applies after
        // a menu click is not run on this path.
        plugin.getDataManager().set(target, setting, value);
        sender.sendMessage(plugin.getMessages().get(value ? "admin-enabled" : "admin-disabled",
                "{setting}", setting.getDisplayName(), "{player}", target.getName()));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Console senders and players without the admin permission get no suggestions at all.
        if (!(sender instanceof Player player) || !player.hasPermission("playersettings.admin")) return List.of();
        // First word: the three subcommands plus online names, filtered by case-insensitive
        // prefix, so typing re offers reset and any player whose name starts with re.
        if (args.length == 1) {
            String in = args[0].toLowerCase();
            return Stream.concat(Stream.of("reset", "enable", "disable"),
                            Bukkit.getOnlinePlayers().stream().map(Player::getName))
                    .filter(s -> s.toLowerCase().startsWith(in))
                    .toList();
        }
        // Second word after a subcommand: online player names, filtered the same way.
        if (args.length == 2 && List.of("reset", "enable", "disable").contains(args[0].toLowerCase())) {
            String in = args[1].toLowerCase();
            return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                    .filter(n -> n.toLowerCase().startsWith(in)).toList();
        }
        // Third word after enable or disable: setting keys, compared as they are against the
        // lowercased input.
        if (args.length == 3 && List.of("enable", "disable").contains(args[0].toLowerCase())) {
            String in = args[2].toLowerCase();
            return Arrays.stream(Setting.values())
                    .map(Setting::getKey)
                    .filter(k -> k.startsWith(in))
                    .toList();
        }
        return List.of();
    }
}
