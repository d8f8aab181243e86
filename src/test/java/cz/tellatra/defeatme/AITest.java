package cz.tellatra.defeatme;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AITest {

	/** White is shut in by black walls; blue, reaching the left column, gains 14 and red 7. */
	private static final String[] BOARD = {
			"W k r5 r",
			"k b b r",
			"b10 b b K"};

	@Test
	public void getMoveTakesTheAreaThatGainsTheMost() {
		assertEquals(new Point(2, 2), new AI(AppTest.cells(BOARD), 4, 3, 1, 1, false).getMove());
		assertEquals(new Point(2, 2), new Copy_2_of_AI(4, 3, 1, 1, false).getMove(AppTest.cells(BOARD)));
	}

	@Test
	public void copyOfAISearchesOnACopyAndAnswersWithWhite() {
		Cell[][] board = AppTest.cells(BOARD);
		assertEquals(new Point(2, 2), new CopyOfAI(4, 3, 1, 1, false).getMove(board));
		assertEquals(Stones.BLUE, board[2][2].getStone());
		assertEquals(Stones.RED, board[3][1].getStone());
		// Blue is worth 3 and is White's way out; taking green would leave blue to White.
		assertEquals(new Point(2, 1), new CopyOfAI(3, 3, 1, 1, false).getMove(AppTest.cells("W r g", "b b b", "g g K")));
	}

	/** Blue gains 5 and opens green, orange and yellow; red gains 1 and opens only blue. */
	@Test
	public void simpleAIPlaysOutEachMoveBeforeLookingFurther() {
		Cell[][] board = AppTest.cells("W y y y o o o g g g b b b b b K r y o g");
		assertEquals(new Point(14, 0), new SimpleAI(RuntimeEnvironment.getApplication(), board, 20, 1, 1, 1, false).getMove());
	}
}
