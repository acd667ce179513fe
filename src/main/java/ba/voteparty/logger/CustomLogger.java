/*
 * Logs the plugin's errors on the server console. The stack trace of an exception is logged only
 * when the Debug key in config.yml is true.
 */
package ba.voteparty.logger;

import ba.voteparty.Main;

import java.util.logging.Level;

import org.bukkit.event.Listener;

public class CustomLogger implements Listener {

	private static Main plugin;

	public CustomLogger(Main pl) {
		plugin = pl;
	}

	public static void sendError(String message) {
		plugin.getLogger().severe(message);
	}

	public static void sendError(Exception e) {
		if (Main.getConfigController().getDebug()) {
			plugin.getLogger().log(Level.SEVERE, e.toString(), e);
		} else {
			plugin.getLogger().severe(e.toString());
		}
	}

}
