/*
 * Runs the whole server in-process through run, which swaps System.in and System.out, hands the
 * joined lines to Server.main and captures everything printed. gm then trims off the enabled and
 * disabled lines, so each test compares only the /gm replies. Every test starts a fresh server, so
 * modes and permissions set by join lines never carry over between tests. The expected text is
 * built by lines, which adds the trailing newline that println leaves after the last message.
 */
package de.bw2801.plugins.changegamemode;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.junit.Test;

/** Each test feeds the stand-in server the lines its start reads and checks what it prints, colour codes left out. */
public class ChangeGameModeTest {
	/**
	 * Steve holds all three permissions, so he can reach every branch; Alex's join line has
	 * nothing after the mode, so the server gives him an empty permission list.
	 */
	private static final String STEVE = "join Steve world SURVIVAL cgm.change cgm.change.other cgm.info";
	private static final String ALEX = "join Alex world_nether CREATIVE";
	/**
	 * The double space before "to" must match the replies character for character.
	 */
	private static final String CHANGE_USAGE = "Use /gm [target] [mode]  to change a gamemode.";
	private static final String INFO_USAGE = "Use /gm info <target/gamemode>  to check gamemodes.";
	private static final String GET_USAGE = "Use /gm get <target/gamemode>  to check gamemodes.";

	/** The lines printed between the plug-in's enabled and disabled lines. */
	private static String gm(String... lines) throws Exception {
		String out = run(lines);
		// Skips through the first newline, which ends the enabled line, and cuts at the disabled
		// line; if that line never printed, lastIndexOf gives -1 and substring throws.
		return out.substring(out.indexOf('\n') + 1, out.lastIndexOf("ChangeGameMode v1.0 disabled!"));
	}

