package cz.tellatra.defeatme;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AITest {

	/** White is shut in by black walls; blue, reaching the left column, gains 14 and red 7. */
	@Test
	public void getMoveTakesTheAreaThatGainsTheMost() {
		Cell[][] board = AppTest.cells(
				"W k r5 r",
				"k b b r",
				"b10 b b K");
		assertEquals(new Point(2, 2), new AI(board, 4, 3, 1, 1, false).getMove());
	}
}
