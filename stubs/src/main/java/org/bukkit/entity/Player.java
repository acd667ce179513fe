/* Stand-in for the Bukkit API (not the real server): an online player holding exactly the given permissions. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final List<String> permissions;

	public Player(String name, List<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	/** Derived from the name, so a name keeps its UUID across restarts. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

}
