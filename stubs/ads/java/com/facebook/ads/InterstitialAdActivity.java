// Stand-in for Facebook Audience Network InterstitialAdActivity: the page an interstitial shows (the plain ad page of the AdMob stand-in).
package com.facebook.ads;

import com.google.android.gms.ads.AdActivity;

public class InterstitialAdActivity extends AdActivity {
}
