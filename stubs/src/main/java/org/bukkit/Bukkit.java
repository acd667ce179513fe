/* Stand-in for the Bukkit API (not the real server): holds the one running server. */
package org.bukkit;

public class Bukkit {

	private static Server server;

	public static Server getServer() {
		return server;
	}

	static void setServer(Server running) {
		server = running;
	}

}
