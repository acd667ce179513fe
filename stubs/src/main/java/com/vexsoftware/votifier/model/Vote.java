/* Stand-in for the Votifier plug-in (not the real one): a vote for a player. */
package com.vexsoftware.votifier.model;

public class Vote {

	private final String username;

	public Vote(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

}
