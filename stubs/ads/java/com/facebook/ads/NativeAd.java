// Stand-in for Facebook Audience Network NativeAd: loads from its placement id (empty id: no fill); texts name the id, images are solid PNG files.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NativeAd extends StandInAd<AdListener> {
    private View mRegisteredView;

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public Image getAdCoverImage() {
        return mLoaded ? solidImage("fb_ad_cover.png", 600, 314, 0xFF3B5998) : null;
    }

    public Image getAdIcon() {
        return mLoaded ? solidImage("fb_ad_icon.png", 96, 96, 0xFFFFA726) : null;
    }

    public String getAdTitle() {
        return mLoaded ? "Test ad " + mPlacementId : null;
    }

    public String getAdBody() {
        return mLoaded ? "An ad from placement " + mPlacementId : null;
    }

    public String getAdCallToAction() {
        return mLoaded ? "Install" : null;
    }

    /** A tap on the given view is a click on this ad. */
    public void registerViewForInteraction(View view) {
        unregisterView();
        mRegisteredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null) {
                    mAdListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        if (mRegisteredView != null) {
            mRegisteredView.setOnClickListener(null);
            mRegisteredView = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        unregisterView();
    }

    private Image solidImage(String name, int width, int height, int color) {
        File file = new File(mContext.getCacheDir(), name);
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return null;
            }
        }
        return new Image(Uri.fromFile(file).toString(), width, height);
    }

    public static class Image {
        private final String mUrl;
        private final int mWidth;
        private final int mHeight;

        Image(String url, int width, int height) {
            mUrl = url;
            mWidth = width;
            mHeight = height;
        }

        public String getUrl() {
            return mUrl;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
