/*
 * Handles /BAVoteParty. The one-argument subcommands are reload, test, current and help, and the
 * two-argument ones are set and add. Player senders are checked against a separate permission for
 * each subcommand, and a player whose input matches nothing gets the unknown-command message.
 * Console senders skip permission checks and have no current subcommand. Every reply is a language
 * message with its placeholders filled and its colour codes converted.
 */
package ba.voteparty.commands;

import ba.voteparty.Main;
import ba.voteparty.controllers.ConfigController;
import ba.voteparty.controllers.LanguageController;
import ba.voteparty.controllers.VoteController;
import ba.voteparty.controllers.VotePartyController;
import ba.voteparty.utilities.Utils;

import java.util.ArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

	/**
	 * Captured once when the executor is built, so Main must already have created its controllers.
	 * These are the same objects Main holds.
	 */
	private ConfigController configController = Main.getConfigController();
	private VotePartyController votePartyController = Main.getVotePartyController();
	private VoteController voteController = Main.getVoteController();
	private LanguageController languageController = Main.getLanguageController();
	private Main plugin;

	public Commands(Main pl) {
		plugin = pl;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Any other command name falls through to return false, which Bukkit treats as a usage
		// failure.
		if (cmd.getName().equalsIgnoreCase("BAVoteParty")) {
			if (sender instanceof Player) {
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("reload")) {
						if (sender.hasPermission("BAVoteParty.reload")) {
							configController.reload();
							languageController.reload();
							voteController.reload();
							// After the reload, the live count is set from the CurrentVotes value
							// in the freshly loaded config.
							votePartyController.setVotes(configController.getCurrentVotes());

							String message = languageController.getReload();
							sender.sendMessage(Utils.convertColorCodes(message));

							return true;
						}

						// Reached when the permission check fails. It returns true so Bukkit does
						// not also print the usage text.
						Utils.insufficientPermissions(sender, "/BAVoteParty reload");
						return true;
					}

					if (args[0].equalsIgnoreCase("test")) {
						if (sender.hasPermission("BAVoteParty.test")) {
							String message = languageController.getGlobalTestStarting();
							sender.sendMessage(Utils.convertColorCodes(message));

							// Triggers the party commands directly; this method changes no vote
							// count.
							Utils.executeVotePartyCommands();

							return true;
						}

						Utils.insufficientPermissions(sender, "/BAVoteParty test");
						return true;
					}

					if (args[0].equalsIgnoreCase("current")) {
						if (sender.hasPermission("BAVoteParty.current")) {
							// %CURRENT% is replaced with the live count, so a count of 42 puts 42
							// where the token was.
							String message = languageController.getGlobalCurrentVotes()
									.replace("%CURRENT%", String.valueOf(votePartyController.getCurrentVotes()));
							sender.sendMessage(Utils.convertColorCodes(message));

							return true;
						}

						Utils.insufficientPermissions(sender, "/BAVoteParty current");
						return true;
					}

					if (args[0].equalsIgnoreCase("help")) {
						if (sender.hasPermission("BAVoteParty.help")) {
							ArrayList<String> helpMessages = languageController.getHelp();

							for (String message : helpMessages) {
								// The version comes from the plugin descriptor. Each help line is
								// sent as its own message, in list order.
								message = message.replace("%VERSION%", plugin.getDescription().getVersion());
								sender.sendMessage(Utils.convertColorCodes(message));
							}

							return true;
						}

						Utils.insufficientPermissions(sender, "/BAVoteParty help");
						return true;
					}
				}

				// Only exactly two arguments reach set and add. Zero arguments, three or more, or
				// an unmatched word all end at the unknown-command reply.
				if (args.length == 2) {
					if (args[0].equalsIgnoreCase("set")) {
						if (sender.hasPermission("BAVoteParty.current.set")) {
							try {
								// Integer.valueOf throws for input such as 2.5, abc, or a value
								// outside the int range. The broad catch turns that, or any other
								// exception in the block, into the whole-number message. Negative
								// input such as -3 parses and is passed on unchanged.
								int toSet = Integer.valueOf(args[1]);
								votePartyController.setVotes(toSet);

								String message = languageController.getGlobalSetVotes().replace("%SET%",
										String.valueOf(toSet));
								sender.sendMessage(Utils.convertColorCodes(message));
							} catch (Exception e) {
								String message = languageController.getGlobalWholeNumber();
								sender.sendMessage(Utils.convertColorCodes(message));
							}

							return true;
						}

						Utils.insufficientPermissions(sender, "/BAVoteParty set");
						return true;
					}

					if (args[0].equalsIgnoreCase("add")) {
						if (sender.hasPermission("BAVoteParty.current.add")) {
							try {
								int toAdd = Integer.valueOf(args[1]);
								// The parsing rules are the same as for set, but the parsed amount
								// goes to increaseVotes instead of setVotes.
								votePartyController.increaseVotes(toAdd);

								String message = languageController.getGlobalIncreaseVotes().replace("%ADD%",
										String.valueOf(toAdd));
								sender.sendMessage(Utils.convertColorCodes(message));
							} catch (Exception e) {
								String message = languageController.getGlobalWholeNumber();
								sender.sendMessage(Utils.convertColorCodes(message));
							}

							return true;
						}

						Utils.insufficientPermissions(sender, "/BAVoteParty add");
						return true;
					}
				}

				// Player fallback for any unmatched subcommand or argument count, including a bare
				// /BAVoteParty.
				String message = languageController.getGlobalUnknownCommand();
				sender.sendMessage(Utils.convertColorCodes(message));
				return true;
			} else {
				// Console branch: there are no permission checks here, and current is not handled.
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("reload")) {
						// This path reloads config, language and rewards and then resets the
						// count from config.
						configController.reload();
						languageController.reload();
						voteController.reload();
						votePartyController.setVotes(configController.getCurrentVotes());

						String message = languageController.getReload();
						sender.sendMessage(Utils.convertColorCodes(message));

						return true;
					}

					if (args[0].equalsIgnoreCase("test")) {
						String message = languageController.getGlobalTestStarting();
						sender.sendMessage(Utils.convertColorCodes(message));

						Utils.executeVotePartyCommands();

						return true;
					}

					if (args[0].equalsIgnoreCase("help")) {
						ArrayList<String> helpMessages = languageController.getHelp();

						for (String message : helpMessages) {
							message = message.replace("%VERSION%", plugin.getDescription().getVersion());
							sender.sendMessage(Utils.convertColorCodes(message));
						}

						return true;
					}
				}

				if (args.length == 2) {
					if (args[0].equalsIgnoreCase("set")) {
						try {
							int toSet = Integer.valueOf(args[1]);
							votePartyController.setVotes(toSet);

							String message = languageController.getGlobalSetVotes().replace("%SET%",
									String.valueOf(toSet));
							sender.sendMessage(Utils.convertColorCodes(message));
						} catch (Exception e) {
							String message = languageController.getGlobalWholeNumber();
							sender.sendMessage(Utils.convertColorCodes(message));
						}

						return true;
					}

					if (args[0].equalsIgnoreCase("add")) {
						try {
							int toAdd = Integer.valueOf(args[1]);
							votePartyController.increaseVotes(toAdd);

							String message = languageController.getGlobalIncreaseVotes().replace("%ADD%",
									String.valueOf(toAdd));
							sender.sendMessage(Utils.convertColorCodes(message));
						} catch (Exception e) {
							String message = languageController.getGlobalWholeNumber();
							sender.sendMessage(Utils.convertColorCodes(message));
						}

						return true;
					}
				}
			}
		}

		// Reached for a different command name or for console input that matches nothing.
		// Returning false makes Bukkit show the command's usage.
		return false;
	}

}
