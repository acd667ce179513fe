/*
 * One test a job, through the plug-in as the stand-in server enables it, then the rules they rest
 * on. Main, Commands and Utils keep the controllers in static fields, so the plug-in is enabled once
 * in this JVM; each test sets the state it needs.
 */
package ba.voteparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ba.voteparty.controllers.PlayerDataController;
import ba.voteparty.logger.CustomLogger;
import ba.voteparty.updater.UpdateChecker;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every test shares one server, one enabled plug-in and one data folder, so each test sets the
 * vote count and joins the players it uses instead of relying on what an earlier test left behind.
 */
public class BAVotePartyTest {

	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private static final List<LogRecord> logs = new ArrayList<>();
	/**
	 * Kept in a static field so the handler stays attached, because java.util.logging holds
	 * loggers only weakly. JavaPlugin.getLogger returns the logger named after the plug-in, so
	 * this one sees the plug-in's records.
	 */
	private static final Logger logger = Logger.getLogger("BAVoteParty");
	private static Server server;
	private static Main plugin;
	private static String enableOutput;

	@BeforeClass
	public static void enable() throws Exception {
		// Deletes the data folder from any earlier run, so config.yml, the language files and
		// data.yml start from what this method writes.
		FileUtils.deleteDirectory(new File("plugins"));
		// An existing config.yml is kept: PartyNumber 5, the chance reward never hits, another always does.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(Main.class.getResource("/resources/config.yml").toURI()));
		config.set("VoteParty.PartyNumber", 5);
		// Chance 0 never passes rewardVoter's test, because the roll random.nextDouble() * 100 is
		// at least 0 and 0 < 0 is false. Chance 100 always passes, because the roll stays below
		// 100.
		config.set("Votes.lucky.Chance", 0);
		config.set("Votes.always.Chance", 100);
		config.set("Votes.always.Commands", List.of("say always %PLAYER%"));
		// Written before enabling, so the plug-in's first load reads these values.
		config.save(file("config.yml"));

		// Log records go to handlers, not to the captured System.out, so they are collected here
		// in order.
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				logs.add(record);
			}

			public void flush() {
			}

