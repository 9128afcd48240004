// Stand-in for Facebook Audience Network AdChoicesView: the small "Ad" badge of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        setText("Ad");
        setTextColor(0xFF757575);
    }
}
