/* Stand-in for the Votifier plug-in (not the real one): fired for each vote. */
package com.vexsoftware.votifier.model;

import org.bukkit.event.Event;

public class VotifierEvent extends Event {

	private final Vote vote;

	public VotifierEvent(Vote vote) {
		this.vote = vote;
	}

	public Vote getVote() {
		return vote;
	}

}
