/*
 * Gives the game activities shared helpers over one private SharedPreferences file: a game-running
 * flag, a sound switch, match counters and best scores. Every method opens the file itself and
 * writes with commit, so values are stored synchronously and a later read from any subclass sees
 * them. Counters are read, increased and written back in a single edit, with a missing key
 * counting as 0.
 */
package cz.tellatra.defeatme;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Base activity. This class contains methods that write and read saved preferences.
 */
public class MainActivity extends Activity {

	/*
	 * Konštanty
	 */
	public static final String GAME_PREFS = "GamePrefs";
	public static final String GAME_RUNNING = "GameRunning";
	public static final String GAME_SOUNDS = "GameSounds";
	public static final String GAME_PREFS_MATCH_WIN_PLAYER = "MatchesWinYou";
	public static final String GAME_PREFS_MATCH_WIN_DROID = "MatchesWinDroid";
	public static final String GAME_PREFS_PLAYED_MATCHES = "PlayedMatches";	
	public static final String GAME_PREFS_BEST_ROUND_SCORE_YOU = "MatchesBestRoundScoreYou";
	public static final String GAME_PREFS_BEST_ROUND_SCORE_DROID = "MatchesBestRoundScoreDroid";
	public static final String GAME_PREFS_BEST_MATCH_SCORE_YOU = "MatchesMatchBestScoreYou";
	public static final String GAME_PREFS_BEST_MATCH_SCORE_DROID = "MatchesMatchBestScoreDroid";
	
	/**
	 * Zistíme, či beží hra
	 * @return
	 */
	protected boolean isGameRunning() {
		SharedPreferences mGamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
		// Defaults to false when the flag has never been written.
		return mGamePrefs.getBoolean(GAME_RUNNING, false);
	}
	
	/**
	 * Zapíšeme, či beží hra
	 * @param status
	 */
	protected void setGameRunning(boolean status) {
		SharedPreferences mGamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
		Editor gamePrefsEditor = mGamePrefs.edit();

		gamePrefsEditor.putBoolean(GAME_RUNNING, status);
		// commit writes synchronously, and its boolean result is not checked.
		gamePrefsEditor.commit();
	}

	
	/**
	 * Zistíme či sme zapli zvuk
	 * @return
	 */
	protected boolean isSoundOn() {
		SharedPreferences mGamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
		// Sound stays off until setSoundOn has been called once.
		return mGamePrefs.getBoolean(GAME_SOUNDS, false);
	}

	/**
	 * Zapneme zvuk
	 */
	protected void setSoundOn() {
		SharedPreferences mGamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
		Editor gamePrefsEditor = mGamePrefs.edit();

		gamePrefsEditor.putBoolean(GAME_SOUNDS, true);
		gamePrefsEditor.commit();
	}

	/**
	 * Vypneme zvuk
	 */
	protected void setSoundOff() {
		SharedPreferences mGamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
		Editor gamePrefsEditor = mGamePrefs.edit();

		gamePrefsEditor.putBoolean(GAME_SOUNDS, false);
		gamePrefsEditor.commit();
	}

	/**
	 * Zapiseme do zaznamov, ze sme vyhrali
	 */
	protected void updateMatchWinYou() {
		SharedPreferences mGamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
		Editor gamePrefsEditor = mGamePrefs.edit();
		
		// Each match result also adds one to the played count.
		gamePrefsEditor.putInt(GAME_PREFS_MATCH_WIN_PLAYER, mGamePrefs.getInt(GAME_PREFS_MATCH_WIN_PLAYER, 0)+1);
		gamePrefsEditor.putInt(GAME_PREFS_PLAYED_MATCHES, mGamePrefs.getInt(GAME_PREFS_PLAYED_MATCHES, 0)+1);
		gamePrefsEditor.commit();
	}
	
	
	/**
	 * Zapiseme do zaznamov, ze nam vyhral pocitac
	 */
	protected void updateMatchWinDroid() {
		SharedPreferences mGamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
		Editor gamePrefsEditor = mGamePrefs.edit();
		
		gamePrefsEditor.putInt(GAME_PREFS_MATCH_WIN_DROID, mGamePrefs.getInt(GAME_PREFS_MATCH_WIN_DROID, 0)+1);
		gamePrefsEditor.putInt(GAME_PREFS_PLAYED_MATCHES, mGamePrefs.getInt(GAME_PREFS_PLAYED_MATCHES, 0)+1);
		gamePrefsEditor.commit();
	}
	
