package com.solnetro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.bukkit.Material;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Console;

/**
 * Each test starts the stand-in server in a new folder, on the plug-in of the test classpath, and
 * types console lines at it, as a server owner would.
 */
public class PollTest {

	/**
	 * The usage line a player gets when a subcommand cannot go ahead, such as create with no
	 * question or blacklist without poll.blacklist.
	 */
	static final String USAGE = "/poll create <permission/all> 'Question', /poll createmulti <permission/all> 'Question', /poll end, /poll results";
	/**
	 * A running yes/no poll open to all; Bob joins from another address so the address check does
	 * not merge his vote with Alice's.
	 */
	static final String START = "join Alice\njoin Bob 10.0.0.2\nperm Alice poll.create\nperm Alice poll.end\nperm Alice poll.view\nAlice /poll create all Pizza tonight";
	/**
	 * A running multi poll with Red and Blue: createmulti needs only solnetro.create, not
	 * poll.create, and the bare /poll after the options starts it.
	 */
	static final String MULTI = "join Alice\njoin Bob 10.0.0.2\nperm Alice solnetro.create\nperm Alice poll.end\nAlice /poll createmulti all Color\nAlice /poll options Red\nAlice /poll options Blue\nAlice /poll";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The plug-in's static poll state outlives each run in this JVM, so every test, and every
	 * second run within a test, starts with no poll and no options.
	 */
	@Before
	public void reset(){
		Poll.voted.clear();
		Poll.options.clear();
		Poll.canvote = "";
		Poll.yes = 0;
		Poll.no = 0;
		Poll.poll = "";
		PollCommand.options.clear();
	}

