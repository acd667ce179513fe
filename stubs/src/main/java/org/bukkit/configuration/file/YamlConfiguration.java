/* Stand-in for the Bukkit API (not the real server): loads a YAML file. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public YamlConfiguration(Map<String, Object> map) {
		super(map);
	}

	/** Empty when the file is missing or cannot be read, as the error logged says. */
	public static YamlConfiguration loadConfiguration(File file) {
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				return loadConfiguration(reader);
			} catch (Exception e) {
				Logger.getLogger("Server").severe("Cannot load " + file + ": " + e);
			}
		}
		return new YamlConfiguration(null);
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		return new YamlConfiguration(new Yaml().load(reader));
	}

}
