// Stand-in for Facebook Audience Network Ad: what every ad can do.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
