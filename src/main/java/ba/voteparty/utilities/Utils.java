/*
 * Static helpers that run the configured reward commands as the console, optionally broadcast a
 * message, and send colour-translated permission-denied messages.
 */
package ba.voteparty.utilities;

import ba.voteparty.Main;
import ba.voteparty.controllers.ConfigController;
import ba.voteparty.controllers.LanguageController;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;

public class Utils implements Listener {

    /**
     * Both controllers are read once when the class is initialised, so Main must already hold them
     * by then.
     */
    private static ConfigController configController = Main.getConfigController();
    private static LanguageController languageController = Main.getLanguageController();

    private static Main plugin;

    public Utils(Main pl) { plugin = pl; }

    public static void executeVotePartyCommands() {
        // Each configured command runs in list order with console permissions.
        for (String command : configController.getRewardCommands()) {
            Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
        }

        if (configController.getSendBroadcast()) Bukkit.getServer().broadcastMessage(languageController.getBroadcast());
    }

    public static void insufficientPermissions(CommandSender sSender, String sCommand) {
        String message = languageController.getGlobalInsufficientPermission();
        // Example: "No access to %COMMAND%" with "vote" becomes "No access to vote".
        message = message.replace("%COMMAND%", sCommand);
        sSender.sendMessage(convertColorCodes(message));
    }

    public static String convertColorCodes(String text) {
        // An ampersand before a valid colour code becomes that colour, e.g. "&aHi" turns green.
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
