/*
 * Loads the language file chosen by the Lang key in config.yml and serves its messages. reload
 * makes sure the lang folder exists, copies any bundled language file that is not yet present,
 * then loads the selected file, falling back to lang_en.yml when that file is missing; a key the
 * file lacks is read from the bundled lang_en.yml. Every message getter except getHelp goes
 * through getMessage, which swaps {p} for the prefix. reload must therefore run before any getter
 * is used.
 */
package ba.voteparty.controllers;

import ba.voteparty.Main;
import ba.voteparty.logger.CustomLogger;
import ba.voteparty.utilities.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;

public class LanguageController implements Listener {

	private Main plugin;
	private File langFile = null;
	private FileConfiguration langConfig = null;
	private String langPath;

	public LanguageController(Main plugin) {
		this.plugin = plugin;

		// Has no trailing slash, because files are built with File(parent, child).
		langPath = "plugins/" + plugin.getName() + "/lang";
	}

	public void reload() {
		File langFolder = new File(langPath);
		if (!langFolder.exists()) {
			// mkdir creates only the lang folder itself, not any missing parent folders.
			langFolder.mkdir();
		}

		// Bundled language names. Each name maps to resources/lang/<name>.yml in the jar and to
		// <name>.yml in the lang folder.
		String[] langFiles = { "lang_en" };

		// Copy bundled language files that are not present yet
		for (String langName : langFiles) {
			File langCopy = new File(langPath, langName + ".yml");
			if (!langCopy.exists()) {
				try {
					FileUtils.copyInputStreamToFile(
							plugin.getResource("resources/lang/" + langName + ".yml"), langCopy);
				} catch (IOException e) {
					CustomLogger.sendError("Failed to load " + langName + ".yml");
				}
			}
		}

		// The config value is used as a base name, so Lang: lang_en resolves to lang/lang_en.yml.
		// A missing key gives null, which the concatenation turns into null.yml, so the fallback
		// below is taken.
		langFile = new File(langPath, getLangFile() + ".yml");
		if (!langFile.exists()) {
			CustomLogger.sendError("Failed to locate lang file, '" + langFile.getPath() + "'. Defaulting to lang_en.yml");
			langFile = new File(langPath, "lang_en.yml");
		}
		langConfig = YamlConfiguration.loadConfiguration(langFile);

		if (langConfig != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(
					new InputStreamReader(plugin.getResource("resources/lang/lang_en.yml"), StandardCharsets.UTF_8));
			langConfig.setDefaults(defConfig);
		}
	}

	private String getLangFile() {
		return plugin.getConfig().getString("Lang");
	}

	public String getPrefix() {
		String prefix = Utils.convertColorCodes(langConfig.getString("Prefix"));
		// A non-empty prefix always ends with one space, so [VP] becomes "[VP] " and a message can
		// place {p} directly before its text. An empty prefix stays empty.
		if (!prefix.isEmpty() && prefix.charAt(prefix.length() - 1) != ' ') {
			prefix = prefix + " ";
		}

		return prefix;
	}
	
	public String getBroadcast() {
		// Colour codes are converted here, whereas results of the Global getters are converted by
		// the command handler.
		return Utils.convertColorCodes(getMessage("Broadcast"));
	}

	public String getGlobalInsufficientPermission() {
		return getMessage("Messages.Global.Insufficient_Permission");
	}

	public String getGlobalTestStarting() {
		return getMessage("Messages.Global.Test_Starting");
	}

	public String getGlobalCurrentVotes() {
		return getMessage("Messages.Global.Current_Votes");
	}

	public String getGlobalSetVotes() {
		return getMessage("Messages.Global.Set_Votes");
	}

	public String getGlobalWholeNumber() {
		return getMessage("Messages.Global.Whole_Number");
	}

	public String getGlobalIncreaseVotes() {
		return getMessage("Messages.Global.Increase_Votes");
	}

	public String getGlobalUnknownCommand() {
		return getMessage("Messages.Global.Unknown_Command");
	}

	public String getReload() {
		return getMessage("Messages.Reload.Admin_Message");
	}

	public ArrayList<String> getHelp() {
		// Lines are returned raw. The caller handles %VERSION% and colour codes, and {p} is not
		// replaced in help lines.
		return (ArrayList<String>) langConfig.getStringList("Messages.Help");
	}

	private String getMessage(String path) {
		// Every {p} occurrence is replaced, and the prefix already has its colour codes converted.
		return langConfig.getString(path).replace("{p}", getPrefix());
	}

}
