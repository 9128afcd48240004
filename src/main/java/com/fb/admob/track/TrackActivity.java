/*
 * A FragmentActivity base that forwards each lifecycle step to the shared TrackManager. The error
 * handler is set in onCreate, then start, stop, resume and pause pair with onStart, onStop,
 * onResume and onPause. Each call runs after the superclass method.
 */
package com.fb.admob.track;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class TrackActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TrackManager.getInstance(this).setErrorHandler(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		TrackManager.getInstance(this).startTrack(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		TrackManager.getInstance(this).stopTrack(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TrackManager.getInstance(this).resumeTrack(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TrackManager.getInstance(this).pauseTrack(this);
	}
}