			public void close() {
			}
		});
		System.setOut(new PrintStream(out, true));
		// The constructor makes this the server that Bukkit.getServer() returns, which the
		// controllers use to dispatch commands and look up players.
		server = new Server();
		plugin = new Main();
		// Adds the plug-in to the list dispatchCommand searches, then calls onEnable. This does
		// without the jar loading that Server.main performs.
		server.enable(plugin);
		// Saved now, because run() resets out before every line.
		enableOutput = out.toString();
	}

	private static File file(String name) {
		return new File("plugins/BAVoteParty", name);
	}

	/**
	 * Returns only what this one line printed. join, as and vote are handled by console(); any
	 * other line runs as the console sender, which has every permission.
	 */
	private static String run(String line) {
		out.reset();
		server.console(line);
		return out.toString();
	}

	/**
	 * Changes config.yml on disk only, not the configuration the plug-in has loaded. The tests
	 * follow it with "bavoteparty reload".
	 */
	private static void setConfig(String path, Object value) throws Exception {
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		config.set(path, value);
		config.save(file("config.yml"));
	}

	private static String uuid(String name) {
		return server.getPlayer(name).getUniqueId().toString();
	}

	private static String lastLog() {
		return logs.get(logs.size() - 1).getMessage();
	}

	@Test
	public void enableWritesLanguageKeepsConfigAndPrintsBanner() {
		assertTrue(file("lang/lang_en.yml").exists());
		// A value of 5 shows that the plug-in kept the config.yml written in enable() rather than
		// replacing it.
		assertEquals(5, Main.getConfigController().getVotePartyNumber());
		assertTrue(enableOutput.contains("BAVoteParty Enabled!"));
	}

	@Test
	public void disableSavesCountAndPlayerData() {
		// Dana joins first because onVote records votes only for online players. "set 3" after the
		// vote checks that the live count is what gets saved.
		run("join Dana");
		run("vote Dana");
		run("bavoteparty set 3");
		plugin.onDisable();

		assertEquals(3, YamlConfiguration.loadConfiguration(file("config.yml")).getInt("VoteParty.CurrentVotes"));
		YamlConfiguration data = YamlConfiguration.loadConfiguration(file("data/data.yml"));
		assertEquals("Dana", data.getString(uuid("Dana") + ".Username"));
		assertEquals(1.0, data.getDouble(uuid("Dana") + ".TotalVotes"), 0);
		// VotePoints.PerVote, not PartyNumber.
		assertEquals(1.0, data.getDouble(uuid("Dana") + ".VotePoints"), 0);
	}

	@Test
	public void consoleReloadReadsCountAndRewards() throws Exception {
		// Both the count and the new reward reach the plug-in only through the reload command.
		// Chance 100 makes "extra" run on every vote.
		setConfig("VoteParty.CurrentVotes", 2);
		setConfig("Votes.extra.Chance", 100);
		setConfig("Votes.extra.Commands", List.of("say extra %PLAYER%"));

		assertTrue(run("bavoteparty reload").contains("Configuration and language reloaded."));
		assertEquals(2, Main.getVotePartyController().getCurrentVotes());
		assertTrue(run("vote Eve").contains("[server] say extra Eve"));
	}

	@Test
	public void testPartyRunsRewardCommandsInOrderAndBroadcasts() {
		run("bavoteparty set 1");
		String output = run("bavoteparty test");

		// (?s) lets .* span lines. The regex needs both reward commands in this order, each ending
		// its line, and then the broadcast. The count stays at 1, so a test party does not reset
		// it.
		assertTrue(output.matches("(?s).*Starting a test.*give @a diamond 3\n.*xp add @a 100\n.*vote party has started.*"));
		assertEquals(1, Main.getVotePartyController().getCurrentVotes());
	}

	@Test
	public void currentShowsLiveCountToPlayer() {
		run("join Steve BAVoteParty.current");
		run("bavoteparty set 2");

		assertTrue(run("as Steve bavoteparty current").contains("[Steve] §6[VoteParty] §aCurrent votes: §e2"));
	}

	@Test
	public void helpPrintsEachLineWithVersion() {
		String output = run("bavoteparty help");

		assertTrue(output.contains("BAVoteParty §ev1.0.0\n"));
		assertTrue(output.contains("/BAVoteParty add <N>"));
	}

	@Test
	public void setTakesOnlyWholeNumbers() {
		assertTrue(run("bavoteparty set 4").contains("Votes set to §e4"));
		assertTrue(run("bavoteparty set x").contains("Please enter a whole number."));
		assertEquals(4, Main.getVotePartyController().getCurrentVotes());
	}

	@Test
	public void addRunsPartyAtPartyNumberAndStartsAgain() {
		run("bavoteparty set 3");
		assertTrue(run("bavoteparty add 1").contains("Added §e1"));
		assertTrue(run("bavoteparty add x").contains("Please enter a whole number."));
		assertEquals(4, Main.getVotePartyController().getCurrentVotes());

		assertTrue(run("bavoteparty add 1").contains("[server] give @a diamond 3"));
		assertEquals(0, Main.getVotePartyController().getCurrentVotes());
	}

	@Test
	public void refusalsForPermissionUnknownInputAndConsole() {
		// Bob holds only BAVoteParty.help. The last line runs as the console, and when the
		// executor returns false, dispatchCommand sends nothing but the command's usage.
		run("join Bob BAVoteParty.help");

		assertTrue(run("as Bob bavoteparty reload").contains("[Bob] §6[VoteParty] §cYou do not have permission to use /BAVoteParty reload."));
		assertTrue(run("as Bob bavoteparty add 1").contains("to use /BAVoteParty add."));
		assertTrue(run("as Bob bavoteparty dance").contains("Unknown command"));
		assertTrue(run("as Bob bavoteparty help 2 3").contains("Unknown command"));
		assertEquals("/BAVoteParty <reload|test|current|help|set N|add N>\n", run("bavoteparty current"));
	}

	@Test
	public void voteRewardsVoterRecordsOnlinePlayerAndCounts() {
		run("bavoteparty set 0");
		String output = run("vote Alex");

		assertTrue(output.contains("[server] give Alex diamond 1\n"));
		assertTrue(output.contains("[server] say always Alex\n"));
		assertFalse(output.contains("emerald"));
		assertEquals(1, Main.getVotePartyController().getCurrentVotes());

		run("join Carl");
		run("vote Carl");
		assertEquals(1.0, Main.getPlayerDataController().getTotalVotes(uuid("Carl")), 0);
	}

	@Test
	public void languageFromLangKeyElseLangEn() throws Exception {
		YamlConfiguration lang = YamlConfiguration.loadConfiguration(file("lang/lang_en.yml"));
		lang.set("Prefix", "[Test]");
		// A key the file lacks comes from the bundled lang_en.yml.
		lang.set("Messages.Reload", null);
		lang.save(file("lang/lang_test.yml"));
		setConfig("Lang", "lang_test");
		assertTrue(run("bavoteparty reload").startsWith("[Test] §aConfiguration and language reloaded."));

		setConfig("Lang", "lang_missing");
		assertTrue(run("bavoteparty reload").startsWith("§6[VoteParty] "));
		assertTrue(lastLog().contains("lang_missing.yml'. Defaulting to lang_en.yml"));
		// Restores lang_en so later tests see the default prefix.
		setConfig("Lang", "lang_en");
		run("bavoteparty reload");
	}

	@Test
	public void playerDataSurvivesRestart() {
		run("join Fay");
		PlayerDataController data = Main.getPlayerDataController();
		data.increaseVotes(uuid("Fay"));
		data.increaseVotes(uuid("Fay"));
		data.save();

		// A second controller that loads data.yml plays the part of a restart, and Fay's UUID
		// matches because it is derived from her name.
		PlayerDataController restarted = new PlayerDataController();
		restarted.load();
		assertEquals(2.0, restarted.getTotalVotes(uuid("Fay")), 0);
	}

	@Test
	public void updateCheckLogsNewerVersionAndSurvivesFailure() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress.
		HttpServer versionServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		versionServer.createContext("/", exchange -> {
			// 5 is the byte length of "99.0\n", and checkForUpdate trims the newline. Comparing
			// 99.0 with 1.0.0, the first parts differ and 99 > 1, so isNewer returns true.
			exchange.sendResponseHeaders(200, 5);
			exchange.getResponseBody().write("99.0\n".getBytes());
			exchange.close();
		});
		versionServer.start();
		String url = "http://127.0.0.1:" + versionServer.getAddress().getPort() + "/version";
		plugin.getConfig().set("UpdateURL", url);
		new UpdateChecker(plugin).checkForUpdate();
		assertEquals("A new version is available: 99.0 (running 1.0.0)", lastLog());

		versionServer.stop(0);
		// With the server stopped the connection fails, and checkForUpdate logs the exception and
		// then this message, so the message is the last record.
		new UpdateChecker(plugin).checkForUpdate();
		assertEquals("Failed to check for updates.", lastLog());

		int logged = logs.size();
		plugin.getConfig().set("UpdateURL", "");
		// A blank URL returns before any connection is made, so no record is added.
		new UpdateChecker(plugin).checkForUpdate();
		assertEquals(logged, logs.size());
	}

	@Test
	public void errorsLoggedWithStackTraceOnlyInDebug() {
		CustomLogger.sendError("plain message");
		assertEquals("plain message", lastLog());

		// The test expects getDebug to see a value set through plugin.getConfig() without a
		// reload. With Debug true the exception rides on the record as thrown. With false, only
		// e.toString() is logged.
		plugin.getConfig().set("Debug", true);
		CustomLogger.sendError(new IllegalStateException("boom"));
		assertNotNull(logs.get(logs.size() - 1).getThrown());

		// Reset so that later errors log without stack traces.
		plugin.getConfig().set("Debug", false);
		CustomLogger.sendError(new IllegalStateException("boom"));
		assertNull(logs.get(logs.size() - 1).getThrown());
		assertEquals("java.lang.IllegalStateException: boom", lastLog());
	}

}
