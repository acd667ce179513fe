/*
 * Reads the newest version as plain text from the UpdateURL key in config.yml and logs whether it
 * is newer than the version in the plugin descriptor. A blank UpdateURL turns the check off, and a
 * failure is logged without stopping the start.
 */
package ba.voteparty.updater;

import ba.voteparty.Main;
import ba.voteparty.controllers.ConfigController;
import ba.voteparty.logger.CustomLogger;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

public class UpdateChecker {

	private ConfigController configController = Main.getConfigController();
	private Main plugin;

	public UpdateChecker(Main plugin) {
		this.plugin = plugin;
	}

	public void checkForUpdate() {
		String updateURL = configController.getUpdateURL();
		if (updateURL == null || updateURL.isBlank()) {
			return;
		}

		try {
			URLConnection connection = new URL(updateURL).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			String latest = IOUtils.toString(connection.getInputStream(), StandardCharsets.UTF_8).trim();
			String current = plugin.getDescription().getVersion();

			if (isNewer(latest, current)) {
				plugin.getLogger().info("A new version is available: " + latest + " (running " + current + ")");
			} else {
				plugin.getLogger().info("BAVoteParty is up to date (" + current + ")");
			}
		} catch (Exception e) {
			CustomLogger.sendError(e);
			CustomLogger.sendError("Failed to check for updates.");
		}
	}

	// Compares dotted version numbers part by part, a missing part counting as 0.
	private boolean isNewer(String latest, String current) {
		String[] latestParts = latest.split("\\.");
		String[] currentParts = current.split("\\.");

		for (int i = 0; i < Math.max(latestParts.length, currentParts.length); i++) {
			int latestPart = i < latestParts.length ? Integer.parseInt(latestParts[i]) : 0;
			int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
			if (latestPart != currentPart) {
				return latestPart > currentPart;
			}
		}

		return false;
	}

}
