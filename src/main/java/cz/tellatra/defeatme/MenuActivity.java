/*
 * Main menu screen that plays looping background music and one sound effect, and starts
 * GameActivity with a chosen set of boolean mode extras. onCreate wires every button and then
 * starts their entry animations, so the button fields must be set before startAnimation runs. The
 * sound toggle, onPause, onResume and onDestroy share mMPBackgroundMusic and soundPool: pause and
 * resume follow isSoundOn, and onDestroy releases both. Back press asks for confirmation and then
 * sends an EXIT intent to RootActivity to close the app's activities.
 */
package cz.tellatra.defeatme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.HashMap;

public class MenuActivity extends MainActivity {
	private static final String TAG = "MenuActivity";
	private static final float BACKGROUND_VOLUME_INTENSITY = 0.75f;
	private static final long VIBRATOR_MILLIS = 50;
	Button btnResume;
	Button btnStats;
	Button btnHelp;
	ImageButton btnSound;
	Button btnLevelA1;
	Button btnLevelA2;
	Button btnLevelB1;
	Button btnLevelB2;
	Button btnLevelC1;
	Button btnLevelC2;

	Vibrator mVibrator;

	SharedPreferences mGamePrefs;

	private MediaPlayer mMPBackgroundMusic;

	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundsMap;
	/**
	 * Keys into soundsMap, not SoundPool sample IDs; only SOUND_ANIM is loaded, so SOUND_INTRO has
	 * no entry.
	 */
	int SOUND_INTRO = 1;
	int SOUND_ANIM = 2;
	boolean soundsLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.menu);
		mGamePrefs = getSharedPreferences(GAME_PREFS, MODE_PRIVATE);
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Sound is switched on each time the activity is created, whatever was chosen before.
		setSoundOn();

		mMPBackgroundMusic = MediaPlayer.create(this, R.raw.intro);
		mMPBackgroundMusic.setLooping(true);
		AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The cast to float comes before the division, so integer division cannot truncate the
		// result to 0; for example, stream volume 9 of max 15 gives 0.6, and then 0.45 after
		// scaling.
		float volume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Both channels get the music stream volume, from 0 to 1, scaled by
		// BACKGROUND_VOLUME_INTENSITY.
		mMPBackgroundMusic.setVolume(volume * BACKGROUND_VOLUME_INTENSITY,
				volume * BACKGROUND_VOLUME_INTENSITY);
		mMPBackgroundMusic.start();

		// Set up a SoundPool
		this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

		// Set SoundPool Event Listeners
		this.soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					// Set on the first load that completes, whatever its status. The flag does not
					// track individual samples. The only sample is the anim sound, played then.
					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status) {
						soundsLoaded = true;
						playSound(SOUND_ANIM);
					}
				});

		// Load the sounds
		soundsMap = new HashMap<Integer, Integer>();
		// load returns the sample ID that play needs later; the map ties the SOUND_ANIM key to it.
		soundsMap.put(SOUND_ANIM,
				this.soundPool.load(this, R.raw.anim, 1));

		btnSound = findViewById(R.id.btnSound);
		btnSound.setBackgroundColor(Color.TRANSPARENT);
		btnSound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mVibrator.vibrate(VIBRATOR_MILLIS);
				// The toggle reads the current state and flips it, updating the icon and music to
				// match.
				if (isSoundOn()) {
					// Disable sound
					Log.d(TAG, "Disabling sounds");
					setSoundOff();
					// set button
					btnSound.setImageResource(R.drawable.sound_off);
					// stop sounds and background music
					stopSounds();
					// The null checks skip the player once onDestroy has released and cleared it.
					if (mMPBackgroundMusic != null)
						mMPBackgroundMusic.pause();
				} else {
					// Enable sound
					Log.d(TAG, "Enabling sounds");
					setSoundOn();
					// set button
					btnSound.setImageResource(R.drawable.sound_on);

					if (mMPBackgroundMusic != null)
						mMPBackgroundMusic.start();
				}
			}
		});
		btnResume = findViewById(R.id.btnResume);
		btnResume.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mVibrator.vibrate(VIBRATOR_MILLIS);
				// REORDER_TO_FRONT brings an existing GameActivity in the task to the front
				// instead of starting a fresh one, so the running match continues.
				startActivity(new Intent(MenuActivity.this, GameActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}
		});
		btnStats = findViewById(R.id.btnStats);
		btnStats.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mVibrator.vibrate(VIBRATOR_MILLIS);
				showStatsDialog();
			}
		});
		btnHelp = findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mVibrator.vibrate(VIBRATOR_MILLIS);
				showHelpDialog();
			}
		});

		// Level extras are combined as follows: A adds none, B adds blind_mode, C adds walls_mode,
		// and each "2" variant also adds four_starting_stones.
		btnLevelA1 = findViewById(R.id.btnLevelA1);
		btnLevelA1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mVibrator.vibrate(VIBRATOR_MILLIS);
				Intent myIntent = new Intent(getApplicationContext(),
						GameActivity.class);
				MenuActivity.this.startActivity(myIntent);
			}
		});
		btnLevelA2 = findViewById(R.id.btnLevelA2);
		btnLevelA2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mVibrator.vibrate(VIBRATOR_MILLIS);
				Intent myIntent = new Intent(getApplicationContext(),
						GameActivity.class);
				myIntent.putExtra("four_starting_stones", true);
				MenuActivity.this.startActivity(myIntent);
			}
		});
		btnLevelB1 = findViewById(R.id.btnLevelB1);
		btnLevelB1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mVibrator.vibrate(VIBRATOR_MILLIS);
				Intent myIntent = new Intent(getApplicationContext(),
						GameActivity.class);
				myIntent.putExtra("blind_mode", true);
				MenuActivity.this.startActivity(myIntent);
			}
		});
		btnLevelB2 = findViewById(R.id.btnLevelB2);
		btnLevelB2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mVibrator.vibrate(VIBRATOR_MILLIS);
				Intent myIntent = new Intent(getApplicationContext(),
						GameActivity.class);
				myIntent.putExtra("four_starting_stones", true);
				myIntent.putExtra("blind_mode", true);
				MenuActivity.this.startActivity(myIntent);
			}
		});
		btnLevelC1 = findViewById(R.id.btnLevelC1);
		btnLevelC1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mVibrator.vibrate(VIBRATOR_MILLIS);
				Intent myIntent = new Intent(getApplicationContext(),
						GameActivity.class);
				myIntent.putExtra("walls_mode", true);
				MenuActivity.this.startActivity(myIntent);
			}
		});
		btnLevelC2 = findViewById(R.id.btnLevelC2);
		btnLevelC2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mVibrator.vibrate(VIBRATOR_MILLIS);
				Intent myIntent = new Intent(getApplicationContext(),
						GameActivity.class);
				myIntent.putExtra("four_starting_stones", true);
				myIntent.putExtra("walls_mode", true);
				MenuActivity.this.startActivity(myIntent);
			}
		});

		// Must come last, because it calls startAnimation on every button field assigned above.
		startAnimation();
	}

	/**
	 * Each counter falls back to 0 when it was never stored. Each line is a label, a space and the
	 * value, and blank lines separate the match, player and droid sections.
	 */
	protected void showStatsDialog() {
		Resources mRes = getResources();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(mRes.getText(R.string.stats_title))
				.setMessage(
						// battles
						mRes.getText(R.string.stats_matches)
								+ " "
								+ mGamePrefs.getInt(GAME_PREFS_PLAYED_MATCHES, 0)
								+ "\n\n"
								// your info
								+ mRes.getText(R.string.stats_wins_you)
								+ " "
								+ mGamePrefs.getInt(GAME_PREFS_MATCH_WIN_PLAYER, 0)
								+ "\n"
								+ mRes.getText(R.string.stats_best_match_score_you)
								+ " "
								+ mGamePrefs.getInt(
										GAME_PREFS_BEST_MATCH_SCORE_YOU, 0)
								+ "\n"
								+ mRes.getText(R.string.stats_best_round_score_you)
								+ " "
								+ mGamePrefs.getInt(
										GAME_PREFS_BEST_ROUND_SCORE_YOU, 0)
								+ "\n\n"// droid info
								+ mRes.getText(R.string.stats_wins_droid)
								+ " "
								+ mGamePrefs
										.getInt(GAME_PREFS_MATCH_WIN_DROID, 0)
								+ "\n"
								+ mRes.getText(R.string.stats_best_match_score_droid)
								+ " "
								+ mGamePrefs.getInt(
										GAME_PREFS_BEST_MATCH_SCORE_DROID,
										0)
								+ "\n"
								+ mRes.getText(R.string.stats_best_round_score_droid)
								+ " "
								+ mGamePrefs.getInt(
										GAME_PREFS_BEST_ROUND_SCORE_DROID, 0))
				.setIcon(R.drawable.emo_happy)
				.setPositiveButton(mRes.getText(R.string.stats_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancel closes the dialog; nothing else happens on OK.
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows the help text as HTML in a WebView embedded in a dialog.
	 */
	protected void showHelpDialog() {
		Resources mRes = getResources();

		String string = getString(R.string.help_text);

		WebView wv = new WebView(getBaseContext());
		// The charset in the MIME type lets non-ASCII help text display correctly.
		wv.loadData(string, "text/html; charset=UTF-8", null);
		// Transparent background
		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.getSettings().setDefaultTextEncodingName("UTF-8");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(mRes.getText(R.string.help_title))
				.setView(wv)
				.setIcon(R.drawable.emo_happy)
				.setPositiveButton(mRes.getText(R.string.help_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Volume is the music stream level scaled to 0 to 1, so 9 of 15 plays at 0.6 on both channels.
	 * Priority is 1, loop 0 plays it once, and rate 1f is normal speed. The key must be present in
	 * soundsMap; otherwise get returns null and unboxing it throws.
	 */
	protected void playSound(int sound) {
		/* The next 4 lines calculate the current volume in a scale of 0 and 1 */
		AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurrent / streamVolumeMax;

		/* Play the sound with the correct volume */
		this.soundPool.play(soundsMap.get(sound), volume, volume, 1, 0, 1f);
		
	}
	
	/**
	 * Called from the sound toggle and from onPause.
	 */
	protected void stopSounds(){
		// stop animation
		this.soundPool.stop(SOUND_ANIM);
	}

	private void startAnimation() {
		Animation fadeIn = AnimationUtils
				.loadAnimation(this, R.anim.fade_in);
		Animation slideFromRight = AnimationUtils.loadAnimation(this,
				R.anim.slide_from_right);
		Animation slideFromLeft = AnimationUtils.loadAnimation(this,
				R.anim.slide_from_left);
		Animation slideFromTop = AnimationUtils.loadAnimation(this,
				R.anim.slide_from_top);
		Animation slideFromBottom = AnimationUtils.loadAnimation(this,
				R.anim.slide_from_bottom);

		// Level buttons alternate left and right slide-ins row by row; stats and help rise from
		// the bottom.
		btnStats.startAnimation(slideFromBottom);
		btnHelp.startAnimation(slideFromBottom);
		btnSound.startAnimation(fadeIn);
		btnLevelA1.startAnimation(slideFromLeft);
		btnLevelA2.startAnimation(slideFromRight);
		btnLevelB1.startAnimation(slideFromLeft);
		btnLevelB2.startAnimation(slideFromRight);
		btnLevelC1.startAnimation(slideFromLeft);
		btnLevelC2.startAnimation(slideFromRight);
		// The resume button only slides in while a game is running, which matches its visibility
		// set in onResume.
		if (isGameRunning()) {
			btnResume.startAnimation(slideFromTop);
		}
	}

	/**
	 * Clears btnResume too, even when it was never animated.
	 */
	private void stopAnimation() {
		btnHelp.clearAnimation();
		btnStats.clearAnimation();
		btnSound.clearAnimation();
		btnLevelA1.clearAnimation();
		btnLevelA2.clearAnimation();
		btnLevelB1.clearAnimation();
		btnLevelB2.clearAnimation();
		btnLevelC1.clearAnimation();
		btnLevelC2.clearAnimation();
		btnResume.clearAnimation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		stopAnimation();
		// Sound effects stop before the music pauses, so nothing keeps playing while the menu is
		// hidden.
		stopSounds();
		// stop background music
		if (mMPBackgroundMusic.isPlaying())
			mMPBackgroundMusic.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		// resume game

		if (isGameRunning()) {
			// INVISIBLE rather than GONE keeps the button's layout space, so the other buttons do
			// not shift.
			btnResume.setVisibility(View.VISIBLE);
		} else {
			btnResume.setVisibility(View.INVISIBLE);
		}
		// resume background music
		// Constraints in playing background music:
		// * Music player exists
		// * Sound is enabled
		if (mMPBackgroundMusic != null) {
			// start on a player that onCreate already started keeps it playing, so the first
			// resume after creation is harmless.
			if (isSoundOn()) {
				mMPBackgroundMusic.start();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");

		if (this.soundPool != null) {
			this.soundPool.release();
		}

		if (mMPBackgroundMusic != null) {
			mMPBackgroundMusic.release();
			// Setting the field to null lets the null checks in the toggle and onResume skip the
			// released player.
			mMPBackgroundMusic = null;
		}
	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
		// Replaces the default back action with a confirmation dialog that cannot be dismissed by
		// touching outside it; "no" has a null listener and just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.exit_title)
				.setMessage(R.string.exit_text)
				.setCancelable(false)
				.setIcon(R.drawable.emo_draw)
				.setPositiveButton(R.string.exit_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Log.d(TAG, "FINISH IT!");
								Intent intent = new Intent(
										getApplicationContext(),
										RootActivity.class);
								// With the default launch mode, CLEAR_TOP finishes the activities
								// above the existing RootActivity and recreates it, so its
								// onCreate sees the EXIT extra and finishes too.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("EXIT", true);
								startActivity(intent);
							}
						}).setNegativeButton(R.string.exit_no, null);
		AlertDialog alert = builder.create();
		alert.show();
	}
}
