/*
 * Runs one match on the game screen. onCreate reads the three mode flags from the launching
 * intent, wires the score views, queues seven sounds into a SoundPool and registers a listener on
 * the Level1View. The view then drives everything through that listener: point changes update the
 * two score buttons, finished rounds update the set markers, the stored records and the match
 * totals, and special events play sounds. When the view reports zero rounds remaining, the set
 * counts decide win, loss or draw. The result is recorded through MainActivity's preference
 * helpers, and a modal dialog offers to end or to play again. Playing again, from the dialog or
 * the menu, finishes this activity and relaunches it with its own intent, so the mode extras carry
 * over and every counter starts fresh.
 */
package cz.tellatra.defeatme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cz.tellatra.defeatme.Level1View.Event;
import cz.tellatra.defeatme.Level1View.OnScoreChangeListener;

import java.util.HashMap;

/**
 * Informácie o parametroch hry
 * 
 * mRoundsRemaining = 0 => Koniec zápasu s nejakým výsledkom: mGamesMe > mGamesDroid => The match ended with you winning
 * mGamesMe < mGamesDroid => The match ended with you losing, mGamesMe == mGamesDroid => The match ended in a draw, mRoundsRemaining > 0 => Just update the score
 */

public class GameActivity extends MainActivity {

	/**
	 * Mode flags are public and static, so they can be read without an instance. Every onCreate
	 * overwrites them, either from the intent extras or with false.
	 */
	public static boolean four_starting_stones = false;
	public static boolean blind_mode = false;
	public static boolean walls_mode = false;
	
	private static final String TAG = "DefeatmeActivity";
	
	private static final float VOLUME_INTENSITY = 0.75f;
	private Context mContext;
	private Resources mRes;
	private Button btnScoreMy, btnScoreOp;
	private Button btnScoreRemRounds;
	private ImageView scoreMe1,scoreMe2,scoreMe3,scoreMe4,scoreMe5;
	private ImageView scoreDroid1,scoreDroid2,scoreDroid3,scoreDroid4,scoreDroid5;
	
	private Level1View mGameView;
	private int mGamesMe = 0; // vyhrate kola hraca v aktualnom zapase
	private int mGamesDroid = 0; // vyhrate kola pocitaca v aktualnom zapase
	/**
	 * Only the value reported by the view counts once a round ends, and zero is what triggers the
	 * end-of-match dialog.
	 */
	private int mRoundsRemaining = 5; // kolko kol este zostava
	/**
	 * Running sums of the per-round scores reported by onSetScoreChange. Nothing here resets them,
	 * so a new match relies on the activity being recreated.
	 */
	private int mTotalScoreMe=0; // len score pri aktualnej hre
	private int mTotalScoreDroid=0; // len score pri akutáglnej hre
	
	/**
	 * Maps the SOUND_* keys to the sample ids returned by SoundPool.load, and playSound looks
	 * sounds up through it.
	 */
	private HashMap<Integer, Integer> soundsMap;
	private SoundPool soundPool;
	/**
	 * Keys into soundsMap, not SoundPool sample ids.
	 */
	int SOUND_START = 1;
	int SOUND_WIN = 2;
	int SOUND_LOOSE = 3;
	int SOUND_DRAW = 4;
	int SOUND_FIELD = 5;
	int SOUND_APPLAUSE = 6;
	int SOUND_FAUL = 7;
	/**
	 * Set by the load listener and checked by playSound, so any sound requested before loading
	 * finishes is dropped without notice.
	 */
	boolean soundsLoaded=false;
	
	/**
	 * Last player score seen by onScoreChange. Starting at 1 means the first jump is measured from
	 * 1.
	 */
	private int mPrevScore=1; // kvoli combu
	private int mOpPrevScore=1;
	
	/**
	 * Called when the activity is first created.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
        System.gc(); 
		super.onCreate(savedInstanceState);

		mContext = this;
		mRes = mContext.getResources();
		
		// Mame zaznamenat ze sme v hre naspl
		setGameRunning(true);
		
		/*
		 * Toto pre zistenie aky mod sme zadali pre hru
		 */
		Bundle extras=getIntent().getExtras();
		// Without extras all three modes fall back to off, the same result as extras that lack
		// those keys.
		if(extras != null) {
			four_starting_stones = extras.getBoolean("four_starting_stones", false);
			blind_mode = extras.getBoolean("blind_mode", false);
			walls_mode = extras.getBoolean("walls_mode", false);
		} else {
			Log.d(TAG, "Cannot get Bundle!!!");
			four_starting_stones = false;
			blind_mode = false;
			walls_mode = false;
		}
		
		
		// The layout must be set before the findViewById calls below, otherwise they return null.
		setContentView(R.layout.game);
		
