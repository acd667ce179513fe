/*
 * Keeps per-player vote records in memory, keyed by UUID string, and persists them to
 * data/data.yml. load adds an entry for every top-level key in the file, and save writes each
 * entry's username, total votes and vote points under its key. The vote methods look players up in
 * the same map. The config controller is taken from Main when this class is constructed, so Main
 * must create it first.
 */
package ba.voteparty.controllers;

import ba.voteparty.Main;
import ba.voteparty.logger.CustomLogger;
import ba.voteparty.models.PlayerData;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayerDataController {

	private ConfigController configController = Main.getConfigController();
	/**
	 * Fixed paths under plugins/BAVoteParty, unlike the other controllers, which build their paths
	 * from the plugin name.
	 */
	private File folder = new File("plugins/BAVoteParty/data");
	private File dataFile = new File("plugins/BAVoteParty/data/data.yml");
	private FileConfiguration dataConfig = null;
	/**
	 * The UUID string is both the map key and the top-level YAML key in data.yml.
	 */
	private HashMap<String, PlayerData> playersData = new HashMap<>();
	
	private void createFile() {
		if (!folder.exists()) {
			folder.mkdir();
		}
		
		if (!dataFile.exists()) {
			try {
				dataFile.createNewFile();
			} catch (Exception e) {
				CustomLogger.sendError("Failed to create 'data.yml'. Balance saving will be compromised.");
			}
		}
	}
	
	public void save() {
		createFile();
		// The file is re-read before writing, so keys for players absent from the map stay in the
		// saved file.
		dataConfig = YamlConfiguration.loadConfiguration(dataFile);
		
		for (String uuid : playersData.keySet()) {
			PlayerData playerData = playersData.get(uuid);
			
			// Each player becomes a section with <uuid>.Username, <uuid>.TotalVotes and
			// <uuid>.VotePoints.
			dataConfig.set(uuid + ".Username", playerData.getUsername());
			dataConfig.set(uuid + ".TotalVotes", playerData.getTotalVotes());
			dataConfig.set(uuid + ".VotePoints", playerData.getVotePoints());
		}
		
		try {
			dataConfig.save(dataFile);
		} catch (Exception e) {
			CustomLogger.sendError("Failed to save 'balances.yml'. Balance saving will be compromised.");
		}
	}
	
	public void load() {
		try {
			File file = new File("plugins/BAVoteParty/data/data.yml");
			// loadConfiguration yields an empty configuration when the file does not exist, so a
			// first run adds no entries.
			YamlConfiguration savedData = YamlConfiguration.loadConfiguration(file);
			
			for (String uuid : savedData.getKeys(false)) {
				PlayerData playerData = new PlayerData();
				playerData.setUsername(savedData.getString(uuid + ".Username"));
				playerData.setTotalVotes(savedData.getDouble(uuid + ".TotalVotes"));
				playerData.setVotePoints(savedData.getDouble(uuid + ".VotePoints"));
				
				// getKeys(false) yields only the top-level keys, and a key already in the map is
				// replaced by the record read back from the file.
				playersData.put(uuid, playerData);
			}
		} catch (Exception e) {}
	}
	
	public void increaseVotes(String uuid) {
		PlayerData playerData = playersData.get(uuid);
		
		if (playerData == null) {
			playerData = new PlayerData();
			playersData.put(uuid, playerData);
		}
		
		// A new player gets a record in the map; every vote, the first included, refreshes the
		// username, adds one total vote, and raises vote points by the configured VotePoints.PerVote.
		Player player = Bukkit.getServer().getPlayer(UUID.fromString(uuid));
		playerData.setUsername(player.getDisplayName());
		playerData.increaseTotalVotes(1.0);
		playerData.increaseVotePoints(configController.getVotePoint());
	}
	
	public double getTotalVotes(String uuid) {
		PlayerData playerData = playersData.get(uuid);
		
		if (playerData == null) {
			// For a player not in the map, a temporary record is built and its default total is
			// returned; the map is not changed.
			playerData = new PlayerData();
			
			Player player = Bukkit.getServer().getPlayer(UUID.fromString(uuid));
			playerData.setUsername(player.getDisplayName());
			
			return playerData.getTotalVotes();
		} else {
			return playerData.getTotalVotes();
		}
	}
	
}
