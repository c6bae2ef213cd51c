/*
 * Lists every per-player toggle, each with a lowercase storage key, a display label and a default
 * value. PlayerData seeds its map from these defaults. fromKey maps text such as placeholder
 * parameters back to a constant.
 */
package dev.playersettings.model;

public enum Setting {

    /**
     * Each key is the constant's name in lowercase snake case, e.g. PUBLIC_CHAT becomes
     * public_chat.
     */
    PUBLIC_CHAT("public_chat", "Public Chat", true),
    PRIVATE_MESSAGE("private_message", "Private Messages", true),
    CHAT_SERVER_MESSAGE("chat_server_message", "Chat Server Messages", true),
    HOTBAR_SERVER_MESSAGE("hotbar_server_message", "Hotbar Server Messages", true),
    PAY_ALERTS("pay_alerts", "Pay Alerts", true),
    BOUNTY_ALERTS("bounty_alerts", "Bounty Alerts", true),
    AUCTION_ALERTS("auction_alerts", "Auction Alerts", true),

    /**
     * Constants with a false default start switched off in every new PlayerData and must be turned
     * on by the player.
     */
    FAST_CRYSTALS("fast_crystals", "Fast Crystals", false),
    TOTEM_PARTICLES("totem_particles", "Totem Particles", true),
    EXPLOSION_PARTICLES("explosion_particles", "Explosion Particles", true),
    QUICK_AUCTION_BUY("quick_auction_buy", "Quick Auction Buy", false),
    CHAINMAIL_ON_RESPAWN("chainmail_on_respawn", "Chainmail on Respawn", false),
    DISABLE_MOB_SPAWNS("disable_mob_spawns", "Disable Mob Spawns", false),
    PLAYER_VISIBILITY("player_visibility", "Player Visibility", true),
    SCOREBOARD("scoreboard", "Scoreboard", true),
    TPA_CONFIRM_MENUS("tpa_confirm_menus", "TPA Confirm Menus", true),
    SOUND_NOTIFICATIONS("sound_notifications", "Sound Notifications", true),
    ORDER_NOTIFICATIONS("order_notifications", "Order Notifications", true),
    RANDOM_COORDS("random_coords", "Random Coords", false),

    DUEL_REQUESTS("duel_requests", "Duel Requests", true),
    TPA_REQUESTS("tpa_requests", "TPA Requests", true),
    TPA_HERE_REQUESTS("tpa_here_requests", "TPA Here Requests", true),
    TEAM_INVITES("team_invites", "Team Invites", true),
    PAYMENTS("payments", "Payments", true),

    TEAM_CHAT("team_chat", "Team Chat", true),

    WORTH_DISPLAY("worth_display", "Worth Display", true),

    AFTER_DUEL_SONGS("after_duel_songs", "After Duel Songs", true),

    QUIET_SPAWN("quiet_spawn", "Quiet Spawn", false);

    private final String key;
    private final String displayName;
    private final boolean defaultValue;

    Setting(String key, String displayName, boolean defaultValue) {
        this.key = key;
        this.displayName = displayName;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean getDefaultValue() {
        return defaultValue;
    }

    /**
     * A linear scan with a case-insensitive comparison, so "PUBLIC_CHAT" and "Public_Chat" both
     * match public_chat. When nothing matches, including a null key, it returns null rather than
     * throwing.
     */
    public static Setting fromKey(String key) {
        for (Setting s : values()) {
            if (s.key.equalsIgnoreCase(key)) return s;
        }
        return null;
    }
}
