package dev.playersettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class ListenerTest extends StandInTest {

    @Test
    void joinAppliesVisibilityBothWaysAndQuitSavesAndForgetsThePlayer() throws Exception {
        start();
        // Alice quits with player_visibility off and rejoins, so her setting must come back after
        // the quit saved it.
        run("join Alice", "join Admin", "op Admin", "wait 20", "Admin: /settings disable Alice player_visibility",
                "Admin: /settings disable Admin fast_crystals", "quit Alice", "wait 4", "join Alice", "join Bob", "wait 20");
        // Alice sees neither Admin, who was already online, nor Bob, who joined later, while the
        // others still see everyone.
        assertEquals("Alice sees Bob: false\nAlice sees Admin: false\nBob sees Alice: true\nAdmin sees Bob: true\n",
                run("sees Alice Bob", "sees Alice Admin", "sees Bob Alice", "sees Admin Bob"));

        // The admin quits with his own GUI open, and the quit alone must save his disabled Fast
        // Crystals.
        run("Admin: /settings", "quit Admin", "wait 4");
        assertEquals(0, stored("Admin", "fast_crystals"));
        assertNull(plugin.getGuiManager().getOpen(Bukkit.getPlayerExact("Alice")));
        run("stop");
    }

    @Test
    void respawnWithChainmailChargesVaultOrRefusesAndIsFreeWithoutIt() throws Exception {
        start("Vault");
        run("join Rich", "join Poor", "join Off", "op Rich", "wait 20", "Rich: /settings enable Rich chainmail_on_respawn",
                "Rich: /settings enable Poor chainmail_on_respawn", "balance Rich 1500", "balance Poor 999",
                "respawn Rich", "respawn Poor", "respawn Off", "wait 2");
        // Rich went from 1500 to 500, a charge of 1000 that Poor's 999 cannot cover; armor is
        // listed boots to helmet.
        assertEquals("[Rich] armor CHAINMAIL_BOOTS CHAINMAIL_LEGGINGS CHAINMAIL_CHESTPLATE CHAINMAIL_HELMET\n[Rich] balance 500.0\n",
                run("armor Rich", "balance Rich"));
        assertEquals("[Poor] armor none none none none\n[Poor] balance 999.0\n", run("armor Poor", "balance Poor"));
        // Off never enabled the setting, so gets nothing.
        assertEquals("[Off] armor none none none none\n", run("armor Off"));
        run("stop");

        // Without Vault the economy is null and Rich gets the armor for free; his setting was
        // saved by the earlier stop.
        start();
        run("join Rich", "wait 20", "respawn Rich", "wait 2");
        assertEquals("[Rich] armor CHAINMAIL_BOOTS CHAINMAIL_LEGGINGS CHAINMAIL_CHESTPLATE CHAINMAIL_HELMET\n", run("armor Rich"));
        run("stop");
    }

    @Test
    void monsterSpawnsNearAPlayerWhoDisabledThemAreCancelled() throws Exception {
        start();
        run("join Alice", "op Alice", "wait 20", "Alice: /settings enable Alice disable_mob_spawns", "join Bob", "tp Bob world 100 64 0");
        // The zombie 16 blocks along x is cancelled and the one at 17 is not; the cow is no
        // monster, the nether holds no such player, and Bob at 100 left spawns on.
        assertEquals("cancelled\nspawned\nspawned\nspawned\nspawned\n", run("spawn ZOMBIE world 16 64 0",
                "spawn ZOMBIE world 17 64 0", "spawn COW world 1 64 0", "spawn ZOMBIE nether 0 64 0", "spawn ZOMBIE world 100 64 0"));
        run("stop");
    }

    @Test
    void explosionsStopSoundsOnlyForNearbyPlayersWhoTurnedThemOff() throws Exception {
        start();
        run("join Near", "join Far", "join On", "op Near", "wait 20", "Near: /settings disable Near explosion_particles",
                "Near: /settings disable Far explosion_particles", "tp Far world 33 64 0");
        String boom = "sound minecraft:entity.generic.explode";
        // Everyone hears the explosion, but only Near, who turned it off and stands close, gets it
        // stopped; Far at 33 blocks keeps it.
        assertEquals("[Near] " + boom + "\n[Far] " + boom + "\n[On] " + boom + "\n[Near] " + boom + " stopped\n",
                run("explode world 0 64 0", "wait 2"));
        run("stop");
    }

    @Test
    void placeholdersShowTheStoredValueAndLeaveUnknownKeys() throws Exception {
        start("PlaceholderAPI");
        run("join Alice", "op Alice", "wait 20", "Alice: /settings enable Alice fast_crystals");
        // Values print as enabled or disabled, and an unknown key stays as written.
        assertEquals("enabled disabled %playersettings_nope%\n",
                run("papi Alice %playersettings_fast_crystals% %playersettings_quiet_spawn% %playersettings_nope%"));
        run("stop");
    }
}
