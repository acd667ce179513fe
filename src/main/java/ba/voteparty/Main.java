/*
 * Bootstraps the plugin. On enable it builds the shared controllers, registers them and other
 * listeners with the server, binds the single command, reloads config, language and vote data, and
 * then restores the saved vote count and player data before checking for updates. On disable it
 * writes the vote count and player data back. The controllers live in static fields so that other
 * classes can reach them through the static getters.
 */
package ba.voteparty;

import ba.voteparty.commands.Commands;
import ba.voteparty.controllers.ConfigController;
import ba.voteparty.controllers.LanguageController;
import ba.voteparty.controllers.PlayerDataController;
import ba.voteparty.controllers.VoteController;
import ba.voteparty.controllers.VotePartyController;
import ba.voteparty.events.Votifier;
import ba.voteparty.logger.CustomLogger;
import ba.voteparty.updater.UpdateChecker;
import ba.voteparty.utilities.Utils;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Static so that Commands can read them in its field initialisers and PlayerDataController can
	 * read the config controller in its own; they are null until registerControllers runs.
	 */
	private static ConfigController configController;
	private static LanguageController languageController;
	private static VotePartyController votePartyController;
	private static VoteController voteController;
	private static PlayerDataController playerDataController;

	public void onEnable() {
		// Controllers must exist before registerEvents and registerCommands, because both hand
		// these fields on and Commands copies them when it is constructed.
		registerControllers();
		registerEvents();
		registerCommands();

		// Config is reloaded before language because LanguageController.reload reads the Lang key
		// from the loaded config.
		configController.reload();
		languageController.reload();
		voteController.reload();

		System.out.print("-------------------------------");
		System.out.print("");
		System.out.print("    BAVoteParty Enabled!");
		System.out.print("");
		System.out.print("-------------------------------");

		// Saved vote count and player data are restored only after config and language have been
		// loaded.
		votePartyController.loadVoteCount();
		playerDataController.load();

		new UpdateChecker(this).checkForUpdate();
	}

	public void onDisable() {
		votePartyController.saveVoteCount();
		playerDataController.save();

		System.out.print("-------------------------------");
		System.out.print("");
		System.out.print("    BAVoteParty Disabled!");
		System.out.print("");
		System.out.print("-------------------------------");
	}

	private void registerControllers() {
		configController = new ConfigController(this);
		languageController = new LanguageController(this);
		votePartyController = new VotePartyController();
		voteController = new VoteController();
		playerDataController = new PlayerDataController();
	}

	private void registerEvents() {
		Bukkit.getServer().getPluginManager().registerEvents(this, this);

		// Each controller passed here implements Listener and is registered against this plugin.
		// PlayerDataController is not a Listener and is not registered.
		PluginManager pm = Bukkit.getServer().getPluginManager();
		pm.registerEvents(new Utils(this), this);
		pm.registerEvents(new Votifier(), this);
		pm.registerEvents(configController, this);
		pm.registerEvents(languageController, this);
		pm.registerEvents(votePartyController, this);
		pm.registerEvents(voteController, this);
		pm.registerEvents(new CustomLogger(this), this);
	}

	private void registerCommands() {
		// The name must be declared in the plugin descriptor, since getCommand returns null for an
		// undeclared command.
		getCommand("BAVoteParty").setExecutor(new Commands(this));
	}

	public static ConfigController getConfigController() {
		return configController;
	}

	public static VotePartyController getVotePartyController() {
		return votePartyController;
	}

	public static VoteController getVoteController() {
		return voteController;
	}

	public static LanguageController getLanguageController() {
		return languageController;
	}

	public static PlayerDataController getPlayerDataController() {
		return playerDataController;
	}

}
