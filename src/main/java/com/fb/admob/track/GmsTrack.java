/*
 * A TrackImpl that reports the name "GoogleAnalytics". Its constructor ignores the context and id,
 * and every lifecycle and event method has an empty body, so nothing is recorded.
 */
package com.fb.admob.track;

import android.content.Context;

import java.util.HashMap;

public class GmsTrack implements TrackImpl {
	
	public GmsTrack(Context context, String id) {
	}

	@Override
	public String getName() {
		return "GoogleAnalytics";
	}

	@Override
	public void startTrack(Context context) {

	}

	@Override
	public void stopTrack(Context context) {

	}

	@Override
	public void resumeTrack(Context context) {
	}

	@Override
	public void pauseTrack(Context context) {

	}

	/**
	 * The parameter is named categoryId here but takes the eventId slot of TrackImpl.
	 */
	@Override
	public void postEvent(Context context, String categoryId, HashMap<String, String> params) {
	}

	@Override
	public void setErrorHandler(Context context) {
	}

}
