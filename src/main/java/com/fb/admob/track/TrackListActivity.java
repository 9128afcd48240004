/*
 * The ListActivity counterpart of TrackActivity, with the same forwarding. Each lifecycle callback
 * first runs the superclass method, then calls the matching TrackManager method with this
 * activity, beginning with setErrorHandler in onCreate.
 */
package com.fb.admob.track;

import android.app.ListActivity;
import android.os.Bundle;

public class TrackListActivity extends ListActivity {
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
