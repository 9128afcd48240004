// Example: the host part of an AdsActivity screen, a layout with the banner slot R.id.mainLayout.
package com.fb.admob.ads;

import android.os.Bundle;

import com.fb.admob.module.R;

/**
 * Started with the extras AdsActivity reads ("adsid", "fbadsid", ...), it shows their banner.
 */
public class AdsActivityExample extends AdsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_example_layout);
    }
}
