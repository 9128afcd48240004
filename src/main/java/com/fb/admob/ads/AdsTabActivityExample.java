// Example: the host part of an AdsTabActivity screen, a tab layout with the banner slot R.id.mainLayout.
package com.fb.admob.ads;

import android.os.Bundle;

import com.fb.admob.module.R;

/**
 * Started with the extra "adsid", it shows that AdMob banner.
 */
public class AdsTabActivityExample extends AdsTabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_tab_example_layout);
    }
}