	/**
	 * Zapiseme do zaznamov, ze sme remizovali s pocitacom
	 */
	protected void updateMatchWinDraw() {
		SharedPreferences mGamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
		Editor gamePrefsEditor = mGamePrefs.edit();
		
		// A draw adds one to both win counters and to played matches, so the two win counters
		// together exceed played matches by the number of draws. For example, 2 wins, 1 loss and 1
		// draw store 3, 2 and 4.
		gamePrefsEditor.putInt(GAME_PREFS_MATCH_WIN_PLAYER, mGamePrefs.getInt(GAME_PREFS_MATCH_WIN_PLAYER, 0)+1);
		gamePrefsEditor.putInt(GAME_PREFS_MATCH_WIN_DROID, mGamePrefs.getInt(GAME_PREFS_MATCH_WIN_DROID, 0)+1);
		gamePrefsEditor.putInt(GAME_PREFS_PLAYED_MATCHES, mGamePrefs.getInt(GAME_PREFS_PLAYED_MATCHES, 0)+1);
		gamePrefsEditor.commit();
	}
	

	/**
	 * Ulozime najlepsie skore kola hraca a pocitaca, ak bolo prekonane
	 * @param roundScoreYou
	 * @param roundScoreDroid
	 */
	protected void updateBestRoundScore(int roundScoreYou, int roundScoreDroid) {
		SharedPreferences mGamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
		
		// Only a strictly higher score is stored. With nothing stored yet the default is 0, so a
		// score of 0 or less is never written. Each side is compared and committed separately.
		if( mGamePrefs.getInt(GAME_PREFS_BEST_ROUND_SCORE_YOU, 0) < roundScoreYou) {
			Editor gamePrefsEditor = mGamePrefs.edit();
			gamePrefsEditor.putInt(GAME_PREFS_BEST_ROUND_SCORE_YOU, roundScoreYou);
			gamePrefsEditor.commit();
		}
		
		if( mGamePrefs.getInt(GAME_PREFS_BEST_ROUND_SCORE_DROID, 0) < roundScoreDroid) {
			Editor gamePrefsEditor = mGamePrefs.edit();
			gamePrefsEditor.putInt(GAME_PREFS_BEST_ROUND_SCORE_DROID, roundScoreDroid);
			gamePrefsEditor.commit();
		}
	}

	/**
	 * Vypocitame, či sme mali najlepsi match a či mal najlepsi match droid
	 * @param matchScoreYou
	 * @param matchScoreDroid
	 */
	protected void updateBestMatchScore(int matchScoreYou, int matchScoreDroid) {
		SharedPreferences mGamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
		
		// Same rule as for round scores, applied to whole-match totals.
		if(mGamePrefs.getInt(GAME_PREFS_BEST_MATCH_SCORE_YOU, 0) < matchScoreYou) {
			Editor gamePrefsEditor = mGamePrefs.edit();
			gamePrefsEditor.putInt(GAME_PREFS_BEST_MATCH_SCORE_YOU, matchScoreYou);
			gamePrefsEditor.commit();
		}
		
		if(mGamePrefs.getInt(GAME_PREFS_BEST_MATCH_SCORE_DROID, 0) < matchScoreDroid) {
			Editor gamePrefsEditor = mGamePrefs.edit();
			gamePrefsEditor.putInt(GAME_PREFS_BEST_MATCH_SCORE_DROID, matchScoreDroid);
			gamePrefsEditor.commit();
		}
	}
	

}
