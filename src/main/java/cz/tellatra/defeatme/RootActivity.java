/*
 * Entry activity that either opens the menu or, when started with the EXIT extra, finishes itself.
 * It stays under the menu so that MenuActivity can clear back to it to exit.
 */
package cz.tellatra.defeatme;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class RootActivity extends MainActivity {
	private static final String TAG = "RootActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// A missing extra defaults to false, so a normal launch opens the menu.
		if (getIntent().getBooleanExtra("EXIT", false)) {
			Log.d(TAG, "EXIT flag set on ... EXITING");
			finish();
		} else {
			// It does not finish here, so it stays at the bottom of the task as the target of the
			// exit intent.
			startActivity(new Intent(this, MenuActivity.class));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}
}
