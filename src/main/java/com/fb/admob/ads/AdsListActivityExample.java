// Example: the host part of an AdsListActivity screen, a list layout with the banner slot R.id.mainLayout.
package com.fb.admob.ads;

import android.os.Bundle;

import com.fb.admob.module.R;

/**
 * Started with the extras AdBaseFunction reads ("adsid", "fbadsid", ...), it shows their banner.
 */
public class AdsListActivityExample extends AdsListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout comes first: AdsListActivity.onCreate hands R.id.mainLayout to AdBaseFunction.
        setContentView(R.layout.ads_example_layout);
        super.onCreate(savedInstanceState);
    }
}