		btnScoreMy = findViewById(R.id.btnScoreMy);
		btnScoreOp = findViewById(R.id.btnScoreOp);
		btnScoreRemRounds = findViewById(R.id.btnScoreRemRounds);
		btnScoreOp.setTextColor(Color.WHITE);

		// nastavime skore pre sety
		scoreMe1 = findViewById(R.id.scoreMe1);
		scoreMe2 = findViewById(R.id.scoreMe2);
		scoreMe3 = findViewById(R.id.scoreMe3);
		scoreMe4 = findViewById(R.id.scoreMe4);
		scoreMe5 = findViewById(R.id.scoreMe5);
		
		scoreDroid1 = findViewById(R.id.scoreDroid1);
		scoreDroid2 = findViewById(R.id.scoreDroid2);
		scoreDroid3 = findViewById(R.id.scoreDroid3);
		scoreDroid4 = findViewById(R.id.scoreDroid4);
		scoreDroid5 = findViewById(R.id.scoreDroid5);
		
		// Shows the initial state of 0 games each and 5 rounds before the view reports anything.
		setSetScore(mGamesMe, mGamesDroid, mRoundsRemaining);
		
		mGameView = findViewById(R.id.gameView);
		
		// Soundy bitne
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener( new OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// status je neusitý
				// ale posledny loadnuty je Fail
				if (sampleId == SOUND_FAUL) {
					soundsLoaded = true;
					
					// prvy start
					playSound(SOUND_START);
				}
			}
		});
		
		// The listener is registered before these loads, and the loads run in this order with the
		// fail sound last.
		soundsMap = new HashMap<Integer, Integer>();
		soundsMap.put(SOUND_START, soundPool.load(this, R.raw.start, 1));
		soundsMap.put(SOUND_WIN, soundPool.load(this, R.raw.win, 1));
		soundsMap.put(SOUND_LOOSE, soundPool.load(this, R.raw.loose, 1));
		soundsMap.put(SOUND_DRAW, soundPool.load(this, R.raw.draw, 1));
		soundsMap.put(SOUND_FIELD, soundPool.load(this, R.raw.field, 1));
		soundsMap.put(SOUND_APPLAUSE, soundPool.load(this, R.raw.applause, 1));
		soundsMap.put(SOUND_FAUL, soundPool.load(this, R.raw.fail, 1));
		
		
		// All game progress arrives through these three callbacks from the view.
		mGameView.setOnScoreChangeListener(new OnScoreChangeListener() {
			@Override
			public void onScoreChange(int scoreMe, int scoreOp) {
				
				// A jump of more than 9 since the last call is announced as a streak. For example,
				// a previous 3 and a new 14 give a toast of 11 followed by the in_a_row text,
				// while a jump of exactly 9 shows nothing.
				if (scoreMe-mPrevScore > 9){
					Toast.makeText(mContext, (scoreMe-mPrevScore)+getString(R.string.in_a_row), Toast.LENGTH_SHORT).show();
				}
				mPrevScore=scoreMe;
				mOpPrevScore=scoreOp;
				
				btnScoreMy.setText(String.valueOf(scoreMe));
				btnScoreOp.setText(String.valueOf(scoreOp));
			}
			
			@Override
			public void onSetScoreChange(int gamesMe, int gamesDroid, int roundsRemaining, int roundScoreMe, int roundScoreDroid) {
			
				// The view supplies the set counts, and these fields only mirror its values.
				mGamesMe = gamesMe;
				mGamesDroid = gamesDroid;
				mRoundsRemaining = roundsRemaining;
				
				setSetScore(mGamesMe, mGamesDroid, mRoundsRemaining);
				
				// Records are checked every round, with the same round scores that are then added
				// to the match totals.
				updateBestRoundScore(roundScoreMe, roundScoreDroid);
				mTotalScoreMe+=roundScoreMe;
				mTotalScoreDroid+=roundScoreDroid;
				
				// Only when no rounds remain does one of the three branches fire. Because they
				// cover less, greater and equal, exactly one dialog appears then. With rounds
				// left, nothing beyond the updates above happens.
				if ((mRoundsRemaining==0) && (mGamesMe<mGamesDroid)) {
					// LOOSE
					updateBestMatchScore(mTotalScoreMe, mTotalScoreDroid);
					updateMatchWinDroid();
					
					Log.d(TAG, "LOOSE");
					playSound(SOUND_LOOSE);
					
					// The dialog cannot be cancelled, so the player must choose either to end or
					// to play again.
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(mRes.getText(R.string.game_loose))
				       .setMessage(mRes.getText(R.string.game_your_score)+" "+mTotalScoreMe+"\n"+mRes.getText(R.string.game_droid_score)+" "+mTotalScoreDroid+
				    		   "\n\n"+mRes.getText(R.string.game_your_last_score)+" "+roundScoreMe+"\n"+mRes.getText(R.string.game_droid_last_score)+" "+roundScoreDroid)
				       .setCancelable(false)
				       .setIcon(R.drawable.emo_sad)
				       .setPositiveButton(mRes.getText(R.string.game_end), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, final int id) {
				        	   // naspäť
				        	   GameActivity.this.finish();
				           }
				       }).setNegativeButton(mRes.getText(R.string.game_again), new DialogInterface.OnClickListener() {
				           // Reuses the launching intent so the same mode extras apply. finish
				           // runs first, then a fresh instance starts with all counters reset.
				           public void onClick(DialogInterface dialog, final int id) {
				        	   // nová hra
				        	   Intent intent = getIntent();
				        	   GameActivity.this.finish();
				        	   GameActivity.this.startActivity(intent);
				           }
				       });
				    AlertDialog alert = builder.create();				    
				    alert.show();

				} else if ((mRoundsRemaining==0) && (mGamesMe>mGamesDroid)){
					// WIN
					updateBestMatchScore(mTotalScoreMe, mTotalScoreDroid);
					updateMatchWinYou();
					
					Log.d(TAG, "WIN");
					playSound(SOUND_WIN);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(mRes.getText(R.string.game_won))
				       .setMessage(mRes.getText(R.string.game_your_score)+" "+mTotalScoreMe+"\n"+mRes.getText(R.string.game_droid_score)+" "+mTotalScoreDroid+
				    		   "\n\n"+mRes.getText(R.string.game_your_last_score)+" "+roundScoreMe+"\n"+mRes.getText(R.string.game_droid_last_score)+" "+roundScoreDroid)
				       .setCancelable(false)
				       .setIcon(R.drawable.emo_happy)
				       .setPositiveButton(mRes.getText(R.string.game_end), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, final int id) {
				        	   // naspäť
				        	   GameActivity.this.finish();
				           }
				       })
				       .setNegativeButton(mRes.getText(R.string.game_again), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, final int id) {
				        	   // nová hra
				        	   Intent intent = getIntent();
				        	   GameActivity.this.finish();
				        	   GameActivity.this.startActivity(intent);
				           }
				       });
				    AlertDialog alert = builder.create();
				    alert.show();
				} else if ((mRoundsRemaining==0) && (mGamesMe==mGamesDroid)) {
					// DRAW
					updateBestMatchScore(mTotalScoreMe, mTotalScoreDroid);
					updateMatchWinDraw();
					
					Log.d(TAG, "DRAW");
					playSound(SOUND_DRAW);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(mRes.getText(R.string.game_draw))
				       .setMessage(mRes.getText(R.string.game_your_score)+" "+mTotalScoreMe+"\n"+mRes.getText(R.string.game_droid_score)+" "+mTotalScoreDroid+
				    		   "\n\n"+mRes.getText(R.string.game_your_last_score)+" "+roundScoreMe+"\n"+mRes.getText(R.string.game_droid_last_score)+" "+roundScoreDroid)
				       .setCancelable(false)
				       .setIcon(R.drawable.emo_draw)
				       .setPositiveButton(mRes.getText(R.string.game_end), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, final int id) {
				        	   // naspäť
				        	   GameActivity.this.finish();
				           }
				       })
				       .setNegativeButton(mRes.getText(R.string.game_again), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, final int id) {
				        	   // nová hra
				        	   Intent intent = getIntent();
				        	   GameActivity.this.finish();
				        	   GameActivity.this.startActivity(intent);
				           }
				       });
				    AlertDialog alert = builder.create();
				    alert.show();
				}	
		   }
			
			@Override
			public void onSpecialEventListener(Event event) {
				
				// Any event not listed here plays nothing.
				if(event == Event.APPLAUSE) {
					playSound(SOUND_APPLAUSE);
				} else if(event == Event.FAUL) {
					playSound(SOUND_FAUL);
				} else if(event == Event.FIELD) {
					playSound(SOUND_FIELD);
				} else if(event == Event.WIN) {
					playSound(SOUND_WIN);
				} else if(event == Event.LOOSE) {
					playSound(SOUND_LOOSE);
				} else if(event == Event.DRAW) {
					playSound(SOUND_DRAW);
				}
				
			}
		});		
		
	}
	
	/**
	 * All ten markers are hidden first, then filled from slot 5 downwards, e.g. 2 games won shows
	 * scoreMe5 and scoreMe4. Any count above 5 looks the same as 5.
	 */
	private void setSetScore(int gamesMe, int gamesDroid,	int roundsRemaining) {
		btnScoreRemRounds.setText(""+roundsRemaining);
		scoreMe1.setVisibility(View.INVISIBLE);
		scoreMe2.setVisibility(View.INVISIBLE);
		scoreMe3.setVisibility(View.INVISIBLE);
		scoreMe4.setVisibility(View.INVISIBLE);
		scoreMe5.setVisibility(View.INVISIBLE);
		
		
		scoreDroid1.setVisibility(View.INVISIBLE);
		scoreDroid2.setVisibility(View.INVISIBLE);
		scoreDroid3.setVisibility(View.INVISIBLE);
		scoreDroid4.setVisibility(View.INVISIBLE);
		scoreDroid5.setVisibility(View.INVISIBLE);
		
		if (gamesMe>0) scoreMe5.setVisibility(View.VISIBLE);
		if (gamesMe>1) scoreMe4.setVisibility(View.VISIBLE);
		if (gamesMe>2) scoreMe3.setVisibility(View.VISIBLE);
		if (gamesMe>3) scoreMe2.setVisibility(View.VISIBLE);
		if (gamesMe>4) scoreMe1.setVisibility(View.VISIBLE);
		
		if (gamesDroid>0) scoreDroid5.setVisibility(View.VISIBLE);
		if (gamesDroid>1) scoreDroid4.setVisibility(View.VISIBLE);
		if (gamesDroid>2) scoreDroid3.setVisibility(View.VISIBLE);
		if (gamesDroid>3) scoreDroid2.setVisibility(View.VISIBLE);
		if (gamesDroid>4) scoreDroid1.setVisibility(View.VISIBLE);
	}
	
	public void playSound(int sound) {
		// Skipped while the sound preference is off or loading is unfinished.
		if(isSoundOn() && soundsLoaded) {
			AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Playback volume is the current music volume as a fraction of its maximum, applied to
			// both channels; for example, 6 of 15 gives 0.4.
			float volume = streamVolumeCurrent/streamVolumeMax;
			
			// Priority 1, no loop, normal rate.
			soundPool.play(soundsMap.get(sound), volume, volume, 1, 0, 1f);
		}
	}
	
	public void stopSounds() {
		soundPool.stop(SOUND_START);
		soundPool.stop(SOUND_WIN);
		soundPool.stop(SOUND_LOOSE);
		soundPool.stop(SOUND_FIELD);
		soundPool.stop(SOUND_APPLAUSE);
		soundPool.stop(SOUND_FAUL);
	}
	
	/*
	 *  Vytvori menu v hre
	 */
	@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.menu, menu);
			return true;
		}
	
	
	/*
	 * Sprava volby v menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
	    switch (item.getItemId()) {
	        // New game from the menu restarts the activity with its own intent, like the dialog's
	        // again button.
	        case R.id.newGame:
	        	Intent intent = getIntent();
	        	this.finish();
	        	startActivity(intent);
	            result = true;
	            break;
	        default:
	            // Other items go to the inherited handling.
	            result = super.onOptionsItemSelected(item);
	    }
	    
	    return result;
	}
	
	/*
	 * AKTIVITA JE NA POZADI
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		
		// Playback stops while the activity is in the background, and the pool stays loaded until
		// onDestroy.
		stopSounds();
        System.gc(); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		
		// The running flag is written again on each return to the screen, not only in onCreate.
		setGameRunning(true);		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");

		// The running flag is cleared only here, and releasing the pool frees its loaded samples.
		setGameRunning(false);
		soundPool.release();
        System.gc(); 
	}
	
	
	
	/**
	 * super is not called, so back leaves this activity alive. It brings MenuActivity to the
	 * front, reusing an instance already in the task if there is one.
	 */
	@Override
	public void onBackPressed() {
		// vráti do MenuActivity
		Intent mainIntent = new Intent(getApplicationContext(), MenuActivity.class)
		.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(mainIntent);
		
		return;
	}
	
}
