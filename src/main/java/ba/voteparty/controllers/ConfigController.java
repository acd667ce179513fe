/*
 * Wraps the plugin's config.yml. reload copies the bundled default into the plugin folder when no
 * config file exists and then re-reads the configuration, and the getters read single keys from
 * it. loadRewards turns each child of the Votes section into a Reward, and setCurrentVotes writes
 * the party count back to disk.
 */
package ba.voteparty.controllers;

import ba.voteparty.Main;
import ba.voteparty.logger.CustomLogger;
import ba.voteparty.models.Reward;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bukkit.event.Listener;

public class ConfigController implements Listener {

	private Main plugin;
	private String pluginFolderPath;

	public ConfigController(Main plugin) {
		this.plugin = plugin;

		// Built from the plugin name and relative to the server's working directory, for example
		// plugins/BAVoteParty/.
		pluginFolderPath = "plugins/" + plugin.getName() + "/";
	}

	public void reload() {
		File configFile = new File(pluginFolderPath, "config.yml");
		// An existing config is never overwritten, so edits survive a reload.
		if (!configFile.exists()) {
			try {
				FileUtils.copyInputStreamToFile(plugin.getResource("resources/config.yml"), configFile);
			} catch (Exception e) {
				CustomLogger.sendError("Failed to load default config.yml");
			}
		}

		// Runs after the copy so that a freshly written default file is the one loaded.
		plugin.reloadConfig();
	}

	public ArrayList<Reward> loadRewards() {
		ArrayList<Reward> rewards = new ArrayList<>();

		// Each direct child of Votes becomes one Reward, because getKeys(false) does not descend
		// into nested keys.
		for (String key : plugin.getConfig().getConfigurationSection("Votes").getKeys(false)) {
			Reward reward = new Reward();

			// A key named default, in any letter case, is flagged as the default reward and has no
			// chance read for it. Every other key reads Chance, which becomes 0.0 when that entry
			// is absent.
			if (key.equalsIgnoreCase("default")) {
				reward.setDefault(true);

				ArrayList<String> commands = (ArrayList<String>) plugin.getConfig()
						.getStringList("Votes." + key + ".Commands");
				reward.setCommands(commands);
			} else {
				ArrayList<String> commands = (ArrayList<String>) plugin.getConfig()
						.getStringList("Votes." + key + ".Commands");
				reward.setCommands(commands);

				double chance = plugin.getConfig()
						.getDouble("Votes." + key + ".Chance");
				reward.setChance(chance);
			}

			rewards.add(reward);
		}

		return rewards;
	}
	
	public boolean getDebug() {
		return plugin.getConfig().getBoolean("Debug");
	}

	public int getCurrentVotes() {
		return plugin.getConfig().getInt("VoteParty.CurrentVotes");
	}

	public int getVotePartyNumber() {
		return plugin.getConfig().getInt("VoteParty.PartyNumber");
	}

	public boolean getSendBroadcast() {
		return plugin.getConfig().getBoolean("VoteParty.SendBroadcast");
	}

	public List<String> getRewardCommands() {
		return plugin.getConfig().getStringList("VoteParty.RewardCommands");
	}

	public double getVotePoint() {
		return plugin.getConfig().getDouble("VotePoints.PerVote");
	}

	public String getUpdateURL() {
		return plugin.getConfig().getString("UpdateURL");
	}

	public void setCurrentVotes(int sVotes) {
		// Only the CurrentVotes value changes in memory, but the save writes the whole loaded
		// configuration to config.yml in the data folder.
		plugin.getConfig().set("VoteParty.CurrentVotes", sVotes);

		try {
			plugin.getConfig().save(new File(plugin.getDataFolder(), "config.yml"));
		} catch (Exception e) {
			CustomLogger.sendError(e);
			CustomLogger.sendError("Failed to set current votes on shutdown.");
		}
	}

}
