package gameEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The start command's host: starts the stand-in server and GameActivity (GameFixture) and plays the lines of the file
 * -Dtaps=FILE: "x y" taps GameView at that screen point once a screen reads taps, "text WORDS" types into the open
 * input field and confirms it, "#" starts a comment. The frame on screen goes to -Dframes=DIR (default
 * target/frames) as a PNG at the start and after each line. Without a taps file it picks the server in the server
 * list and reaches the login panel.
 */
public class PlayHostTest extends GameFixture {
	/** How long the game gets after each line before its frame is saved. */
	static final long SETTLE_MS = Long.getLong("settle", 1500);

	/**
	 * Relative paths resolve against the working directory of the test run.
	 */
	final File frames = new File(System.getProperty("frames", "target/frames"));
	/**
	 * Counts saved frames: the start frame is 0000.png and each played line adds one.
	 */
	int frameNo;

	@Test
	public void gameStartsAndReachesTheLoginPanel() throws Exception {
		// The directory must exist before the first frame is written. mkdirs leaves an existing
		// one as it is.
		frames.mkdirs();
		startGame();
		idle(SETTLE_MS);
		save();
		String taps = System.getProperty("taps");
		if (taps == null) {
			toLoginPanel();
			assertEquals(0, GameMain.getInstance().viewState);
			assertTrue(onPage(LOGIN));
			idle(SETTLE_MS);
			save();
			return;
		}
		for (String line : Files.readAllLines(new File(taps).toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			// Blank and "#" lines are skipped and save no frame.
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("text ")) {
				// Drops the five characters of "text ", so "text abc" types "abc".
				type(line.substring(5));
			} else {
				// "120 340" taps (120, 340). A non-number, or a line with only one field, throws
				// and ends the run.
				String[] xy = line.split("\\s+");
				tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			}
			idle(SETTLE_MS);
			save();
		}
	}

	void save() throws Exception {
		// Zero padding keeps names in play order when sorted, e.g. frame 7 is 0007.png.
		File f = new File(frames, String.format("%04d.png", frameNo++));
		saveFrame(f);
		System.out.println("frame " + f);
	}
}
