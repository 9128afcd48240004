// Stand-in for Google Mobile Ads NativeExpressAdView: a sized ad view that loads like a banner.
package com.google.android.gms.ads;

import android.content.Context;

public final class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
