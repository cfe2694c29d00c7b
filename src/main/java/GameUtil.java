/*
 * Holds a clock-seeded random source and board sizes fixed at class load: boardTop
 * 6+18*(12-2)=186, boardWidth 22*7=154, centerX 3*22=66.
 */
import java.util.Random;

public final class GameUtil {
	private static Random rng = new Random(System.currentTimeMillis());

	public static byte rows = 12;
	public static byte cols = 7;
	public static byte margin = 2;
	public final static int boardTop = 6
			+ 18 * (rows - margin);
	public final static int boardWidth = 22 * cols;
	public final static int centerX = (cols >> 1)
			* 22;

	public static int nextRandom() {
		return rng.nextInt();
	}

	private GameUtil() {
	}
}
