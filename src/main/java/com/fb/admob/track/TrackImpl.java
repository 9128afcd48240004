package com.fb.admob.track;

import android.content.Context;

import java.util.HashMap;

/**
 * Tracker backend driven by TrackActivity and TrackListActivity lifecycles; every method takes the
 * current activity as its context.
 */
public interface TrackImpl {

	/**
	 * get track's name 
	 * */
	public String getName();
	
	/**
	 * start track call in the onStart method of {@link TrackActivity}
	 * */
	public void startTrack(Context context);
	
	/**
	 * stop track call in the onStop method of {@link TrackActivity}
	 * */
	public void stopTrack(Context context);
	
	/**
	 * resume track call in the onResume method of {@link TrackActivity}
	 * */
	public void resumeTrack(Context context);
	
	/**
	 * pause track call in the onPause method of {@link TrackActivity}
	 * */
	public void pauseTrack(Context context);
	
	/**
	 * post an event
	 * */
	public void postEvent(Context context, String eventId, HashMap<String, String> params);
	
	/**
	 * set the error handler, called in the onCreate method of {@link TrackActivity}
	 * */
	public void setErrorHandler(Context context);
}