	private static String run(String... lines) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// Joining with \n leaves no final newline, but readLine still returns the last line.
			System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
			// Autoflush and UTF-8 let the section sign round-trip through the byte buffer.
			System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
			// Returns only after main has read to end of input and called onDisable.
			Server.main(new String[0]);
		} finally {
			// Restored in finally so a failing run leaves later tests with the real streams.
			System.setIn(in);
			System.setOut(out);
		}
		// Drops each section sign and the one code character after it, so a colour adds nothing to
		// the compared text.
		return printed.toString(StandardCharsets.UTF_8).replaceAll("\u00A7.", "");
	}

	private static String lines(String... lines) {
		return String.join("\n", lines) + "\n";
	}

	@Test
	public void loadsFromPluginYmlAndRoutesGm() throws Exception {
		// Uses run rather than gm so the enabled and disabled lines are checked too; /mode is not
		// a key under commands in plugin.yml, so the server answers Unknown command.
		assertEquals(lines("ChangeGameMode v1.0 enabled!", "[Steve] Unknown command.",
				"[Steve] You don't have permissions to change your gamemode.", "ChangeGameMode v1.0 disabled!"),
				run("join Steve world SURVIVAL", "Steve /mode", "Steve /gm"));
	}

	@Test
	public void bareGmTogglesOwnMode() throws Exception {
		// Bare /gm flips between the two modes, so two calls bring Steve back to SURVIVAL.
		assertEquals(lines("[Steve] You changed your gamemode to CREATIVE MODE.",
				"[Steve] You changed your gamemode to SURVIVAL MODE."), gm(STEVE, "Steve /gm", "Steve /gm"));
	}

	@Test
	public void gmWithIntegerSetsOwnMode() throws Exception {
		// 0 and 1 select SURVIVAL and CREATIVE; 2 matches neither.
		assertEquals(lines("[Steve] You already are in SURVIVAL MODE.",
				"[Steve] You changed your gamemode to CREATIVE MODE.", "[Steve] You already are in CREATIVE MODE.",
				"[Steve] You changed your gamemode to SURVIVAL MODE.", "[Steve] There is no gamemode with the integer 2"),
				gm(STEVE, "Steve /gm 0", "Steve /gm 1", "Steve /gm 1", "Steve /gm 0", "Steve /gm 2"));
	}

	@Test
	public void gmWithNameTogglesThatPlayer() throws Exception {
		// The target's notice prints before the sender's confirmation; naming yourself counts as
		// changing your own mode.
		assertEquals(lines("[Alex] Your gamemode has been changed to SURVIVAL MODE.",
				"[Steve] You changed Alexs gamemode to SURVIVAL MODE.", "[Alex] Your gamemode has been changed to CREATIVE MODE.",
				"[Steve] You changed Alexs gamemode to CREATIVE MODE.", "[Steve] You changed your gamemode to CREATIVE MODE.",
				"[Steve] There is no player with the name Herobrine"),
				gm(STEVE, ALEX, "Steve /gm Alex", "Steve /gm Alex", "Steve /gm Steve", "Steve /gm Herobrine"));
	}

	@Test
	public void gmWithNameAndIntegerSetsThatPlayersMode() throws Exception {
		// A mode that is not an integer prints its error and then the change usage.
		assertEquals(lines("[Alex] Your gamemode has been changed to SURVIVAL MODE.",
				"[Steve] You changed Alexs gamemode to SURVIVAL MODE.", "[Steve] Alex already is in SURVIVAL MODE.",
				"[Steve] You changed your gamemode to CREATIVE MODE.", "[Steve] x is not a gamemode integer.",
				"[Steve] " + CHANGE_USAGE),
				gm(STEVE, ALEX, "Steve /gm Alex 0", "Steve /gm Alex 0", "Steve /gm Steve 1", "Steve /gm Alex x"));
	}

	@Test
	public void infoAndGetTellAPlayersMode() throws Exception {
		assertEquals(lines("[Steve] Alex is in CREATIVE MODE.", "[Steve] Steve is in SURVIVAL MODE."),
				gm(STEVE, ALEX, "Steve /gm info Alex", "Steve /gm get Steve"));
	}

	@Test
	public void infoAndGetListPlayersInAModeAcrossWorlds() throws Exception {
		// Worlds are kept in join order (world, world_nether, world_the_end), and each listed
		// player shows the mode's number in brackets.
		assertEquals(lines("[Steve] Show all players with CREATIVE MODE:", "[Steve] Alex(1)", "[Steve] Notch(1)",
				"[Steve] Show all players with SURVIVAL MODE:", "[Steve] Steve(0)", "[Steve] " + INFO_USAGE,
				"[Steve] " + GET_USAGE),
				gm(STEVE, ALEX, "join Notch world_the_end CREATIVE", "Steve /gm info 1", "Steve /gm get 0",
						"Steve /gm info x", "Steve /gm get x"));
	}

	@Test
	public void helpAndOtherFormsGiveUsage() throws Exception {
		// help prints all three usage lines, bare info and get print one each, and a third
		// argument gives the change usage.
		assertEquals(lines("[Steve] " + CHANGE_USAGE, "[Steve] " + INFO_USAGE, "[Steve] " + GET_USAGE,
				"[Steve] " + INFO_USAGE, "[Steve] " + GET_USAGE, "[Steve] " + CHANGE_USAGE),
				gm("join Steve world SURVIVAL", "Steve /gm help", "Steve /gm info", "Steve /gm get", "Steve /gm Steve 1 2"));
	}

	@Test
	public void consoleCannotChangeItsOwnMode() throws Exception {
		String refused = "You cannot change 'your' gamemode via console.";
		// Console replies have no name prefix; the info line shows Steve still in SURVIVAL.
		assertEquals(lines(refused, refused, "[Steve] Steve is in SURVIVAL MODE."),
				gm(STEVE, "/gm", "/gm 1", "Steve /gm info Steve"));
	}

	@Test
	public void eachFormNeedsItsPermission() throws Exception {
		String own = "[Alex] You don't have permissions to change your gamemode.";
		String other = "[Alex] You don't have permissions to change others gamemode.";
		String info = "[Alex] You don't have permissions to check gamemodes.";
		// The permission refusal for others is expected even for the unknown name Herobrine.
		assertEquals(lines(own, own, own, own, other, other, other, info, info, "[Steve] Alex is in CREATIVE MODE."),
				gm(STEVE, ALEX, "Alex /gm", "Alex /gm 0", "Alex /gm Alex", "Alex /gm Alex 0", "Alex /gm Steve",
						"Alex /gm Steve 1", "Alex /gm Herobrine 1", "Alex /gm info Steve", "Alex /gm get 0",
						"Steve /gm info Alex"));
	}

	@Test
	public void disallowShieldsFromOthersOnly() throws Exception {
		String shielded = "[Steve] Alexs gamemode is not changeable by others.";
		// cgm.change.disallow blocks Steve in every argument form, while Alex, holding cgm.change,
		// can still change himself.
		assertEquals(lines(shielded, shielded, shielded, "[Alex] You changed your gamemode to SURVIVAL MODE.",
				"[Alex] You changed your gamemode to CREATIVE MODE."),
				gm(STEVE, "join Alex world CREATIVE cgm.change cgm.change.disallow", "Steve /gm Alex", "Steve /gm Alex 0",
						"Steve /gm Alex 1", "Alex /gm", "Alex /gm Alex 1"));
	}

	@Test
	public void unknownNameOrModeIsReported() throws Exception {
		// With a non-integer mode, the parse error and usage are expected even when the name is
		// unknown too.
		assertEquals(lines("[Steve] There is no player with the name Herobrine",
				"[Steve] There is no gamemode with the integer 5", "[Steve] There is no gamemode with the integer 5",
				"[Steve] Herobrine is not a gamemode integer.", "[Steve] " + CHANGE_USAGE),
				gm(STEVE, ALEX, "Steve /gm Herobrine 1", "Steve /gm Alex 5", "Steve /gm Steve 5", "Steve /gm Herobrine Herobrine"));
	}
}
