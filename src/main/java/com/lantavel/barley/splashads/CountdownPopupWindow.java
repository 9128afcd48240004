/*
 * The count lives in mSecondsLeft and changes only through mTick, a runnable posted on a
 * main-thread handler one second at a time. setDuration sets the count and drops any pending tick
 * without starting a new one, so resumeCountdown must follow it. pauseCountdown drops the tick and
 * keeps the count. release stops the tick, clears the listener and dismisses the window.
 */
package com.lantavel.barley.splashads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A "Skip" text with the seconds left, shown over a full-screen ad. It counts down while resumed,
 * keeps the time left while paused, and reports a tap on "Skip" or the end of the count.
 */
public class CountdownPopupWindow extends PopupWindow implements View.OnClickListener {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mCountdownText;
    private CountdownListener mListener;
    private int mSecondsLeft;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // From 3, the ticks show 2, 1 and 0 a second apart; at 0 the listener is told once and
            // no further tick is posted.
            mSecondsLeft--;
            updateText();
            if (mSecondsLeft <= 0) {
                if (mListener != null) {
                    mListener.onCountdownFinish();
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public interface CountdownListener {
        void onCountdownFinish();

        void onSkipTextClick();
    }

    public CountdownPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.splash_ads_countdown, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getContentView().findViewById(R.id.countdown_skip).setOnClickListener(this);
        mCountdownText = (TextView) getContentView().findViewById(R.id.countdown_text);
    }

    public void setCountdownListener(CountdownListener listener) {
        mListener = listener;
    }

    public void setDuration(int seconds) {
        mHandler.removeCallbacks(mTick);
        mSecondsLeft = seconds;
        updateText();
    }

    private void updateText() {
        // Null after release, so a late call does not touch the dropped view.
        if (mCountdownText != null) {
            mCountdownText.setText(String.valueOf(mSecondsLeft));
        }
    }

    public void resumeCountdown() {
        // Removing first keeps a repeated resume from posting two ticks and counting twice as
        // fast.
        mHandler.removeCallbacks(mTick);
        if (mSecondsLeft > 0) {
            mHandler.postDelayed(mTick, 1000);
        }
    }

    public void pauseCountdown() {
        mHandler.removeCallbacks(mTick);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onSkipTextClick();
        }
    }

    /**
     * Stops the count and lets go of the listener and views.
     */
    public void release() {
        mHandler.removeCallbacks(mTick);
        mListener = null;
        if (isShowing()) {
            dismiss();
        }
        mCountdownText = null;
    }
}
