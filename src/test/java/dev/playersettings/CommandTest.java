package dev.playersettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.playersettings.model.Setting;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class CommandTest extends StandInTest {

    @Test
    void startMakesConfigAndTableAndStopSavesCachedPlayersForTheNextStart() throws Exception {
        start();
        assertTrue(new File(dir, "plugins/PlayerSettings/config.yml").isFile());
        try (Connection c = database(); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT count(*) FROM pragma_table_info('player_settings')")) {
            // The table holds the uuid column plus one column per Setting, so adding a Setting
            // changes the expected count.
            assertEquals(1 + Setting.values().length, rs.getInt(1));
        }
        // Each test waits after joins before it reads or changes a player's settings.
        run("join Alice", "wait 20");
        // Changed in the cache only, so only the save on stop can write it.
        plugin.getDataManager().get(uuid("Alice")).set(Setting.FAST_CRYSTALS, true);
        run("stop");
        assertEquals(1, stored("Alice", "fast_crystals"));

        // A fresh start on the same folder builds a new plugin, so this value must come back from
        // data.db, not from the old cache.
        start();
        assertTrue(plugin.getDataManager().isEnabled(uuid("Alice"), Setting.FAST_CRYSTALS));
        run("stop");
    }

    @Test
    void startAddsColumnsMissingFromAnOlderTable() throws Exception {
        new File(dir, "plugins/PlayerSettings").mkdirs();
        try (Connection c = database(); Statement st = c.createStatement()) {
            // An older schema that has only uuid and public_chat.
            st.execute("CREATE TABLE player_settings (uuid VARCHAR(36) PRIMARY KEY, public_chat INTEGER NOT NULL DEFAULT 1)");
        }
        start();
        run("join Alice", "wait 20", "stop");
        // player_visibility was absent from the old table, so a stored 1 shows that start added
        // the column and the save filled it.
        assertEquals(1, stored("Alice", "player_visibility"));
    }

    @Test
    void settingsOpensTheSendersOwnGuiOutsideDisabledWorlds() throws Exception {
        Path config = dir.toPath().resolve("plugins/PlayerSettings/config.yml");
        Files.createDirectories(config.getParent());
        // The edited config is in place before the first start, so saveDefaultConfig keeps it; if
        // the bundled file stops containing exactly disabled-worlds: [], the replace does nothing.
        Files.writeString(config, Files.readString(Path.of("target/classes/config.yml"))
                .replace("disabled-worlds: []", "disabled-worlds: [nether]"));
        start();
        run("join Alice", "join Nora nether", "join Admin", "op Admin", "wait 20",
                "Admin: /settings disable Alice public_chat");

        String shown = run("Alice: /settings", "show Alice");
        // Counts the lines that begin with a slot number, one for each of the GUI's 36 slots.
        assertEquals(36, shown.lines().filter(l -> l.matches("\\d+ .*")).count());
        // Slot 0 is filler, Public Chat is red because the admin disabled it, and Private Messages
        // is green and Fast Crystals red as left at their defaults.
        assertTrue(shown.contains("0 GRAY_STAINED_GLASS_PANE"), shown);
        assertTrue(shown.contains("1 RED_DYE Public Chat"), shown);
        assertTrue(shown.contains("2 GREEN_DYE Private Messages"), shown);
        assertTrue(shown.contains("10 RED_DYE Fast Crystals"), shown);

        // The console is no player, so it is refused.
        assertEquals("[CONSOLE] Only players can use this command.\n", run("console: /settings"));
        assertEquals("[Nora] Settings are disabled in this world.\n", run("Nora: /settings", "show Nora"));
        run("stop");
    }

    @Test
    void adminOpensAnotherOnlinePlayersSettings() throws Exception {
        start();
        run("join Alice", "join Bob", "join Admin", "op Admin", "wait 20", "Admin: /settings enable Alice fast_crystals");

        // The lower-case name still finds Alice, and the reply uses her real name.
        String opened = run("Admin: /settings alice", "show Admin");
        assertTrue(opened.contains("[Admin] Opened the settings of Alice."), opened);
        // Slot 10 shows Alice's enabled Fast Crystals, not the admin's own value.
        assertTrue(opened.contains("10 GREEN_DYE Fast Crystals"), opened);
        assertEquals("[Admin] That player is not online.\n", run("Admin: /settings Ghost"));
        // A player who has quit counts as not online, like a name that never joined.
        assertEquals("[Admin] That player is not online.\n", run("quit Alice", "Admin: /settings Alice"));
        // Bob is not op, so opening another player's settings is refused.
        assertEquals("[Bob] You do not have permission.\n", run("Bob: /settings Admin", "show Bob"));
        run("stop");
    }

    @Test
    void resetPutsEverySettingBackToItsDefaultAndSavesIt() throws Exception {
        start();
        run("join Alice", "join Admin", "op Admin", "wait 20",
                "Admin: /settings enable Alice quick_auction_buy", "Admin: /settings disable Alice public_chat");

        assertEquals("[Admin] Reset the settings of Alice.\n", run("Admin: /settings reset Alice", "wait 4"));
        for (Setting s : Setting.values()) {
            // Every column, not only the two changed above, must hold its Setting's default as 1
            // or 0.
            assertEquals(s.getDefaultValue() ? 1 : 0, stored("Alice", s.getKey()), s.getKey());
        }
        // Reset without a player name only prints the usage.
        assertTrue(run("Admin: /settings reset").contains("[Admin] Usage: /settings"));
        run("stop");
    }

    @Test
    void enableAndDisableWriteTheValueAndSaveIt() throws Exception {
        start();
        run("join Alice", "join Admin", "op Admin", "wait 20");

        // The key is matched in any case.
        assertEquals("[Admin] Enabled Fast Crystals for Alice.\n", run("Admin: /settings enable Alice FAST_CRYSTALS", "wait 4"));
        assertEquals(1, stored("Alice", "fast_crystals"));
        assertEquals("[Admin] Disabled Fast Crystals for Alice.\n", run("Admin: /settings disable Alice fast_crystals", "wait 4"));
        assertEquals(0, stored("Alice", "fast_crystals"));
        // The echoed key is plain text, not MiniMessage.
        assertEquals("[Admin] Unknown setting: <b>nope\n", run("Admin: /settings enable Alice <b>nope"));
        assertTrue(run("Admin: /settings disable Alice").contains("[Admin] Usage: /settings"));
        // The two failed commands left the last value, disabled, in place.
        assertFalse(plugin.getDataManager().isEnabled(uuid("Alice"), Setting.FAST_CRYSTALS));
        run("stop");
    }

    @Test
    void tabCompletesSubcommandsNamesAndKeysForAdminsOnly() throws Exception {
        start();
        run("join Alice", "join Admin", "op Admin");

        // An empty first argument offers the three subcommands, then online names in join order.
        assertEquals("reset enable disable Alice Admin\n", run("tab Admin /settings "));
        // Prefix matching ignores case, so EN gives enable.
        assertEquals("enable\n", run("tab Admin /settings EN"));
        assertEquals("Admin\n", run("tab Admin /settings reset ad"));
        // The third argument completes setting keys by prefix; both pay_alerts and payments start
        // with pa.
        assertEquals("pay_alerts payments\n", run("tab Admin /settings enable Alice PA"));
        // After a player name as the first argument nothing more is offered.
        assertEquals("\n", run("tab Admin /settings Alice x"));
        // Alice is not op, so she gets no completions at all.
        assertEquals("\n", run("tab Alice /settings "));
        run("stop");
    }
}
