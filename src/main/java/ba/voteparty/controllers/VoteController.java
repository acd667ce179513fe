/*
 * Rewards voters. reload reads the rewards from the Votes section of config.yml; rewardVoter runs
 * the default reward's commands always and each other reward's when a roll in [0, 100) falls under
 * its Chance, with %PLAYER% replaced by the voter's name, as the console.
 */
package ba.voteparty.controllers;

import ba.voteparty.Main;
import ba.voteparty.models.Reward;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class VoteController implements Listener {

	private ConfigController configController = Main.getConfigController();
	private ArrayList<Reward> rewards = new ArrayList<>();
	private Random random = new Random();

	public void reload() {
		rewards = configController.loadRewards();
	}

	public void rewardVoter(String username) {
		for (Reward reward : rewards) {
			if (reward.isDefault() || random.nextDouble() * 100 < reward.getChance()) {
				for (String command : reward.getCommands()) {
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command.replace("%PLAYER%", username));
				}
			}
		}
	}

}
