/* Stand-in for the Bukkit API (not the real server): a plug-in, described by the plugin.yml in its own jar. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private final PluginDescriptionFile description = new PluginDescriptionFile(getResource("plugin.yml"));
	private final Map<String, Command> commands = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private FileConfiguration config;

	public JavaPlugin() {
		for (String name : description.getCommands()) commands.put(name, new Command(name, description.getUsage(name)));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return description.getName();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		return Logger.getLogger(getName());
	}

	/** plugins/<name> under the server's folder. */
	public File getDataFolder() {
		return new File("plugins", getName());
	}

	public InputStream getResource(String path) {
		return getClass().getClassLoader().getResourceAsStream(path);
	}

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
	}

	/** Null for a command that plugin.yml does not declare. */
	public Command getCommand(String name) {
		return commands.get(name);
	}

}
