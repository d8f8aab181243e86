/*
 * Drives the real activities under Robolectric with clicks, dialog buttons and synthetic touches,
 * then checks started intents, dialog texts, saved preferences and board contents. A board is
 * injected by reflection: board() draws the view, overwrites the static xCells and yCells and the
 * view's mCells, and draws again. touch() turns a cell into pixels from the view's mSide and
 * yOffset. cells() and row() translate between tokens and Stones through CODES, so board checks
 * compare whole rows as text.
 */
package cz.tellatra.defeatme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's jobs and the rules they rest on, through the real activities and the real board view.
 * Boards are written a row a string, a cell a token: W white, K black, w white wall, k black wall,
 * F faul, and b n g o r y for blue, brown, green, orange, red and yellow, with a bonus number
 * behind (b10 is BLUE10).
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Pairs of an enum name without digits and its token, name at the even index and token after
	 * it; cells() strips the digits from "b10", finds "b" and asks Stones.valueOf for "BLUE" plus
	 * "10", while row() runs the table backwards.
	 */
	private static final String[] CODES = "WHITE_WALL w BLACK_WALL k WHITE W BLACK K FAUL F BLUE b BROWN n GREEN g ORANGE o RED r YELLOW y".split(" ");

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The file the activities save their counters in; checks such as one played match after one
	 * match expect it to start empty in each test.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(MainActivity.GAME_PREFS, Context.MODE_PRIVATE);

	@Before
	public void mediaDecoder() {
		// Every media source gets a duration of 1000 ms and no preparation delay, so the shadow
		// can prepare and play the menu's music.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	// ---- jobs ----

	@Test
	public void launchOpensTheMenuOrExits() {
		Activity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		assertEquals(MenuActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());

		Intent exit = new Intent(app, RootActivity.class).putExtra("EXIT", true);
		// With the EXIT extra, the one the menu's exit sends, the root activity finishes and
		// starts nothing.
		Activity exiting = Robolectric.buildActivity(RootActivity.class, exit).setup().get();
		assertTrue(exiting.isFinishing());
		assertNull(shadowOf(exiting).getNextStartedActivity());
	}

	@Test
	public void menuPlaysItsSoundsAndShowsResumeOnlyWhileAGameRuns() throws Exception {
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
		MenuActivity menu = controller.get();
		// setup() runs create, start and resume, so the music is expected to play by then; the
		// player is read from its private field.
		assertTrue(((MediaPlayer) get(menu, "mMPBackgroundMusic")).isPlaying());

		SoundPool pool = (SoundPool) get(menu, "soundPool");
		// The sound is not played before its load completes; the load notification then triggers
		// it.
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.anim));
		shadowOf(pool).notifyResourceLoaded(R.raw.anim, true);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.anim));

		// Resume stays hidden while no game runs; after setGameRunning(true) the check follows a
		// pause and resume of the menu.
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.btnResume).getVisibility());
		menu.setGameRunning(true);
		controller.pause().resume();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btnResume).getVisibility());
	}

	@Test
	public void soundButtonTurnsSoundOffAndOn() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		MediaPlayer music = (MediaPlayer) get(menu, "mMPBackgroundMusic");
		ImageButton sound = menu.findViewById(R.id.btnSound);

		// Each click flips the sound state, stopping or restarting the music and swapping the
		// image, read back as a drawable resource id.
		sound.performClick();
		assertFalse(menu.isSoundOn());
		assertFalse(music.isPlaying());
		assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());

		sound.performClick();
		assertTrue(menu.isSoundOn());
		assertTrue(music.isPlaying());
		assertEquals(R.drawable.sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void levelButtonsStartTheirModes() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// buttons and extras are aligned by index; each extras entry lists the boolean keys the
		// intent must carry, and an empty entry means no extras at all.
		int[] buttons = {R.id.btnLevelA1, R.id.btnLevelA2, R.id.btnLevelB1, R.id.btnLevelB2, R.id.btnLevelC1, R.id.btnLevelC2};
		String[] extras = {"", "four_starting_stones", "blind_mode", "four_starting_stones blind_mode", "walls_mode",
				"four_starting_stones walls_mode"};
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
			// getExtras() is null when nothing was put, which counts as no keys; equal counts plus
			// every expected key being true rule out any other extra.
			List<String> keys = intent.getExtras() == null ? List.of() : new ArrayList<>(intent.getExtras().keySet());
			List<String> expected = extras[i].isEmpty() ? List.of() : Arrays.asList(extras[i].split(" "));
			assertEquals(expected.size(), keys.size());
			for (String key : expected) {
				assertTrue(intent.getBooleanExtra(key, false));
			}

			GameActivity game = game(intent);
			// walls_mode is a static flag on GameActivity that must follow the intent of the game
			// just built.
			assertEquals(expected.contains("walls_mode"), GameActivity.walls_mode);
			Level1View view = game.findViewById(R.id.gameView);
			int drawn = draw(view);
			// x and y are the last column and row index, not the sizes.
			int x = (Integer) get(Level1View.class, "xCells") - 1;
			int y = (Integer) get(Level1View.class, "yCells") - 1;
			List<Point> white = new ArrayList<>(), black = new ArrayList<>(), faul = new ArrayList<>();
			int visible = 0;
			// The scan runs x outer and y inner, which fixes the order of the point lists compared
			// below, e.g. faul stones as (2,3), (2,y-3), (x-2,3), (x-2,y-3).
			for (int cx = 0; cx <= x; cx++) {
				for (int cy = 0; cy <= y; cy++) {
					Stones stone = stone(view, cx, cy);
					if (stone == Stones.WHITE) white.add(new Point(cx, cy));
					if (stone == Stones.BLACK) black.add(new Point(cx, cy));
					if (stone == Stones.FAUL) faul.add(new Point(cx, cy));
					if (view.isAllwaysVisible(cx, cy)) visible++;
				}
			}
			// With four starting stones each side holds two opposite corners and four faul stones
			// sit two columns and three rows in; otherwise each side holds one corner and two faul
			// stones sit three cells in.
			if (expected.contains("four_starting_stones")) {
				assertEquals(List.of(new Point(0, 0), new Point(x, y)), white);
				assertEquals(List.of(new Point(0, y), new Point(x, 0)), black);
				assertEquals(List.of(new Point(2, 3), new Point(2, y - 3), new Point(x - 2, 3), new Point(x - 2, y - 3)), faul);
			} else {
				assertEquals(List.of(new Point(0, 0)), white);
				assertEquals(List.of(new Point(x, y)), black);
				assertEquals(List.of(new Point(3, 3), new Point(x - 3, y - 3)), faul);
			}
			// draw() counts one bitmap per drawn cell: in blind mode only always-visible cells are
			// drawn, otherwise all are, and the next check keeps the two counts apart.
			assertEquals(expected.contains("blind_mode") ? visible : (x + 1) * (y + 1), drawn);
			assertTrue(visible < (x + 1) * (y + 1));
		}
	}

	@Test
	public void aMoveTakesTheAreaAndTheDroidAnswers() throws Exception {
		GameActivity game = game(new Intent(app, GameActivity.class));
		// Touching the blue at (1,0) lets white take both blues, raising its score from the
		// starting 1 to 3.
		Level1View view = board(game,
				"W b b r g",
				"r g r g r",
				"g r g r g",
				"r g r y K");
		touch(view, 1, 0);
		assertEquals("W W W r g", row(view, 0));
		// the droid takes one of its two single cells
		assertTrue(row(view, 3).equals("r g r K K") != row(view, 2).equals("g r g r K"));
		assertEquals("3", ((Button) game.findViewById(R.id.btnScoreMy)).getText().toString());
		assertEquals("2", ((Button) game.findViewById(R.id.btnScoreOp)).getText().toString());
	}

	@Test
	public void roundEndGivesTheRestAwayAndOkStartsTheNextRound() throws Exception {
		GameActivity game = game(new Intent(app, GameActivity.class));
		// Once white takes the blue it is shut in by black, so the round ends and the four reds
		// left go to the droid: 1 + 4 = 5 against white's 1 + 1 = 2.
		Level1View view = board(game,
				"W b K",
				"K K r",
				"r r r");
		touch(view, 1, 0);
		assertEquals("K K K", row(view, 2));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.round_loose), shadowOf(dialog).getTitle().toString());
		assertEquals("Your score: 2\nDroid's score: 5", shadowOf(dialog).getMessage().toString());
		// Remaining rounds read 4 after this round, and only the droid's marker numbered 5 shows.
		assertEquals("4", ((Button) game.findViewById(R.id.btnScoreRemRounds)).getText().toString());
		assertEquals(View.VISIBLE, game.findViewById(R.id.scoreDroid5).getVisibility());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.scoreDroid4).getVisibility());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.scoreMe5).getVisibility());

		// OK deals a new board of the same size: white and black back in opposite corners, a
		// coloured cell between them and the score reset to 1.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Stones.WHITE, stone(view, 0, 0));
		assertEquals(Stones.BLACK, stone(view, 2, 2));
		assertTrue(stone(view, 1, 0).isColored());
		assertEquals(1, get(view, "myScore"));
		assertEquals("Rounds remaining: 4", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void matchEndSavesTheRecordsAndOffersPlayAgainOrEnd() throws Exception {
		// The extra checks that playing again keeps the intent's extras.
		Intent intent = new Intent(app, GameActivity.class).putExtra("four_starting_stones", true);
		GameActivity game = wonLastRound(intent);
		// White's 1 + 10 = 11 against the droid's 1 + 1 = 2 sets every win and best score counter
		// at once.
		assertEquals(1, prefs.getInt(MainActivity.GAME_PREFS_MATCH_WIN_PLAYER, 0));
		assertEquals(0, prefs.getInt(MainActivity.GAME_PREFS_MATCH_WIN_DROID, 0));
		assertEquals(1, prefs.getInt(MainActivity.GAME_PREFS_PLAYED_MATCHES, 0));
		assertEquals(11, prefs.getInt(MainActivity.GAME_PREFS_BEST_ROUND_SCORE_YOU, 0));
		assertEquals(2, prefs.getInt(MainActivity.GAME_PREFS_BEST_ROUND_SCORE_DROID, 0));
		assertEquals(11, prefs.getInt(MainActivity.GAME_PREFS_BEST_MATCH_SCORE_YOU, 0));
		assertEquals(2, prefs.getInt(MainActivity.GAME_PREFS_BEST_MATCH_SCORE_DROID, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.game_won), shadowOf(dialog).getTitle().toString());
		// The negative button plays again: the game finishes and restarts with an intent equal to
		// the first.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
		Intent again = shadowOf(game).getNextStartedActivity();
		// filterEquals ignores extras, so the extra is checked on its own.
		assertTrue(again.filterEquals(intent));
		assertTrue(again.getBooleanExtra("four_starting_stones", false));

		// A second match, closed with the positive button, ends the game without starting
		// anything.
		game = wonLastRound(intent);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void newGameRestartsWithTheSameIntent() {
		Intent intent = new Intent(app, GameActivity.class).putExtra("walls_mode", true);
		GameActivity game = game(intent);
		assertTrue(shadowOf(game).clickMenuItem(R.id.newGame));
		assertTrue(game.isFinishing());
		Intent again = shadowOf(game).getNextStartedActivity();
		assertTrue(again.filterEquals(intent));
		assertTrue(again.getBooleanExtra("walls_mode", false));
	}

	@Test
	public void backInTheGameShowsTheMenuAndResumeReturns() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Back starts the menu reordered to the front and leaves the game open.
		game.onBackPressed();
		Intent back = shadowOf(game).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		assertFalse(game.isFinishing());

		// A menu created from that intent shows Resume, which brings the game to the front again.
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, back).setup().get();
		Button resume = menu.findViewById(R.id.btnResume);
		assertEquals(View.VISIBLE, resume.getVisibility());
		resume.performClick();
		Intent forth = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), forth.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, forth.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	}

	@Test
	public void statsShowTheCountersAndLeaveTheRunningGameAlone() {
		// Only some counters are seeded; the unseeded best scores must show as 0.
		prefs.edit().putInt(MainActivity.GAME_PREFS_PLAYED_MATCHES, 7).putInt(MainActivity.GAME_PREFS_MATCH_WIN_PLAYER, 4)
				.putInt(MainActivity.GAME_PREFS_MATCH_WIN_DROID, 3).putInt(MainActivity.GAME_PREFS_BEST_MATCH_SCORE_YOU, 250)
				.putInt(MainActivity.GAME_PREFS_BEST_ROUND_SCORE_DROID, 61).commit();
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// Opening stats must leave the running flag as it was in both states.
		for (boolean running : new boolean[] {false, true}) {
			menu.setGameRunning(running);
			menu.findViewById(R.id.btnStats).performClick();
			assertEquals(running, menu.isGameRunning());
		}
		String stats = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertEquals("Played matches: 7\n\nYour wins: 4\nYour best match score: 250\nYour best round score: 0\n\n"
				+ "Droid's wins: 3\nDroid's best match score: 0\nDroid's best round score: 61", stats);
	}

	@Test
	public void helpShowsTheRulesInAWebView() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.btnHelp).performClick();
		WebView help = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// The help string is handed to the WebView as loaded data.
		assertEquals(app.getString(R.string.help_text), shadowOf(help).getLastLoadData().data);
	}

	@Test
	public void backInTheMenuAsksBeforeExiting() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		Intent exit = shadowOf(menu).getNextStartedActivity();
		assertEquals(RootActivity.class.getName(), exit.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(exit.getBooleanExtra("EXIT", false));
	}

	// ---- rules ----

	@Test
	public void stoneColoursMatchAsTheRulesSay() {
		// FAUL matches every normal colour, each colour matches its 10 variant, and different
		// colours do not match; RED is checked against BLUE, the rest against RED.
		for (Stones colour : Stones.getNormalStones()) {
			assertTrue(Stones.FAUL.isSameColor(colour));
			assertTrue(colour.isSameColor(Stones.valueOf(colour.name() + "10")));
			assertFalse(colour.isSameColor(colour == Stones.RED ? Stones.BLUE : Stones.RED));
		}
		// Player stones and walls match nothing, themselves included, and are not coloured.
		for (Stones plain : new Stones[] {Stones.WHITE, Stones.BLACK, Stones.WHITE_WALL, Stones.BLACK_WALL}) {
			for (Stones other : Stones.values()) {
				assertFalse(plain.isSameColor(other));
			}
			assertFalse(plain.isColored());
		}
	}

	@Test
	public void stonesScoreTheirValue() {
		// Plain colours and the white wall score 1, a number in the name is the score, FAUL costs
		// 5 and WHITE scores nothing.
		assertEquals(1, Stones.BLUE.getScore());
		assertEquals(1, Stones.WHITE_WALL.getScore());
		assertEquals(3, Stones.RED3.getScore());
		assertEquals(5, Stones.GREEN5.getScore());
		assertEquals(8, Stones.YELLOW8.getScore());
		assertEquals(10, Stones.BROWN10.getScore());
		assertEquals(-5, Stones.FAUL.getScore());
		assertEquals(0, Stones.WHITE.getScore());
	}

	@Test
	public void aFaulCellIsTakenButDoesNotSpread() throws Exception {
		GameActivity game = game(new Intent(app, GameActivity.class));
		// White takes the faul cell for 1 - 5 = -4; the blue beside it stays, since any blue
		// gained would raise the score.
		Level1View view = board(game,
				"W F b r",
				"g b b r",
				"r g K g");
		touch(view, 1, 0);
		assertEquals(Stones.WHITE, stone(view, 1, 0));
		assertEquals(-4, get(view, "myScore"));
	}

	@Test
	public void aClosedAreaBesideWhiteIsFilledForThePlayer() throws Exception {
		GameActivity game = game(new Intent(app, GameActivity.class));
		// White takes the six connected blues, and the green at (2,0), now closed in by white, is
		// filled too: 1 + 6 + 1 = 8.
		Level1View view = board(game,
				"W b g b r",
				"b b b b r",
				"r g r g K");
		touch(view, 1, 0);
		assertEquals(Stones.WHITE, stone(view, 2, 0));
		assertEquals(8, get(view, "myScore"));
	}

	@Test
	public void wallsModeTurnsBlackBesideWhiteIntoWallsAndShutsInBlack() throws Exception {
		GameActivity game = game(new Intent(app, GameActivity.class).putExtra("walls_mode", true));
		// The touch falls on the black at (1,0); afterwards both black stones of the top row read
		// as white walls.
		Level1View view = board(game,
				"W K K w",
				"r w w g",
				"r r g K");
		touch(view, 1, 0);
		assertEquals("W w w w", row(view, 0));
	}

	@Test
	public void touchesOffTheBoardOrOutOfReachChangeNothing() throws Exception {
		GameActivity game = game(new Intent(app, GameActivity.class));
		// Three touches fall outside the grid and two on reds not beside white, at (2,0) and at
		// (1,1), which meets white only at a corner; both scores stay at their starting 1.
		String[] rows = {"W b r", "g r g", "b g K"};
		Level1View view = board(game, rows);
		touch(view, 0, 3);
		touch(view, 3, 0);
		touch(view, 1, -1);
		touch(view, 2, 0);
		touch(view, 1, 1);
		for (int y = 0; y < rows.length; y++) {
			assertEquals(rows[y], row(view, y));
		}
		assertEquals(1, get(view, "myScore"));
		assertEquals(1, get(view, "opScore"));
	}

	@Test
	public void aDrawnRoundCountsForBothAndADrawnMatchForBothWinCounters() throws Exception {
		GameActivity game = game(new Intent(app, GameActivity.class));
		// On the last round white's 1 + 1 meets the droid's 1 + 1 for the leftover red, a draw:
		// both markers show and both win counters rise.
		Level1View view = board(game,
				"W b K",
				"K K r");
		set(view, "mRoundsRemaining", 1);
		touch(view, 1, 0);
		assertEquals(View.VISIBLE, game.findViewById(R.id.scoreMe5).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.scoreDroid5).getVisibility());
		assertEquals(app.getString(R.string.game_draw), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(1, prefs.getInt(MainActivity.GAME_PREFS_MATCH_WIN_PLAYER, 0));
		assertEquals(1, prefs.getInt(MainActivity.GAME_PREFS_MATCH_WIN_DROID, 0));
		assertEquals(1, prefs.getInt(MainActivity.GAME_PREFS_PLAYED_MATCHES, 0));
	}

	@Test
	public void bestScoresAreStoredOnlyWhenHigher() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Arguments go player first, droid second; the second round call lowers the player and
		// raises the droid, so only the droid's best moves to 21, and the match calls do the
		// opposite.
		game.updateBestRoundScore(20, 20);
		game.updateBestRoundScore(19, 21);
		game.updateBestMatchScore(90, 90);
		game.updateBestMatchScore(91, 89);
		assertEquals(20, prefs.getInt(MainActivity.GAME_PREFS_BEST_ROUND_SCORE_YOU, 0));
		assertEquals(21, prefs.getInt(MainActivity.GAME_PREFS_BEST_ROUND_SCORE_DROID, 0));
		assertEquals(91, prefs.getInt(MainActivity.GAME_PREFS_BEST_MATCH_SCORE_YOU, 0));
		assertEquals(90, prefs.getInt(MainActivity.GAME_PREFS_BEST_MATCH_SCORE_DROID, 0));
	}

	@Test
	public void aJumpOfMoreThanNineIsToastedAsARow() throws Exception {
		GameActivity game = game(new Intent(app, GameActivity.class));
		// Taking BLUE10 gains 10 in one move, toasted as a row.
		Level1View view = board(game,
				"W b10 r g",
				"r g r g",
				"g r g K");
		touch(view, 1, 0);
		assertEquals("10 in a row", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDroidCountsAnAreaThatReachesTheLeftColumnWhole() throws Exception {
		GameActivity game = game(new Intent(app, GameActivity.class).putExtra("four_starting_stones", true));
		// Black's corner at (0,3) touches an orange area running up the left column through two
		// o10 cells; the answer takes orange, so (1,3) and (2,3) turn black.
		Level1View view = board(game,
				"W g r o K",
				"o10 y b g r10",
				"o10 o y r r8",
				"K o o8 b W");
		set(view, "mMoveCounter", 20);
		touch(view, 1, 0);
		assertEquals("K K K b W", row(view, 3));
	}

	// ---- helpers ----

	private GameActivity game(Intent intent) {
		// setup() drives the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
	}

	/** A won last round: the blue 10 gives white 11 against the droid's 2. */
	private GameActivity wonLastRound(Intent intent) throws Exception {
		// One remaining round makes this round's end also end the match.
		GameActivity game = game(intent);
		Level1View view = board(game,
				"W b10 K",
				"K K r");
		set(view, "mRoundsRemaining", 1);
		touch(view, 1, 0);
		return game;
	}

	/** Draws the view once, as the screen does, and sets the given board on it. */
	private Level1View board(GameActivity game, String... rows) throws Exception {
		Level1View view = game.findViewById(R.id.gameView);
		// Width comes from the array's column count and height from the number of strings; the
		// second draw renders the replaced board.
		draw(view);
		Cell[][] cells = cells(rows);
		set(Level1View.class, "xCells", cells.length);
		set(Level1View.class, "yCells", rows.length);
		set(view, "mCells", cells);
		draw(view);
		return view;
	}

	static Cell[][] cells(String... rows) {
		// Every row needs as many tokens as the first; an unknown token leaves its cell null, and
		// a digit the enum has no variant for makes Stones.valueOf throw.
		int width = rows[0].split(" ").length;
		Cell[][] cells = new Cell[width][rows.length];
		for (int y = 0; y < rows.length; y++) {
			String[] tokens = rows[y].split(" ");
			for (int x = 0; x < width; x++) {
				for (int i = 0; i < CODES.length; i += 2) {
					// Stripping digits gives the letter and stripping non-digits the bonus, so
					// "o8" becomes ORANGE + "8" and "w" becomes WHITE_WALL + "".
					if (CODES[i + 1].equals(tokens[x].replaceAll("\\d", ""))) {
						cells[x][y] = new Cell(x, y, RuntimeEnvironment.getApplication(),
								Stones.valueOf(CODES[i] + tokens[x].replaceAll("\\D", "")));
					}
				}
			}
		}
		return cells;
	}

	private static String row(Level1View view, int y) throws Exception {
		Cell[][] cells = (Cell[][]) get(view, "mCells");
		StringBuilder row = new StringBuilder();
		// Walks the columns left to right at row y, turning each name back into its token, e.g.
		// RED3 into "r3".
		for (Cell[] column : cells) {
			String name = column[y].getStone().name();
			for (int i = 0; i < CODES.length; i += 2) {
				if (CODES[i].equals(name.replaceAll("\\d", ""))) {
					row.append(row.length() > 0 ? " " : "").append(CODES[i + 1]).append(name.replaceAll("\\D", ""));
				}
			}
		}
		return row.toString();
	}

	private static Stones stone(Level1View view, int x, int y) throws Exception {
		return ((Cell[][]) get(view, "mCells"))[x][y].getStone();
	}

	/** Draws the view and counts the cells drawn. */
	private static int draw(Level1View view) {
		// The one-element array lets the anonymous canvas count; only the drawBitmap overload with
		// source and target rectangles is counted.
		int[] cells = {0};
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				cells[0]++;
			}
		});
		return cells[0];
	}

	private static void touch(Level1View view, int x, int y) throws Exception {
		int side = (Integer) get(view, "mSide");
		int top = (Integer) get(view, "yOffset");
		// Only a down event at the cell's centre is sent: with a side of 100 and yOffset 50, cell
		// (1,0) is hit at (150, 100); a negative or too large index lands off the board.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * side + side / 2f, top + y * side + side / 2f, 0));
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs what the click posted before the checks read the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Field field(Object owner, String name) throws Exception {
		// A Class owner selects a static field; getDeclaredField searches only that exact class,
		// not its superclasses.
		Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static Object get(Object owner, String name) throws Exception {
		return field(owner, name).get(owner instanceof Class ? null : owner);
	}

	private static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner instanceof Class ? null : owner, value);
	}
}
