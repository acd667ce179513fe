/*
 * Holds the live vote count. It is loaded from and saved to VoteParty.CurrentVotes in config.yml;
 * when an increase brings it to VoteParty.PartyNumber the party runs and the count starts again
 * from 0.
 */
package ba.voteparty.controllers;

import ba.voteparty.Main;
import ba.voteparty.utilities.Utils;

import org.bukkit.event.Listener;

public class VotePartyController implements Listener {

	private ConfigController configController = Main.getConfigController();
	private int currentVotes = 0;

	public void loadVoteCount() {
		currentVotes = configController.getCurrentVotes();
	}

	public void saveVoteCount() {
		configController.setCurrentVotes(currentVotes);
	}

	public int getCurrentVotes() {
		return currentVotes;
	}

	public void setVotes(int votes) {
		currentVotes = votes;
	}

	public void increaseVotes(int votes) {
		currentVotes += votes;

		if (currentVotes >= configController.getVotePartyNumber()) {
			Utils.executeVotePartyCommands();
			currentVotes = 0;
		}
	}

}
