/*
 * List activity that hands all banner work to AdBaseFunction, bound to the layout with id
 * mainLayout, and forwards pause, resume and destroy to it.
 */
package com.fb.admob.ads;

import android.os.Bundle;

import com.fb.admob.AdBaseFunction;
import com.fb.admob.module.R;
import com.fb.admob.track.TrackListActivity;

public class AdsListActivity extends TrackListActivity {

	AdBaseFunction mAdFunc = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdFunc = new AdBaseFunction();
		mAdFunc.initData(this, getMainLooper(), getIntent(), findViewById(R.id.mainLayout));
	}

	/**
	 * Rebinds the helper with the given click-control flag and resumes it at once, so ads reload
	 * without waiting for the next onResume.
	 */
	protected void reloadAds(boolean clickcontrol) {
		mAdFunc.initData( clickcontrol, this, getMainLooper(), getIntent(), findViewById(R.id.mainLayout));
		if(mAdFunc != null ) {
			mAdFunc.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mAdFunc != null ) {
			mAdFunc.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mAdFunc != null ) {
			mAdFunc.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mAdFunc != null ) {
			mAdFunc.onDestroy();
		}
	}
}
