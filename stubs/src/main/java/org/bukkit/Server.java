/*
 * Stand-in for the Bukkit server (not the real one): the host's part and no more. Started in a
 * folder, it loads every plugins/*.jar, enables it, then reads console lines until stop or the end
 * of its input, and disables the plug-ins. Console lines: join NAME [PERMISSION ...], as NAME LINE,
 * vote NAME (a vote from the Votifier stand-in), stop; any other line runs as the console.
 */
package org.bukkit;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server() {
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
			String main = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getMain();
			server.enable((JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance());
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				if (!line.isBlank()) server.console(line.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (JavaPlugin plugin : server.plugins) {
			plugin.onDisable();
			System.out.println();
		}
	}

	public void enable(JavaPlugin plugin) {
		plugins.add(plugin);
		plugin.onEnable();
		System.out.println();
	}

	public void console(String line) {
		String[] words = line.split(" +");
		if (words[0].equals("join")) {
			players.put(words[1], new Player(words[1], List.of(Arrays.copyOfRange(words, 2, words.length))));
		} else if (words[0].equals("as")) {
			dispatchCommand(getPlayer(words[1]), line.split(" +", 3)[2]);
		} else if (words[0].equals("vote")) {
			pluginManager.callEvent(new VotifierEvent(new Vote(words[1])));
		} else {
			dispatchCommand(console, line);
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/** Runs a plug-in's command, sending its usage when the executor returns false; any other line prints as run. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" +");
		for (JavaPlugin plugin : plugins) {
			Command command = plugin.getCommand(words[0]);
			if (command != null) {
				if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
					sender.sendMessage(command.getUsage());
				}
				return true;
			}
		}
		System.out.println("[server] " + line);
		return false;
	}

	public int broadcastMessage(String message) {
		console.sendMessage(message);
		for (Player player : players.values()) player.sendMessage(message);
		return players.size();
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Player getPlayer(UUID id) {
		return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
	}

}
