/*
 * Launches NVS headless before each test and destroys it after. It then judges the game by two
 * outputs: the pixels of the current GameScreen painted off-screen, and the PCM appended to
 * target/soundcard.raw by SoundCard. Timed sleeps let the game loop and the audio pacing run
 * between checks. A private SoundPlayer field is read by reflection to test which Player is kept
 * or closed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * NVS in MicroEmulator's headless host, driven through its MIDlet access; what is heard is the
 * PCM that the sound-card stand-in writes.
 */
public class GameTest {
	private static final File PCM = new File("target/soundcard.raw");
	static {
		// Set before any test runs, because SoundCard reads this property when it opens the file.
		System.setProperty("soundcard.out", PCM.getPath());
	}
	private MIDletAccess access;
	private long launched;

	@Before
	public void launch() throws Exception {
		// The file only grows across tests, so each test measures from its length at launch.
		launched = PCM.length();
		Headless.main(new String[] { "--appclassloader", "system", "NVS" });
		access = MIDletBridge.getMIDletAccess();
		Thread.sleep(500);
	}

	@After
	public void exit() throws Exception {
		// Skips the destroy when a test has already ended this MIDlet and the bridge holds
		// another.
		if (access.midlet == MIDletBridge.getMIDletAccess().midlet)
			access.destroyApp(true);
	}

	private int[] look() {
		GameScreen screen = (GameScreen) ((NVS) access.midlet).display.getCurrent();
		// Paints the current screen into an off-screen image of the same size and returns its ARGB
		// pixels.
		Image image = Image.createImage(screen.getWidth(), screen.getHeight());
		screen.paint(image.getGraphics());
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return rgb;
	}

	private static boolean shows(int[] aRgb, int aColour) {
		for (int i = 0; i < aRgb.length; i++)
			if ((aRgb[i] & 0xFFFFFF) == aColour)
				return true;
		return false;
	}

	/** Whether the PCM written from byte aFrom on, aWait ms later, holds a sample above a hiss. */
	private static boolean heard(long aFrom, long aWait) throws Exception {
		Thread.sleep(aWait);
		RandomAccessFile in = new RandomAccessFile(PCM, "r");
		// Rounded down to an even count so every 16-bit sample has both of its bytes.
		byte[] data = new byte[(int) (in.length() - aFrom) & ~1];
		in.seek(aFrom);
		in.readFully(data);
		in.close();
		for (int i = 0; i < data.length; i += 2)
			if (Math.abs((short) ((data[i] & 0xFF) | (data[i + 1] << 8))) > 64)
				return true;
		return false;
	}

	private static boolean silent() throws Exception {
		// The first second lets playback end before a fresh half-second of output is checked.
		Thread.sleep(1000);
		return !heard(PCM.length(), 500);
	}

	private static Player player() throws Exception {
		// The private static player field shows which Player instance is current.
		Field field = SoundPlayer.class.getDeclaredField("player");
		field.setAccessible(true);
		return (Player) field.get(null);
	}

	@Test
	public void launchShowsTheGameScreenAndPlaysTheTheme() throws Exception {
		assertTrue(heard(launched, 500));
		assertTrue(shows(look(), 0xE07020));
	}

	@Test
	public void toppingsFallWithTrails() throws Exception {
		Thread.sleep(1000);
		int[] before = look();
		Thread.sleep(300);
		int[] after = look();
		assertFalse(Arrays.equals(before, after));
		assertTrue(shows(after, 0xE07020));
		// 0xFFE080 is the colour ItemSprites.draw uses for trail marks.
		assertTrue(shows(after, 0xFFE080));
	}

	@Test
	public void pauseStopsItemsAndMusicAndStartResumesThem() throws Exception {
		Player theme = player();
		access.pauseApp();
		int[] before = look();
		assertTrue(silent());
		// While paused, the loop skips updates, so a second look paints the same frame.
		assertTrue(Arrays.equals(before, look()));
		long resumed = PCM.length();
		access.startApp();
		Thread.sleep(300);
		assertFalse(Arrays.equals(before, look()));
		assertTrue(heard(resumed, 700));
		// The Player that was current before pausing is CLOSED after resuming.
		assertEquals(Player.CLOSED, theme.getState());
	}

	@Test
	public void exitEndsTheLoopAndTheMusic() throws Exception {
		access.destroyApp(true);
		Thread.sleep(300);
		// No thread may still have a GameScreen frame on its stack, showing that the game loop's
		// thread has ended.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (int i = 0; i < stack.length; i++)
				assertFalse(stack[i].getClassName().equals("GameScreen"));
		assertTrue(silent());
		assertNotSame(access.midlet, MIDletBridge.getMIDletAccess().midlet);
	}

	@Test
	public void eachTrackNumberPlaysItsFile() throws Exception {
		int[] tracks = { 4, 5, 6, 7, 8, 9, 11, 12, 13, 15 };
		for (int i = 0; i < tracks.length; i++) {
			long from = PCM.length();
			SoundPlayer.playTrack(tracks[i]);
			assertTrue("track " + tracks[i], heard(from, 700));
		}
		SoundPlayer.stopMusic();
		assertTrue(silent());
	}

	@Test
	public void sameNumberRestartsTheKeptPlayer() throws Exception {
		SoundPlayer.playTrack(1);
		long from = PCM.length();
		SoundPlayer.playTrack(4);
		Player kept = player();
		assertTrue(heard(from, 200));
		SoundPlayer.stopMusic();
		assertTrue(silent());
		from = PCM.length();
		SoundPlayer.playTrack(4);
		// Replaying track 4 after stopping reuses the same Player, but playing the theme in
		// between makes the next track 4 use a new one.
		assertSame(kept, player());
		assertTrue(heard(from, 700));
		SoundPlayer.playTheme();
		Player theme = player();
		SoundPlayer.playTrack(4);
		assertNotSame(theme, player());
	}

	@Test
	public void otherNumbersReleaseThePlayer() throws Exception {
		// Each of these numbers closes the Player left by track 4 and leaves the output silent,
		// and track 4 still plays afterwards.
		int[] silentTracks = { 1, 2, 26, 99 };
		for (int i = 0; i < silentTracks.length; i++) {
			SoundPlayer.playTrack(4);
			Player playing = player();
			SoundPlayer.playTrack(silentTracks[i]);
			assertEquals("track " + silentTracks[i], Player.CLOSED, playing.getState());
		}
		assertTrue(silent());
		long from = PCM.length();
		SoundPlayer.playTrack(4);
		assertTrue(heard(from, 700));
	}
}