	/**
	 * Player and console messages are printed to System.out, so swapping it captures them; the
	 * finally restores it even if loading throws. run returns once the lines run out, after
	 * disabling the plug-in.
	 */
	private String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try{
			Console.load(getClass().getResource("/plugin.yml"), getClass().getClassLoader(), new File(folder.getRoot(), "plugins"));
			Console.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		}finally{
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	/**
	 * Each text must be followed by a line break, so "[Bob] 0" does not match "[Bob] 0 votes", and
	 * a text of several lines must appear as consecutive lines.
	 */
	private void assertPrinted(String out, String... lines){
		for(String line : lines){
			assertTrue("expected " + line + " in:\n" + out, out.contains(line + "\n"));
		}
	}

	@Test
	public void startWritesDefaultsAndStopDisables() throws Exception {
		// Stopping at once still enables the plug-in, which prints its settings and saves a
		// default config.yml; after the disable, getPlugin gives null.
		String out = run("stop");
		assertPrinted(out, "Ipchecking set to true!", "Multiple Votes set to false!");
		String config = new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/Poll/config.yml").toPath()), "UTF-8");
		for(String key : new String[]{"command:", "cantvote:", "pollvote:", "nopoll:", "alreadyvoted:", "results:", "newpoll:", "material: EMERALD_BLOCK", "multiplevotes: false", "ipchecking: true"}){
			assertTrue(key, config.contains(key));
		}
		assertNull(Main.getPlugin());
	}

	@Test
	public void usageGoesToPlayersOnly() throws Exception {
		// The last two lines name no player, so they come from the console, and the usage must
		// never appear there as a bare line.
		String out = run("join Alice", "Alice /poll", "Alice /poll nothing", "poll", "poll create all Pizza");
		assertPrinted(out, "[Alice] " + USAGE);
		assertFalse(out.contains("\n" + USAGE));
	}

	@Test
	public void createBroadcastsToThoseWhoMayVote() throws Exception {
		// Alice lacks poll.create, and the vip poll reaches only Carol. Creating Tacos while Pizza
		// runs first ends Pizza: Bob sees the results and a 0 to 0 tie is announced as a Yes win.
		String out = run("join Alice", "join Bob 10.0.0.2", "join Carol 10.0.0.3", "perm Bob poll.create", "perm Carol vip",
				"Alice /poll create all Pizza", "Bob /poll create all", "Bob /poll create vip Pizza tonight", "Bob /poll create all Tacos");
		assertPrinted(out, "[Alice] You cannot use this command!", "[Bob] " + USAGE,
				"[Carol] --- NEW POLL ---\n[Carol] Pizza tonight? Click! (click: /polls vote)\n[Carol] --- NEW POLL ---",
				"[Bob] --- POLL RESULTS ---\n[Bob] Pizza tonight\n[Bob] 0\n[Bob] 0", "[Alice] Yes has won with 0 votes! No had 0 votes!",
				"[Alice] Tacos? Click! (click: /polls vote)");
		assertFalse(out.contains("[Alice] Pizza tonight? Click!"));
		reset();
		// A running multi poll is likewise ended by a new poll: Bob's click on slot 1 makes Blue
		// the winner.
		assertPrinted(run(MULTI, "perm Alice poll.create", "Bob /poll vote", "Bob click 1", "Alice /poll create all Pizza"), "[Bob] Blue has won with 1 votes!");
	}

	@Test
	public void voteOpensTheMenuOfThePoll() throws Exception {
		// The yes/no menu puts No in slot 3 and Yes in slot 5, each count shown as the stack
		// amount; a multi poll lists its options from slot 0 in the order they were added.
		assertPrinted(run(START, "Bob /polls vote"), "[Bob] Vote: 3 No x0, 5 Yes x0");
		reset();
		assertPrinted(run(MULTI, "Bob /poll vote"), "[Bob] Vote Options: 0 Red x0, 1 Blue x0");
	}

	@Test
	public void clickVotesAndRefreshesOpenMenus() throws Exception {
		// Bob's click closes his menu, so look shows his own inventory, while Alice's open menu
		// already shows Yes x1; her click on 3 then makes it one vote each.
		String out = run(START, "Alice /poll vote", "Bob /poll vote", "Bob click 5", "look Bob", "look Alice", "Alice click 3", "Alice /poll results");
		assertPrinted(out, "[Bob] You have successfully voted on 'Pizza tonight'!", "[Bob] container.crafting:",
				"[Alice] Vote: 3 No x0, 5 Yes x1", "[Alice] Pizza tonight\n[Alice] 1\n[Alice] 1");
	}

	@Test
	public void resultsNeedPollView() throws Exception {
		assertPrinted(run(START, "Bob /poll results", "Alice /poll results", "Alice /poll end", "Alice /poll results"),
				"[Bob] You cannot use this command!", "[Alice] --- POLL RESULTS ---\n[Alice] Pizza tonight\n[Alice] 0\n[Alice] 0",
				"[Alice] There is not a poll going on right now!");
	}

	@Test
	public void endAnnouncesTheWinner() throws Exception {
		// Bob's No weighs 2 through vote.2. Alice's end shows her the counts with Yes first and
		// announces the winner to Bob.
		String out = run(START, "perm Bob vote.2", "Bob /poll vote", "Bob click 3", "Bob /poll end", "Alice /poll end", "Alice /poll end");
		assertPrinted(out, "[Bob] You cannot use this command!", "[Alice] Pizza tonight\n[Alice] 0\n[Alice] 2",
				"[Bob] --- POLL RESULTS ---\n[Bob] Pizza tonight\n[Bob] No has won with 2 votes! Yes had 0 votes!",
				"[Alice] There is not a poll going on right now!");
	}

	@Test
	public void createMultiTakesOptionsThenStarts() throws Exception {
		// Bob cannot add options without a multi poll of his own. An options line with no text
		// gets its usage, and a multi-word option keeps its space. Bob is told Pizza was won by
		// Yes with 0 votes, and after Alice quits without typing /poll, Bob is shown Color with
		// Dark red as its only option.
		String out = run("join Alice", "join Bob 10.0.0.2", "perm Alice solnetro.create", "perm Alice poll.create", "Bob /poll options Red",
				"Alice /poll create all Pizza", "Alice /poll createmulti all Color", "Alice /poll options", "Alice /poll options Dark red", "quit Alice", "Bob /poll vote");
		assertPrinted(out, "[Bob] You have not created a multi poll!", "[Bob] Yes has won with 0 votes! No had 0 votes!", "[Alice] /poll options <option>",
				"[Alice] Option added! To start the poll, type /poll!", "[Bob] Color? Click! (click: /polls vote)", "[Bob] Vote Options: 0 Dark red x0");
	}

	@Test
	public void clickVotesForAnOption() throws Exception {
		String out = run(MULTI, "Alice /poll vote", "Bob /poll vote", "Bob click 0", "Bob click 1", "look Alice");
		assertPrinted(out, "[Bob] You have successfully voted on 'Color'!", "[Bob] You have already voted on this poll!",
				"[Alice] Vote Options: 0 Red x1, 1 Blue x0");
	}

	@Test
	public void endAnnouncesTheWinningOption() throws Exception {
		// Ending a multi poll names the winner, then each other option with its count.
		String out = run(MULTI, "Bob /poll vote", "Bob click 1", "Alice /poll end", "Alice /poll end");
		assertPrinted(out, "[Alice] --- POLL RESULTS ---", "[Bob] Blue has won with 1 votes!", "[Bob] Red had 0 votes!",
				"[Alice] There is not a poll going on right now!");
	}

	@Test
	public void blacklistIsKeptAcrossRestarts() throws Exception {
		// Without poll.blacklist, the subcommand gives the usage. With it, a missing name gets its
		// own usage and a name that is not online is refused. Blacklisted Bob gets no broadcast
		// and cannot vote.
		String out = run("join Alice", "join Bob 10.0.0.2", "Alice /poll blacklist Bob", "perm Alice poll.blacklist", "Alice /poll blacklist",
				"Alice /poll blacklist Zed", "Alice /poll blacklist Bob", "perm Alice poll.create", "Alice /poll create all Pizza",
				"Bob /poll vote", "Bob click 5");
		assertPrinted(out, "[Alice] " + USAGE, "[Alice] /poll blacklist <player>", "[Alice] That player is not online!",
				"[Alice] Bob has been added to the blacklist!", "[Bob] You cannot vote in this poll!");
		assertFalse(out.contains("[Bob] --- NEW POLL"));
		reset();
		// The same command in a fresh run removes Bob, so the first run saved the list and the
		// command toggles.
		assertPrinted(run("join Alice", "join Bob", "perm Alice poll.blacklist", "Alice /poll blacklist Bob"), "[Alice] Bob has been removed from the blacklist!");
	}

	@Test
	public void settingsAreReadAtStart() throws Exception {
		File config = new File(folder.getRoot(), "plugins/Poll/config.yml");
		config.getParentFile().mkdirs();
		// Replaces two messages, gives the material in lower case, allows multiple votes and turns
		// the address check off.
		Files.write(config.toPath(), "messages:\n  command: No way!\n  pollvote: Thanks!\nmaterial: gold_block\nmultiplevotes: true\nipchecking: false\n".getBytes("UTF-8"));
		// Three of the four clicks are thanked with the custom message and Bob gets one refusal.
		// Carol shares Bob's address but still votes, and Bob's end without poll.end gets the
		// custom message.
		String out = run(MULTI, "Bob /poll vote", "Bob click 0", "Bob click 0", "Bob click 1", "join Carol 10.0.0.2", "Carol /poll vote", "Carol click 1", "Bob /poll end");
		assertPrinted(out, "Ipchecking set to false!", "Multiple Votes set to true!", "[Bob] You have already voted on this poll!", "[Carol] Thanks!", "[Bob] No way!");
		assertEquals(3, out.split("Thanks!").length - 1);
		assertEquals(Material.GOLD_BLOCK, Settings.mat);
		// With a file holding only material: dirt, the material ends as EMERALD_BLOCK and the
		// command message returns to its default.
		Files.write(config.toPath(), "material: dirt\n".getBytes("UTF-8"));
		reset();
		assertPrinted(run("join Alice", "Alice /poll end"), "[Alice] You cannot use this command!");
		assertEquals(Material.EMERALD_BLOCK, Settings.mat);
	}

	@Test
	public void votesAreWeightedOncePerAddressAndOnlyByThoseAllowed() throws Exception {
		// Bob holds vote.10 and vote.3, and his Yes counts 3. His second click and Carol's click
		// from his address are refused. Dave's No counts 1, and Dave cannot vote in the vip poll
		// that replaces Pizza.
		String out = run(START, "perm Bob vote.10", "perm Bob vote.3", "Bob /poll vote", "Bob click 5", "Bob /poll vote", "Bob click 3",
				"join Carol 10.0.0.2", "Carol /poll vote", "Carol click 3", "join Dave 10.0.0.4", "Dave /poll vote", "Dave click 3",
				"Alice /poll results", "Alice /poll create vip Tacos", "Dave /poll vote", "Dave click 5");
		assertPrinted(out, "[Bob] You have already voted on this poll!", "[Carol] You have already voted on this poll!",
				"[Alice] Pizza tonight\n[Alice] 3\n[Alice] 1", "[Dave] You cannot vote in this poll!");
		reset();
		// Voting after the end reports that no poll is running.
		assertPrinted(run(START, "Alice /poll end", "Bob /poll vote", "Bob click 5"), "[Bob] There is not a poll going on right now!");
	}
}
