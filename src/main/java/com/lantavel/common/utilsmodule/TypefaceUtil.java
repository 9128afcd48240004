/*
 * Loads font files from the app's assets into Typeface objects on first request and keeps each one
 * for reuse. One shared instance is built by getInstance from the application context. Each getter
 * checks its own cache field and calls Typeface.createFromAsset with its fixed asset path only
 * while that field is null, then returns the field. A load that throws leaves the field null, so
 * that getter returns null and tries the asset again on its next call.
 */
package com.lantavel.common.utilsmodule;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtil {
    private Typeface mTitleTypeface = null;
    private Typeface mItemTypeface = null;
    private Typeface mDialogTypeface = null;
    private Typeface mMyriaTypeface = null;
    private Typeface mCalibriTypeface = null;
    private Typeface mAngsanaTypeface = null;
    private Typeface mBrowalliaUPCTypeface = null;
    private Typeface mMyriadproRegularTypeface = null;
    private Context mContext = null;

    /**
     * Shared instance, set by the first getInstance call and then returned to every later caller.
     */
    private static TypefaceUtil mTypefaceUtil = null;
    /**
     * Asset-relative paths handed to createFromAsset; each getter reads one of them, and the bold
     * MyriadPro file is the one behind getMyriaTypeface.
     */
    private String mTitleTypefaceName = "fonts/Dokchamp.ttf";
    private String mItemTypefaceName = "fonts/Browau.ttf";
    private String mDialogTypefaceName = "fonts/Times.ttf";
    private String mMyriadproBold = "fonts/MyriadPro_bold.otf";
    private String mCalibriTypefaceName = "fonts/Calibri.TTF";
    private String mAngsanaTypefaceName = "fonts/AngsanaNew.ttf";
    private String mBrowalliaUPCTypefaceName = "fonts/browalliaUPC.ttf";
    private String mMyriadproRegular = "fonts/MyriadPro-Regular.otf";


    /**
     * Only stores the context; no font is read until a getter is called. Instances built directly
     * keep their own caches, apart from the shared one.
     */
    public TypefaceUtil(Context context) {
        mContext = context;
    }

    /**
     * Lazy load: the asset is read once, and later calls return the same cached Typeface.
     */
    public Typeface getTitleTypeface() {
        if (mTitleTypeface == null) {
            try {
                mTitleTypeface = Typeface.createFromAsset(mContext.getAssets(),
                        mTitleTypefaceName);
            } catch (Exception e) {
                // The failure is not cached. The caller gets null, and the next call retries the
                // asset read.
                mTitleTypeface = null;
            }
        }
        return mTitleTypeface;
    }

    public Typeface getItemTypeface() {
        if (mItemTypeface == null) {
            try {
                mItemTypeface = Typeface.createFromAsset(mContext.getAssets(),
                        mItemTypefaceName);
            } catch (Exception e) {
                mItemTypeface = null;
            }
        }
        return mItemTypeface;
    }
    public Typeface getDialogTypeface() {
        if (mDialogTypeface == null) {
            try {
                mDialogTypeface = Typeface.createFromAsset(mContext.getAssets(),
                        mDialogTypefaceName);
            } catch (Exception e) {
                mDialogTypeface = null;
            }
        }
        return mDialogTypeface;
    }
    public Typeface getMyriaTypeface() {
        if (mMyriaTypeface == null) {
            try {
                mMyriaTypeface = Typeface.createFromAsset(mContext.getAssets(),
                        mMyriadproBold);
            } catch (Exception e) {
                mMyriaTypeface = null;
            }
        }
        return mMyriaTypeface;
    }
    public Typeface getCalibriTypeface() {    // Calibri
        if (mCalibriTypeface == null) {
            try {
                mCalibriTypeface = Typeface.createFromAsset(mContext.getAssets(),
                        mCalibriTypefaceName);
            } catch (Exception e) {
                mCalibriTypeface = null;
            }
        }
        return mCalibriTypeface;
    }
    public Typeface getAngsanaTypeface() {
        if (mAngsanaTypeface == null) {
            try {
                mAngsanaTypeface = Typeface.createFromAsset(mContext.getAssets(),
                        mAngsanaTypefaceName);
            } catch (Exception e) {
                mAngsanaTypeface = null;
            }
        }
        return mAngsanaTypeface;
    }

    public Typeface getBrowalliaUPCTypeface() {
        if (mBrowalliaUPCTypeface == null) {
            try {
                mBrowalliaUPCTypeface = Typeface.createFromAsset(mContext.getAssets(),
                        mBrowalliaUPCTypefaceName);
            } catch (Exception e) {
                mBrowalliaUPCTypeface = null;
            }
        }
        return mBrowalliaUPCTypeface;
    }

    public Typeface getMyriadproRegularTypeface() {
        if (mMyriadproRegularTypeface == null) {
            try {
                mMyriadproRegularTypeface = Typeface.createFromAsset(mContext.getAssets(),
                        mMyriadproRegular);
            } catch (Exception e) {
                mMyriadproRegularTypeface = null;
            }
        }
        return mMyriadproRegularTypeface;
    }

    /**
     * Only the first call's context is used, reduced to its application context so the kept
     * instance does not hold an Activity; later calls ignore their argument.
     */
    public static TypefaceUtil getInstance(Context context) {
        if (mTypefaceUtil == null) {
            mTypefaceUtil = new TypefaceUtil(context.getApplicationContext());
        }
        return mTypefaceUtil;
    }

    public void destroy() {

    }
}
