/*
 * Sets up the plugin on enable and exposes its shared services. onEnable writes the bundled config
 * if none exists, builds Messages, DataManager (initialised at once) and GuiManager, binds
 * /settings, and registers the three listeners. It then looks up a Vault economy and a
 * PlaceholderAPI expansion only when those plugins are enabled. The other classes reach the shared
 * objects through the getters, which return null until onEnable has assigned them. On disable the
 * data manager saves everything and closes.
 */
package dev.playersettings;

import dev.playersettings.command.SettingCommand;
import dev.playersettings.data.DataManager;
import dev.playersettings.gui.GuiManager;
import dev.playersettings.listener.BehaviorListener;
import dev.playersettings.listener.GuiListener;
import dev.playersettings.listener.PlayerLifecycleListener;
import dev.playersettings.placeholder.SettingsExpansion;
import dev.playersettings.util.Messages;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Vault and PlaceholderAPI are optional: without Vault the economy is null, without
 * PlaceholderAPI no placeholders are registered.
 */
public final class PlayerSettings extends JavaPlugin {

    private Messages messages;
    private DataManager dataManager;
    private GuiManager guiManager;
    private Economy economy;

    @Override
    public void onEnable() {
        // Copies config.yml out of the jar only when the data folder has none, so an edited file
        // is kept; it runs before any manager is built.
        saveDefaultConfig();
        messages = new Messages(this);
        dataManager = new DataManager(this);
        // Storage is initialised before the listeners are registered, so no event handler can
        // reach an uninitialised DataManager.
        dataManager.init();
        guiManager = new GuiManager(this);

        // One object serves as both executor and tab completer.
        SettingCommand command = new SettingCommand(this);
        // getCommand gives null unless plugin.yml declares settings, so that declaration is needed
        // for the next line to succeed.
        PluginCommand settings = getCommand("settings");
        settings.setExecutor(command);
        settings.setTabCompleter(command);

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new PlayerLifecycleListener(this), this);
        pm.registerEvents(new BehaviorListener(this), this);
        pm.registerEvents(new GuiListener(this), this);

        if (pm.isPluginEnabled("Vault")) {
            // Economy also stays null when Vault is enabled but no plugin has registered an
            // Economy provider.
            RegisteredServiceProvider<Economy> provider = getServer().getServicesManager().getRegistration(Economy.class);
            if (provider != null) economy = provider.getProvider();
        }
        if (pm.isPluginEnabled("PlaceholderAPI")) new SettingsExpansion(this).register();
    }

    @Override
    public void onDisable() {
        // If onEnable threw before dataManager was assigned, it is still null here.
        if (dataManager != null) dataManager.saveAllAndClose();
    }

    public Messages getMessages() {
        return messages;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public GuiManager getGuiManager() {
        return guiManager;
    }

    public Economy getEconomy() {
        return economy;
    }
}
