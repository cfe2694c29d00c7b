/*
 * An item that moves by its own velocity on each update, cycles a three-frame animation and leaves
 * a trail of up to ten short-lived marks. update advances frame and tick, ages the marks, moves
 * the item, wraps it back above the top once it passes y 208 while active holds, and then drops a
 * new mark at the new position. render draws the item cell chosen by kind, frame and tick, then
 * every live mark through ItemSprites.draw. active is static and so is shared by all instances;
 * the constructor sets it true.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FallingItem {
	public int x;
	public int y;
	public int dx;
	public int dy;
	/**
	 * Cycles 0 to 2 under update; drawFrame has cases only for 0, 1 and 2.
	 */
	public byte frame;
	public byte tick;

	public byte kind;
	/**
	 * xs, ys and timers are parallel slots: a timer of -1 marks a free slot, and 0 to 17 is the
	 * age of a live mark at xs[i], ys[i].
	 */
	public int[] xs = new int[10];
	public int[] ys = new int[10];
	public int[] timers = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Static, so constructing any item turns it on for every item; nothing in this class turns it
	 * off.
	 */
	public static boolean active;

	public FallingItem(int aX, int aY, int aVx, int aVy, int aTopping) {
		x = aX;
		y = aY;
		dx = aVx;
		dy = aVy;
		kind = (byte) aTopping;
		// Masking with 3 gives 0 to 3; frame 3 matches no case in drawFrame, and the first update
		// wraps it to 0.
		frame = (byte) (GameUtil.nextRandom() & 3);
		tick = 0;
		active = true;
	}

	/**
	 * Kinds up to 3 use the larger cells at the left of the sheet, and higher kinds use the
	 * smaller cells from sheet x 67 on. angle picks the row of cells and frame picks the column;
	 * any other angle or frame draws nothing.
	 */
	private static void drawFrame(Graphics g, Image sheet, int px, int py,
			int topping, int frame, int angle) {
		if (topping <= 3) {
			if (angle == 0) {
				switch (frame) {
				case 0:
					GameScreen
							.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 0, 0, 21, 22);
					break;
				case 1:
					GameScreen
							.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 22, 0, 23, 21);
					break;
				case 2:
					GameScreen
							.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 44, 0, 22, 21);
					break;
				}
			} else if (angle == 1) {
				switch (frame) {
				case 0:
					GameScreen.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 0, 22, 21, 21);
					break;
				case 1:
					GameScreen
							.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 22, 22, 22, 21);
					break;
				case 2:
					GameScreen
							.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 44, 22, 23, 21);
					break;
				}
			} else if (angle == 2) {
				switch (frame) {
				case 0:
					GameScreen
							.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 0, 43, 21, 23);
					break;
				case 1:
					GameScreen
							.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 22, 44, 22, 22);
					break;
				case 2:
					GameScreen
							.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 44, 44, 23, 22);
					break;
				}
			}
		} else {
			if (angle == 0) {
				switch (frame) {
				case 0:
					GameScreen.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 67, 1, 15, 16);
					break;
				case 1:
					GameScreen.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 82, 1, 16, 15);
					break;
				case 2:
					GameScreen.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 99, 0, 16, 16);
					break;
				}
			} else if (angle == 1) {
				switch (frame) {
				case 0:
					GameScreen
							.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 67, 18, 15, 16);
					break;
				case 1:
					GameScreen
							.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 82, 17, 16, 15);
					break;
				case 2:
					GameScreen
							.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 99, 16, 16, 16);
					break;
				}
			} else if (angle == 2) {
				switch (frame) {
				case 0:
					GameScreen
							.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 67, 35, 15, 16);
					break;
				case 1:
					GameScreen
							.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 82, 32, 16, 16);
					break;
				case 2:
					GameScreen
							.drawSprite(g, sheet, px, py, Graphics.TOP | Graphics.LEFT, 99, 33, 16, 16);
					break;
				}
			}
		}
	}

	public final void render(Graphics g, Image sheet) {
		// An inactive item is hidden while it is above the top edge (y below 0), but its marks
		// below are still drawn.
		if (active || y >= 0) {
			// (tick & 3) == 3 holds on one update in four, so for kind 1 ticks 3, 7 and 11 show
			// angle 0 and all others show angle 1. Kinds 4 to 6 repeat the angle pairs of kinds 1
			// to 3 on the small cells. Kind 0 or above 6 draws nothing.
			if (kind == 1)
				drawFrame(g, sheet, x, y, kind, frame, ((tick & 3) == 3) ? 0 : 1);
			else if (kind == 2)
				drawFrame(g, sheet, x, y, kind, frame, ((tick & 3) == 3) ? 0 : 2);
			else if (kind == 3)
				drawFrame(g, sheet, x, y, kind, frame, ((tick & 3) == 3) ? 1 : 2);
			else if (kind == 4)
				drawFrame(g, sheet, x, y, kind, frame, ((tick & 3) == 3) ? 0 : 1);
			else if (kind == 5)
				drawFrame(g, sheet, x, y, kind, frame, ((tick & 3) == 3) ? 0 : 2);
			else if (kind == 6)
				drawFrame(g, sheet, x, y, kind, frame, ((tick & 3) == 3) ? 1 : 2);
		}
		for (int i = 0; i < timers.length; i++) {
			if (timers[i] >= 0)
				ItemSprites.draw(g, xs[i], ys[i], timers[i]);
		}
	}

	public final void update() {
		frame++;
		if (frame > 2)
			frame = 0;
		// tick is a byte and wraps from 127 to -128; since 127 & 3 is 3 and -128 & 3 is 0, the
		// one-in-four pattern carries on across the wrap.
		tick++;
		for (int i = 0; i < timers.length; i++) {
			if (timers[i] != -1) {
				// A mark is drawn with ages 0 through 17, which is 18 updates, and its slot is
				// freed when the age reaches 18.
				timers[i]++;
				if (timers[i] > 17)
					timers[i] = -1;
			}
		}
		x += dx;
		y += dy;
		// Wrapping to -30 also adds 1 to dy, so each pass falls faster; for example, dy 3 becomes
		// 4.
		if (y > 208 && active) {
			y = -30;
			dy += 1;
		}
		// Marks are aged before this loop, so a slot freed on this update can be reused at once.
		// If all ten slots are busy, no mark is added.
		for (int i = 0; i < timers.length && active; i++) {
			if (timers[i] == -1) {
				xs[i] = x;
				ys[i] = y;
				timers[i] = 0;
				break;
			}
		}
	}
}
