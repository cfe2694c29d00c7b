/*
 * Checks FallingItem's return to the top and the order in which its trail slots fill and free.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FallingItemTest {
	@Test
	public void returnsToTheTopOneUnitFasterOnlyWhileActive() {
		FallingItem item = new FallingItem(10, 205, 0, 5, 1);
		item.update();
		// While active, one update from y 205 sets dy to 6 and puts y back at -30. With active
		// false, the same step only moves y by 6, to 211.
		assertEquals(-30, item.y);
		assertEquals(6, item.dy);
		item.y = 205;
		FallingItem.active = false;
		item.update();
		assertEquals(211, item.y);
		assertEquals(6, item.dy);
		// Restores the shared static flag so later tests see active items.
		FallingItem.active = true;
	}

	@Test
	public void trailTakesOneSlotAnUpdateAndFreesItAfterEighteen() {
		FallingItem item = new FallingItem(10, -30, 1, 2, 4);
		for (int i = 0; i < 10; i++)
			item.update();
		assertEquals(9, item.timers[0]);
		assertEquals(0, item.timers[9]);
		// Each update records the new position in the next slot: -30 + 2 = -28 first, and -30 + 10
		// x 2 = -10 on the tenth.
		assertEquals(-28, item.ys[0]);
		assertEquals(-10, item.ys[9]);
		for (int i = 10; i < 18; i++)
			item.update();
		assertEquals(17, item.timers[0]);
		assertEquals(-28, item.ys[0]);
		item.update();
		assertEquals(0, item.timers[0]);
		assertEquals(item.y, item.ys[0]);
		assertEquals(item.x, item.xs[0]);
		assertEquals(17, item.timers[1]);
	}
}
