package dev.playersettings;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Runs the plugin built into target/classes on the stand-in server, as the README's start does,
 * in a fresh folder for each test.
 */
abstract class StandInTest {

    @TempDir
    File dir;
    Console console;
    PlayerSettings plugin;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    void start(String... otherPlugins) throws Exception {
        console = new Console(dir, new PrintStream(printed, true, UTF_8), otherPlugins);
        plugin = (PlayerSettings) console.load(new File("target/classes").toURI().toURL());
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) throws Exception {
        printed.reset();
        for (String line : lines) console.run(line);
        return printed.toString(UTF_8);
    }

    static UUID uuid(String player) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(UTF_8));
    }

    Connection database() throws Exception {
        return DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "plugins/PlayerSettings/data.db"));
    }

    /** The value data.db holds for a player's setting, or null without a row. */
    Integer stored(String player, String key) throws Exception {
        try (Connection c = database();
             PreparedStatement ps = c.prepareStatement("SELECT " + key + " FROM player_settings WHERE uuid = ?")) {
            ps.setString(1, uuid(player).toString());
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getInt(1) : null;
        }
    }
}
