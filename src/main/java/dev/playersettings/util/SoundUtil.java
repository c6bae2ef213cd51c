/*
 * Plays a sound, given by its key, to one player at master volume 1 and pitch 1. Null or blank
 * keys are ignored.
 */
package dev.playersettings.util;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;

import org.bukkit.entity.Player;

public final class SoundUtil {

    private SoundUtil() {}

    public static void play(Player player, String soundKey) {
        if (soundKey == null || soundKey.isBlank()) return;
        try {
            // A key with no namespace falls back to minecraft, e.g. "entity.player.levelup".
            player.playSound(Sound.sound(Key.key(soundKey), Sound.Source.MASTER, 1f, 1f));
        } catch (Exception ignored) {
            // invalid sound keys are skipped silently
        }
    }
}
