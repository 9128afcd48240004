// Stand-in for Google Mobile Ads AdActivity: the full-screen page an interstitial shows; its text taps and its close reach the ad.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdActivity extends Activity {
    private static final String EXTRA_TEXT = "ad_text";
    private static Runnable sOnTap;
    private static Runnable sOnClose;
    private Runnable mOnTap;
    private Runnable mOnClose;

    /**
     * Opens the page (a new task, as the ad holds the application context). The runnables go to
     * the page that this start creates.
     */
    public static void start(Context context, Class<? extends AdActivity> page, String text,
                             Runnable onTap, Runnable onClose) {
        sOnTap = onTap;
        sOnClose = onClose;
        context.startActivity(new Intent(context, page).putExtra(EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOnTap = sOnTap;
        mOnClose = sOnClose;
        sOnTap = null;
        sOnClose = null;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xFFFFE082);
        TextView ad = new TextView(this);
        ad.setText(getIntent().getStringExtra(EXTRA_TEXT));
        ad.setTextColor(0xFF212121);
        ad.setTextSize(24);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTap != null) {
                    mOnTap.run();
                }
            }
        });
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        page.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        page.addView(close);
        setContentView(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOnClose != null) {
            mOnClose.run();
            mOnClose = null;
        }
    }
}
