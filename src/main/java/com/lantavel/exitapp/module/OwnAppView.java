/*
 * A vertical exit view: init inflates a poster and two buttons, setPosterDrawable picks the poster
 * and the package it promotes, and clicks go to the listener. Call setScreenHeight, then init,
 * then setPosterDrawable, because each step uses what the one before it set up.
 */
package com.lantavel.exitapp.module;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The own-ad exit view: a poster of a promoted app with Install and Exit buttons.
 */
public class OwnAppView extends LinearLayout implements View.OnClickListener {
    private OwnAppPosterImageView mPosterView;
    private OwnAppViewListener mListener;
    private int mScreenHeight;
    private String mPkgName;

    public interface OwnAppViewListener {
        void onInstallClick(String pkg);

        void onExitClick();
    }

    public OwnAppView(Context context) {
        super(context);
    }

    /**
     * Read only by init, which passes it to the poster view; a later call does not reach the
     * poster.
     */
    public void setScreenHeight(int screenHeight) {
        mScreenHeight = screenHeight;
    }

    public void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.own_app_view, this);
        mPosterView = (OwnAppPosterImageView) findViewById(R.id.own_app_poster);
        mPosterView.setScreenHeight(mScreenHeight);
        findViewById(R.id.own_app_install_btn).setOnClickListener(this);
        findViewById(R.id.own_app_exit_btn).setOnClickListener(this);
    }

    /**
     * Shows the poster file for pkg; without a file it shows this app's own poster for its keyboard.
     */
    public void setPosterDrawable(String posterPath, String pkg) {
        // A null or empty path falls back to the bundled poster and to the package from
        // OwnAdsActivity.
        if (!TextUtils.isEmpty(posterPath)) {
            // decodeFile returns null for an unreadable file; the poster is then empty but pkg is
            // still stored.
            mPosterView.setImageBitmap(BitmapFactory.decodeFile(posterPath));
            mPkgName = pkg;
        } else {
            mPosterView.setImageResource(R.drawable.own_app_default_poster);
            mPkgName = OwnAdsActivity.getOwnLocalAppPkg();
        }
    }

    public void setOwnAppViewListener(OwnAppViewListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps on both buttons are ignored.
        if (mListener == null) {
            return;
        }
        // Any other view counts as Exit; only these two buttons have this view as their click
        // listener.
        if (v.getId() == R.id.own_app_install_btn) {
            mListener.onInstallClick(mPkgName);
        } else {
            mListener.onExitClick();
        }
    }
}
