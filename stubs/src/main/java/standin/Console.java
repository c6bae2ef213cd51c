// Stand-in Paper server's console: loads the plug-in jar named on the command line as a server
// loads a plug-in, enables it, then runs each line of standard input on the main thread, where due
// delayed tasks run first. The verbs are listed in the README.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import io.papermc.paper.plugin.configuration.PluginMeta;
import me.clip.placeholderapi.PlaceholderAPI;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Console {
    private static final Sound EXPLOSION = Sound.sound(Key.key("entity.generic.explode"), Sound.Source.BLOCK, 4f, 1f);
    private static final List<String> MONSTERS = List.of("ZOMBIE", "SKELETON", "CREEPER", "SPIDER");

    private final Server server;
    private final PrintStream out;
    private final File root;
    private final Economy economy = new Economy();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            out.println("[CONSOLE] " + plain(message));
        }
    };
    private JavaPlugin plugin;
    private boolean running = true;

    /** root holds plugins/; otherPlugins are the stand-in plug-ins present (Vault, PlaceholderAPI). */
    public Console(File root, PrintStream out, String... otherPlugins) {
        this.root = root;
        this.out = out;
        server = new Server(out);
        Bukkit.setServer(server);
        server.getPluginManager().enabledPlugins.addAll(List.of(otherPlugins));
        if (server.getPluginManager().isPluginEnabled("Vault")) server.getServicesManager().register(Economy.class, economy);
    }

    /** Reads plugin.yml from the jar (or classes folder), makes its main class and enables it. */
    public JavaPlugin load(URL jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar}, Console.class.getClassLoader());
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        if (description.get("commands") instanceof Map<?, ?> commands) {
            commands.keySet().forEach(c -> server.commands.put(String.valueOf(c), new PluginCommand()));
        }
        if (description.get("permissions") instanceof Map<?, ?> permissions) {
            permissions.forEach((p, v) -> server.permissionDefaults.put(String.valueOf(p),
                    v instanceof Map<?, ?> m ? String.valueOf(m.get("default")) : "op"));
        }
        plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
        plugin.init(server, new PluginMeta(name, String.valueOf(description.get("version"))), new File(root, "plugins/" + name));
        plugin.onEnable();
        // The plug-in counts as enabled only after onEnable returns, whereas Paper marks it
        // enabled before calling onEnable, so isPluginEnabled on its own name is false during
        // onEnable here.
        server.getPluginManager().enabledPlugins.add(name);
        return plugin;
    }

    /** Runs one console line on the calling (main) thread, after the ticks that have come due. */
    public void run(String line) throws InterruptedException {
        // Due delayed tasks run only here, before each line and after wait, whereas Paper's server
        // ticks by itself twenty times a second.
        server.getScheduler().catchUp();
        String[] w = line.trim().split(" +");
        try {
            switch (w[0]) {
                case "join" -> {
                    Player p = new Player(server, w[1], new Location(server.getWorld(w.length > 2 ? w[2] : "world"), 0, 64, 0));
                    server.getOnlinePlayers().add(p);
                    call(new PlayerJoinEvent(p));
                }
                case "perm" -> Arrays.stream(w, 2, w.length).forEach(player(w[1])::grant);
                case "op" -> player(w[1]).setOp(true);
                case "tab" -> {
                    String[] words = after(line, 2).substring(1).split(" ", -1);
                    out.println(String.join(" ", server.commands.get(words[0])
                            .tabComplete(player(w[1]), words[0], Arrays.copyOfRange(words, 1, words.length))));
                }
                case "show" -> {
                    Inventory inv = player(w[1]).getOpenInventory();
                    for (int i = 0; inv != null && i < inv.getSize(); i++) {
                        ItemStack item = inv.getItem(i);
                        if (item != null) out.println(i + " " + item.getType() + " " + plain(item.getItemMeta().displayName()));
                    }
                }
                case "click" -> {
                    Player p = player(w[1]);
                    Inventory inv = p.getOpenInventory();
                    int slot = Integer.parseInt(w[2]);
                    InventoryClickEvent event = new InventoryClickEvent(p, inv, slot);
                    call(event);
                    // An uncancelled click only empties the slot here, whereas Paper moves the
                    // item as the click type says.
                    if (!event.isCancelled()) inv.setItem(slot, null);
                }
                case "close" -> player(w[1]).closeInventory();
                case "tp" -> player(w[1]).teleport(location(w, 2));
                case "spawn" -> {
                    Location at = location(w, 2);
                    CreatureSpawnEvent event = new CreatureSpawnEvent(MONSTERS.contains(w[1]) ? new Monster(at) : new Entity(at));
                    call(event);
                    out.println(event.isCancelled() ? "cancelled" : "spawned");
                }
                case "explode" -> {
                    Location at = location(w, 1);
                    // ExplosionPrimeEvent here has no cancel flag, unlike Paper's, so the sound
                    // below plays whatever the listeners do.
                    call(new ExplosionPrimeEvent(new Entity(at)));
                    // The explosion follows in the same tick; its sound reaches players within 64 blocks.
                    for (Player p : at.getWorld().getPlayers()) {
                        if (p.getLocation().distanceSquared(at) < 4096) p.playSound(EXPLOSION);
                    }
                }
                case "respawn" -> call(new PlayerRespawnEvent(player(w[1])));
                case "armor" -> out.println("[" + w[1] + "] armor " + Stream.of(player(w[1]).getInventory().getArmorContents())
                        .map(i -> i == null ? "none" : i.getType().name()).collect(Collectors.joining(" ")));
                case "sees" -> out.println(w[1] + " sees " + w[2] + ": " + player(w[1]).canSee(player(w[2])));
                case "balance" -> {
                    if (w.length > 2) economy.setBalance(player(w[1]), Double.parseDouble(w[2]));
                    else out.println("[" + w[1] + "] balance " + economy.getBalance(player(w[1])));
                }
                case "papi" -> out.println(PlaceholderAPI.setPlaceholders(player(w[1]), after(line, 2)));
                case "wait" -> {
                    Thread.sleep(Long.parseLong(w[1]) * 50);
                    server.getScheduler().catchUp();
                }
                case "quit" -> {
                    Player p = player(w[1]);
                    call(new PlayerQuitEvent(p));
                    server.getOnlinePlayers().remove(p);
                }
                case "stop" -> {
                    plugin.onDisable();
                    server.getScheduler().shutdown();
                    running = false;
                }
                default -> {
                    // NAME: /COMMAND ARGS, or console: /COMMAND ARGS
                    if (!w[0].endsWith(":") || w.length < 2) {
                        out.println("unknown line: " + line);
                        return;
                    }
                    String name = w[0].substring(0, w[0].length() - 1);
                    String[] words = after(line, 1).substring(1).split(" ", -1);
                    PluginCommand command = server.commands.get(words[0]);
                    if (command == null) out.println("Unknown command: " + words[0]);
                    else command.execute(name.equals("console") ? console : player(name), words[0], Arrays.copyOfRange(words, 1, words.length));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException("no player online named " + name);
        return player;
    }

    private Location location(String[] w, int from) {
        return new Location(server.getWorld(w[from]), Double.parseDouble(w[from + 1]),
                Double.parseDouble(w[from + 2]), Double.parseDouble(w[from + 3]));
    }

    /** The text of a line after its first words. */
    private static String after(String line, int words) {
        return line.stripLeading().split(" +", words + 1)[words];
    }

    private static String plain(Component component) {
        return component == null ? "" : PlainTextComponentSerializer.plainText().serialize(component);
    }

    /** Arguments: the plug-in jar, then the names of the stand-in plug-ins present. */
    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."), System.out, Arrays.copyOfRange(args, 1, args.length));
        console.load(new File(args[0]).toURI().toURL());
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
            for (String line; console.running && (line = in.readLine()) != null; ) {
                if (!line.isBlank()) console.run(line);
            }
        }
        if (console.running) console.run("stop");
    }
}
