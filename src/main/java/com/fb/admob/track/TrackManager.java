/*
 * getInstance builds the single instance once, from the application context, with two trackers.
 * addTrack can append more at any time. Each TrackImpl call loops over a copy of the list taken
 * under the lock, so a tracker added while a loop runs takes part from the next call on.
 */
package com.fb.admob.track;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide tracker that hands every call on to each of its trackers in turn.
 */
public class TrackManager implements TrackImpl {
	private static TrackManager sInstance = null;
	private final ArrayList<TrackImpl> mTracks = new ArrayList<TrackImpl>();

	/**
	 * A blank string is passed as the second argument to both trackers.
	 */
	private TrackManager(Context context) {
		addTrack(new FlurryTrack(context, ""));
		addTrack(new GmsTrack(context, ""));
	}

	public static synchronized TrackManager getInstance(Context context) {
		if (sInstance == null) {
			// Keeping the application context stops the singleton from holding an activity.
			sInstance = new TrackManager(context.getApplicationContext());
		}
		return sInstance;
	}

	public synchronized void addTrack(TrackImpl track) {
		mTracks.add(track);
	}

	/**
	 * Copying under the lock lets the loops run unlocked, without concurrent-modification errors.
	 */
	private synchronized TrackImpl[] getTracks() {
		return mTracks.toArray(new TrackImpl[mTracks.size()]);
	}

	@Override
	public String getName() {
		return "TrackManager";
	}

	@Override
	public void startTrack(Context context) {
		for (TrackImpl track : getTracks()) {
			track.startTrack(context);
		}
	}

	@Override
	public void stopTrack(Context context) {
		for (TrackImpl track : getTracks()) {
			track.stopTrack(context);
		}
	}

	@Override
	public void resumeTrack(Context context) {
		for (TrackImpl track : getTracks()) {
			track.resumeTrack(context);
		}
	}

	@Override
	public void pauseTrack(Context context) {
		for (TrackImpl track : getTracks()) {
			track.pauseTrack(context);
		}
	}

	@Override
	public void postEvent(Context context, String eventId, HashMap<String, String> params) {
		// The same params map goes to every tracker in turn.
		for (TrackImpl track : getTracks()) {
			track.postEvent(context, eventId, params);
		}
	}

	@Override
	public void setErrorHandler(Context context) {
		for (TrackImpl track : getTracks()) {
			track.setErrorHandler(context);
		}
	}
}
