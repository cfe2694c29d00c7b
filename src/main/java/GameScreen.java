/*
 * Runs the game's canvas. The constructor loads the sprite sheet, places six falling items above
 * the top edge and starts a thread on run(). Every 80 ms that loop updates each item and requests
 * a repaint, unless the static paused flag is set. The static pause, showNotify and release calls
 * steer the loop through these shared flags, and release ends it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game's one screen: it owns the sprite sheet and the falling items, and its loop moves and
 * paints them while the game is not paused.
 */
public final class GameScreen extends Canvas implements Runnable {
	private static final int TICK = 80;

	private static Image sheet;
	private static boolean paused;
	private static boolean running;

	private FallingItem[] items = new FallingItem[6];

	public GameScreen(NVS aMidlet) {
		new SoundPlayer();
		try {
			sheet = Image.createImage("/sheet.png");
		} catch (IOException e) {
		}
		for (int i = 0; i < items.length; i++) {
			// The >>> 1 makes the random value non-negative, so x falls in 0 to boardWidth - 23.
			int x = (GameUtil.nextRandom() >>> 1) % (GameUtil.boardWidth - 22);
			// Items start 30 apart above the screen, at -30 for the first and -180 for the sixth,
			// and the fourth argument cycles 2, 3, 4.
			items[i] = new FallingItem(x, -30 - i * 30, 0, 2 + i % 3, i + 1);
		}
		paused = false;
		running = true;
		new Thread(this).start();
	}

	public static void pause() {
		paused = true;
		SoundPlayer.stopMusic();
	}

	public static void release() {
		running = false;
		SoundPlayer.stopMusic();
		sheet = null;
	}

	public static void drawSprite(Graphics g, Image aSheet, int aX, int aY, int aAnchor,
			int aSrcX, int aSrcY, int aWidth, int aHeight) {
		g.drawRegion(aSheet, aSrcX, aSrcY, aWidth, aHeight, Sprite.TRANS_NONE, aX, aY, aAnchor);
	}

	protected void showNotify() {
		paused = false;
		SoundPlayer.playTheme();
	}

	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		Image current = sheet;
		for (int i = 0; i < items.length; i++)
			items[i].render(g, current);
	}

	public void run() {
		while (running) {
			if (!paused) {
				for (int i = 0; i < items.length; i++)
					items[i].update();
				repaint();
			}
			try {
				Thread.sleep(TICK);
			} catch (InterruptedException e) {
			}
		}
	}
}
