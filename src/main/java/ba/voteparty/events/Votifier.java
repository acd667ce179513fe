/*
 * Receives Votifier's votes. Each vote rewards the voter, is recorded in the player data when the
 * voter is online, and counts toward the vote party.
 */
package ba.voteparty.events;

import ba.voteparty.Main;
import ba.voteparty.controllers.PlayerDataController;
import ba.voteparty.controllers.VoteController;
import ba.voteparty.controllers.VotePartyController;

import com.vexsoftware.votifier.model.VotifierEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class Votifier implements Listener {

	private VoteController voteController = Main.getVoteController();
	private VotePartyController votePartyController = Main.getVotePartyController();
	private PlayerDataController playerDataController = Main.getPlayerDataController();

	@EventHandler
	public void onVote(VotifierEvent event) {
		String username = event.getVote().getUsername();
		voteController.rewardVoter(username);

		Player player = Bukkit.getServer().getPlayer(username);
		if (player != null) {
			playerDataController.increaseVotes(player.getUniqueId().toString());
		}

		votePartyController.increaseVotes(1);
	}

}
