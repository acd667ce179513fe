/* Stand-in for the Bukkit API (not the real server): a plug-in's plugin.yml. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final ConfigurationSection yml;

	public PluginDescriptionFile(InputStream in) {
		// Missing name, version or main pass unchecked here; Bukkit throws instead.
		yml = new ConfigurationSection(new Yaml().load(in));
	}

	public String getName() {
		return yml.getString("name");
	}

	public String getVersion() {
		return yml.getString("version");
	}

	public String getMain() {
		return yml.getString("main");
	}

	public Set<String> getCommands() {
		return yml.getConfigurationSection("commands").getKeys(false);
	}

	public String getUsage(String command) {
		return yml.getString("commands." + command + ".usage");
	}

}
