import javax.microedition.lcdui.Graphics;

/**
 * Draws one mark of a falling item's trail, shrinking as its slot's timer runs from 0 to 17.
 */
public final class ItemSprites {
	public static void draw(Graphics g, int aX, int aY, int aTimer) {
		int size = 6 - aTimer / 3;
		g.setColor(0xFFE080);
		g.fillArc(aX, aY, size, size, 0, 360);
	}

	private ItemSprites() {
	}
}
