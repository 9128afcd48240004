// Stand-in for Google Mobile Ads formats.NativeAd: a native ad whose texts name its unit id and whose images are solid bitmaps.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {
    private final String mAdUnitId;
    private final String mCallToAction;
    private final List<Image> mImages;
    private final VideoController mVideoController = new VideoController();
    private final Runnable mOnClick;

    protected NativeAd(Context context, String adUnitId, String callToAction, Runnable onClick) {
        mAdUnitId = adUnitId;
        mCallToAction = callToAction;
        mOnClick = onClick;
        mImages = Collections.singletonList(solidImage(context, 600, 314, 0xFF4FC3F7));
    }

    protected static Image solidImage(Context context, int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new Image(new BitmapDrawable(context.getResources(), bitmap));
    }

    public CharSequence getHeadline() {
        return "Test ad " + mAdUnitId;
    }

    public CharSequence getBody() {
        return "An ad from unit " + mAdUnitId;
    }

    public CharSequence getCallToAction() {
        return mCallToAction;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public VideoController getVideoController() {
        return mVideoController;
    }

    /** A tap on the ad's call-to-action view. */
    void performClick() {
        mOnClick.run();
    }

    public static class Image {
        private final Drawable mDrawable;

        public Image(Drawable drawable) {
            mDrawable = drawable;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }
}
