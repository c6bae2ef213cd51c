package dev.playersettings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.playersettings.model.Setting;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class GuiTest extends StandInTest {

    @Test
    void clickWithPermissionFlipsTheStoredValueAndRedrawsItsSlot() throws Exception {
        start();
        run("join Alice", "perm Alice playersettings.toggle.fast_crystals", "wait 20", "Alice: /settings");

        // Slot 10 holds Fast Crystals; the reply is followed by a sound line.
        String clicked = run("click Alice 10", "show Alice");
        assertTrue(clicked.contains("[Alice] Fast Crystals enabled.\n[Alice] sound minecraft:entity.experience_orb.pickup"), clicked);
        assertTrue(clicked.contains("10 GREEN_DYE Fast Crystals"), clicked);
        // The wait lets the cooldown pass, and the second click turns the setting off with a
        // different sound.
        assertEquals("[Alice] Fast Crystals disabled.\n[Alice] sound minecraft:block.note_block.bass\n",
                run("wait 7", "click Alice 10"));
        // A third click turns it back on before stop, so the restart below must read enabled from
        // data.db.
        run("wait 7", "click Alice 10", "stop");

        start();
        assertTrue(plugin.getDataManager().isEnabled(uuid("Alice"), Setting.FAST_CRYSTALS));
        run("stop");
    }

    @Test
    void clicksWithoutPermissionOnFillerOrWithinCooldownChangeNothing() throws Exception {
        start();
        run("join Alice", "perm Alice playersettings.toggle.public_chat", "wait 20", "Alice: /settings");

        // Alice holds only public_chat's permission, so Fast Crystals is refused with a sound.
        assertEquals("[Alice] You may not change Fast Crystals.\n[Alice] sound minecraft:entity.villager.no\n",
                run("click Alice 10"));
        // Slot 0 is filler: no reply and no sound.
        assertEquals("", run("wait 7", "click Alice 0"));
        // This comes right after the filler click with no wait, and must change nothing even
        // though Alice may toggle Public Chat.
        assertEquals("", run("click Alice 1"));
        String shown = run("show Alice");
        assertTrue(shown.contains("0 GRAY_STAINED_GLASS_PANE") && shown.contains("10 RED_DYE Fast Crystals")
                && shown.contains("1 GREEN_DYE Public Chat"), shown);
        run("stop");
        assertEquals(0, stored("Alice", "fast_crystals"));
        assertEquals(1, stored("Alice", "public_chat"));
    }

    @Test
    void turningPlayerVisibilityOffHidesOthersAtOnceAndOnShowsThem() throws Exception {
        start();
        // Slot 16 holds Player Visibility.
        run("join Alice", "join Bob", "join Carl", "perm Alice playersettings.toggle.player_visibility", "wait 20",
                "Alice: /settings", "click Alice 16");
        // Only Alice's view changes; Bob still sees her.
        assertEquals("Alice sees Bob: false\nAlice sees Carl: false\nBob sees Alice: true\n",
                run("sees Alice Bob", "sees Alice Carl", "sees Bob Alice"));
        run("wait 7", "click Alice 16");
        assertEquals("Alice sees Bob: true\n", run("sees Alice Bob"));
        run("stop");
    }

    @Test
    void adminClickChangesTheOpenedPlayersSettingAndClosingForgetsTheGui() throws Exception {
        start();
        run("join Alice", "join Admin", "op Admin", "wait 20", "Admin: /settings", "wait 11", "Admin: /settings Alice");
        // Opening Alice's GUI closed the admin's own, which must not drop the new one.
        assertNotNull(plugin.getGuiManager().getOpen(Bukkit.getPlayerExact("Admin")));

        // With Alice's GUI open, slot 10 writes Alice's Fast Crystals and leaves the admin's at 0.
        run("click Admin 10", "wait 4");
        assertEquals(1, stored("Alice", "fast_crystals"));
        assertEquals(0, stored("Admin", "fast_crystals"));
        // Closing the tracked GUI removes it from GuiManager.
        run("close Admin");
        assertNull(plugin.getGuiManager().getOpen(Bukkit.getPlayerExact("Admin")));
        run("stop");
    }
}
