/*
 * Decides at view creation whether a full-screen ad may be shown, picks an ad network from an
 * online config key with manifest meta-data as fallback, and starts that loader with this fragment
 * as its listener. The loaders report back through adsLoad, adsError and adsClose, which flip
 * mAdLoadedStatus, zero or halve the countdown and stamp one of two AdLoadPolicy timers: the
 * success policy after a loaded ad, the error policy after a failure. On the next creation those
 * two timers gate isNeedAds, which throttles ads between launches. CountdownHandler runs countDown
 * once a second on the main looper until mDuration reaches zero, then calls the removeSelf hook
 * that subclasses override.
 */
package com.lantavel.barley.splashads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.admob.module.AdmobAds;
import com.admob.module.AdmobFullscreenAppInstallAds;
import com.admob.module.AdmobFullscreenContentAds;
import com.melmerel.module.AdLoadPolicy;
import com.melmerel.module.AdsBaseClass;
import com.talmetec.module.AnalyticWrapper;
import com.fbinterstitial.module.FbInterstitialAds;
import com.fbnative.module.FbNativeAds;
import com.lantavel.exitapp.module.OwnAdsActivity;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Subclasses supply the UI: they override removeSelf, fill mCountdownText, and may preset the ad
 * ids before onCreateView so that configureAds skips the meta-data read.
 */
public class FbAdsLoadingFragment extends Fragment implements AdsBaseClass.adsListener {
    public static final String ONLY_NATIVE_AD = "only_native_ad";
    public static final String ONLY_INTERSTITIAL_AD = "only_interstitial_ad";
    public static final int MSG_COUNTDOWN = 100;
    private static final String TAG = FbAdsLoadingFragment.class.getSimpleName();
    /**
     * Static, so setShowAdsAlways affects every instance in the process; when it is true,
     * isNeedAds ignores both policy timers.
     */
    private static boolean sShowAdsAlways = false;
    /**
     * Cached by getAndroidIdString; it stays null, and the lookup is retried, while the lookup
     * throws or returns null.
     */
    private static String androidId = null;
    /**
     * Computed in onCreateView; false means no ad loader was started for this view.
     */
    public boolean mNeedAds = true;
    protected FrameLayout mFullAdsLayout;
    protected Activity mActivity;
    protected String mFbFullscreenAdsId;
    protected String mAdmobFullscreenAdsId;
    protected String mAdsConfig;
    protected int mDuration;
    protected ViewGroup mContainerView;
    protected TextView mSkipText;
    protected TextView mCountdownText;
    protected Context mContext;
    protected CountdownHandler mHandler;
    protected FbNativeAds mFbNativeAds = null;
    protected FbInterstitialAds mFbFullscreenAds = null;
    protected AdmobAds mAdmobAds = null;
    protected String mLoadAdsMode = null;
    protected String mAdsConfigDefault = null;
    protected String mBdNativeAdsId = null;
    /**
     * Set true by adsLoad and false by adsError and adsClose; subclasses read it to tell whether
     * an ad is on screen.
     */
    protected boolean mAdLoadedStatus = false;
    /**
     * A subclass may set this before calling super.onCreateView to suppress ads whatever the
     * policies say.
     */
    protected boolean mAdEnable = true;
    protected AdmobFullscreenContentAds mAdmobFullscreenContentAds;
    protected AdmobFullscreenAppInstallAds mAdmobFullscreenAppInstallAds;
    protected String mAmFullNativeAdsId = null;
    protected String mFbNativeAdsId = null;
    protected View mLoadingAdsView;
    private AdLoadPolicy mAdLoadPolicy = null;
    private AdLoadPolicy mAdLoadErrorPolicy = null;
    /**
     * Optional external loader set through setBdNativeAds; while it is null, the
     * bd_fullscreen_native config starts nothing.
     */
    private IAdsLoading mBdNativeAds = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity.getApplicationContext();
        // Uses the main looper so countDown can touch views; the handler holds this fragment only
        // weakly.
        mHandler = new CountdownHandler(Looper.getMainLooper(), this);
        // Order matters: initLoadCheck creates the two policy objects that isNeedAds reads, so it
        // must run before mNeedAds is computed.
        boolean canShow = checkShow(mContext);
        initLoadCheck();
        mNeedAds = mAdEnable && isNeedAds() && canShow;
        Log.d(TAG, "isNeedAds: " + mNeedAds);
        if (mNeedAds) {
            try {
                // On NameNotFoundException, any ids that are still unset stay null and loading
                // continues with whatever ids exist.
                configureAds();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String pkgname = OwnAdsActivity.getLastPkgName(mContext.getPackageName());
            // The key is built per app from getLastPkgName, so each app can select its own network
            // online.
            String adsConf = AnalyticWrapper.getOnlineKeyValue(mContext, "fullscreen_ads_type_v2_" + pkgname);

            try {

                // An empty online value falls back to the manifest ADS_CONFIG_DEFAULT; if both are
                // empty, adsConf stays empty and the Facebook native branch below is taken.
                if (TextUtils.isEmpty(adsConf)) {
                    if (!TextUtils.isEmpty(mAdsConfigDefault)) {
                        adsConf = mAdsConfigDefault;
                    }
                }

                mAdsConfig = adsConf;

                // Branch order picks the network: an empty config or the listed literal goes to
                // Facebook native, known names go to their loaders, and anything else falls back
                // to mLoadAdsMode.
                if (TextUtils.isEmpty(adsConf) || adsConf.equalsIgnoreCase("LOADING_INTERSTITIAL_AM_ADSID")) {
                    onFillFbNative(mFbNativeAdsId);

                } else if (adsConf.equals("fb_fullscreen")) {
                    onFillAdmobFullscreen(mAdmobFullscreenAdsId);
                } else if (adsConf.equals("bd_fullscreen_native")) {
                    onFillBdNative(mBdNativeAdsId);

                } else if (adsConf.equals("admob_fullscreen")) {
                    onFillAdmobFullscreen(mAdmobFullscreenAdsId);
                } else if (TextUtils.equals("am_install_fullscreen", mAdsConfig)) {
                    // The AdMob native paths inflate the loading view first, because
                    // SplashFragment.adsLoad frames the native ad inside mFullAdsLayout.
                    initLoadingAdsView();
                    onFillAdmobInstallFullscreen(mAmFullNativeAdsId);
                } else if (TextUtils.equals("am_content_fullscreen", mAdsConfig)) {
                    initLoadingAdsView();
                    onFillAdmobContentFullscreen(mAmFullNativeAdsId);
                } else {
                    // An unknown config combined with a mode that matches neither constant starts
                    // no loader at all.
                    if (TextUtils.isEmpty(mLoadAdsMode)) {
                        onFillDefault();
                    } else if (mLoadAdsMode.equals(ONLY_NATIVE_AD)) {
                        onFillFbNative(mFbNativeAdsId);
                    } else if (mLoadAdsMode.equals(ONLY_INTERSTITIAL_AD)) {
                        onFillFbFullscreen(mFbFullscreenAdsId);
                    }
                }

            } catch (Exception e) {
            }
        }
        // Returns the base Fragment view; subclasses return their own layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initLoadingAdsView() {
        // Inflated without a parent; a subclass attaches mLoadingAdsView to its container once the
        // native ad arrives.
        mLoadingAdsView = LayoutInflater.from(mContext).inflate(R.layout.loading_ads_view, null);
        mFullAdsLayout = (FrameLayout) mLoadingAdsView.findViewById(R.id.full_ads_layout);
    }

    /**
     * Does nothing until initLoadingAdsView has run; a null icon or an empty name keeps whatever
     * the layout already shows.
     */
    protected void setLoadingAdsViewValue(Drawable appIcon, String appName) {
        if (mLoadingAdsView != null) {
            ImageView iconImageView = (ImageView) mLoadingAdsView.findViewById(R.id.app_icon);
            if (appIcon != null) {
                iconImageView.setImageDrawable(appIcon);
            }
            TextView titleTextView = (TextView) mLoadingAdsView.findViewById(R.id.app_title);
            if (!TextUtils.isEmpty(appName)) {
                titleTextView.setText(appName);
            }
        }
    }

    /**
     * Releases any previous loader before replacing it, then starts a new one with this fragment
     * as its listener.
     */
    private void onFillAdmobInstallFullscreen(String adsid) {
        if (mAdmobFullscreenAppInstallAds != null) {
            mAdmobFullscreenAppInstallAds.uninit();
            mAdmobFullscreenAppInstallAds = null;
        }
        mAdmobFullscreenAppInstallAds = new AdmobFullscreenAppInstallAds(mContext, adsid);
        mAdmobFullscreenAppInstallAds.setAdsListener(this);
        mAdmobFullscreenAppInstallAds.adsStart();
    }

    private void onFillAdmobContentFullscreen(String adsid) {
        if (mAdmobFullscreenContentAds != null) {
            mAdmobFullscreenContentAds.uninit();
            mAdmobFullscreenContentAds = null;
        }
        mAdmobFullscreenContentAds = new AdmobFullscreenContentAds(mContext, adsid);
        mAdmobFullscreenContentAds.setAdsListener(this);
        mAdmobFullscreenContentAds.adsStart();
    }

    /**
     * Reads the ids only when one of the two fullscreen ids is unset, so values preset through
     * configureAdsId are kept; when it does read, all seven fields are overwritten.
     */
    protected void configureAds() throws PackageManager.NameNotFoundException {
        if (TextUtils.isEmpty(mFbFullscreenAdsId) || TextUtils.isEmpty(mAdmobFullscreenAdsId)) {
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            mFbFullscreenAdsId = getAdsIdFromType(ai, "LOADING_INTERSTITIAL_FB_ADSID");
            mAdmobFullscreenAdsId = getAdsIdFromType(ai, "LOADING_INTERSTITIAL_AM_ADSID");
            mAmFullNativeAdsId = getAdsIdFromType(ai, "LOADING_INTERSTITIAL_AM_NATIVE_ADSID");
            mFbNativeAdsId = getAdsIdFromType(ai, "LOADING_INTERSTITIAL_FBNATIVE_ADSID");
            // The string concatenation turns a null id into the text "null" rather than a null
            // reference.
            mBdNativeAdsId = "" + getAdsIdFromType(ai, "BDLOADING_INTERSTITIAL_FBNATIVE_ADSID");
            mAdsConfigDefault = ai.metaData.getString("ADS_CONFIG_DEFAULT");
            mLoadAdsMode = ai.metaData.getString("LOAD_ADS_MODE");
       }
    }

    /**
     * Online config wins: the lowercased key is looked up first, e.g.
     * LOADING_INTERSTITIAL_AM_ADSID becomes loading_interstitial_am_adsid, and the meta-data under
     * the original key is used only when that lookup is empty.
     */
    private String getAdsIdFromType(ApplicationInfo ai, String type) {
        String onlineAdsId = AnalyticWrapper.getOnlineKeyValue(mContext, type.toLowerCase(Locale.ROOT));
        if (TextUtils.isEmpty(onlineAdsId)) {
            onlineAdsId = ai.metaData.getString(type);
        }
        return onlineAdsId;
    }

    protected void onFillFbFullscreen(String adsid) {
        mFbFullscreenAds = new FbInterstitialAds(mContext, adsid);
        mFbFullscreenAds.setAdsListener(this);
        mFbFullscreenAds.adsStart();
        Log.d(TAG, "onFillFbFullscreen");
    }

    /**
     * Delegates to the external loader instead of creating one; isAdLoaded later asks that loader
     * through isLoaded.
     */
    protected void onFillBdNative(String adsid) {
        if (mBdNativeAds != null) {
            mBdNativeAds.onFillFbNative(adsid);
        }
        Log.d(TAG, "onFillBdNative");
    }

    protected void onFillFbNative(String adsid) {
        mFbNativeAds = new FbNativeAds(mContext, adsid);
        mFbNativeAds.setAdsListener(this);
        mFbNativeAds.adsStart();
        mFbNativeAds.setAdOpenAction(true);
        Log.d(TAG, "onFillFbNative");
    }

    protected void onFillDefault() {
        onFillFbNative(mFbNativeAdsId);
        Log.d(TAG, "onFillDefault");
    }

    protected void onFillAdmobFullscreen(String adsId) {
        mAdmobAds = new AdmobAds(mContext, adsId);
        mAdmobAds.setAdsListener(this);
        mAdmobAds.adsStart();
        Log.d(TAG, "onFillAdmobFullscreen");
    }

    /**
     * Lazily fills the static cache; an exception leaves it null, so the next call tries again.
     */
    public static String getAndroidIdString(Context context) {
        if (androidId == null) {
            try {
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }
        }
        return androidId;
    }

    public static boolean checkShow(Context context) {
        // Starts as true, becomes false for a cn SIM country or a zh default language, and the
        // listed ids then force it back to true. Any exception, including the one a null id
        // causes, returns whatever ret held at that point.
        boolean ret = true;
        try {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iso = tel.getSimCountryIso();
            if (!TextUtils.isEmpty(iso) && iso.equals("cn")) {
                ret = false;
            }
            String lan = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(lan) && lan.equals("zh")) {
                ret = false;
            }
            // these devices always get ads regardless of region
            String androidId = getAndroidIdString(context);
            if (androidId.equalsIgnoreCase("399aeca1a3e91deb") || androidId.equalsIgnoreCase("e0a7e5022836d2be") || androidId.equalsIgnoreCase("27bf373b187c2d40") || androidId.equalsIgnoreCase("fef526baea1da3d0")) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;

    }

    /**
     * Clears any pending tick before sending an immediate one, so only one countdown chain runs;
     * e.g. restartCountdown(4) shows 4, 3, 2, 1 one second apart and takes the zero branch on the
     * fifth tick.
     */
    public void restartCountdown(int duration) {
        mDuration = duration;
        if (mHandler.hasMessages(MSG_COUNTDOWN)) {
            mHandler.removeMessages(MSG_COUNTDOWN);
        }
        mHandler.sendEmptyMessage(MSG_COUNTDOWN);
    }

    /**
     * Loaded if the Facebook native, Facebook interstitial or AdMob interstitial loader reports
     * status true; only when none does is the external loader asked, and without one the AdMob
     * native loaders decide.
     */
    private boolean isAdLoaded() {
        if ((mFbNativeAds == null || !mFbNativeAds.getStatus())
                && (mFbFullscreenAds == null || !mFbFullscreenAds.getStatus()) && (mAdmobAds == null || !mAdmobAds.getStatus())) {
            if (mBdNativeAds != null) {
                return mBdNativeAds.isLoaded();
            }
            return isLoadAdmobNativeSuccess();
        }
        return true;
    }

    @Override
    public void adsLoad(ViewGroup viewGroup) {
        if (isAdLoaded()) {
            mAdLoadPolicy.setNewLoadTime();
        }
        mAdLoadedStatus = true;
        // Zeroing mDuration makes the next countDown tick take the zero branch; subclasses restart
        // the countdown with their own length afterwards.
        mDuration = 0;
        Log.d(TAG, "adsLoad");
    }

    protected boolean isLoadAdmobNativeSuccess() {
        return (mAdmobFullscreenAppInstallAds != null && mAdmobFullscreenAppInstallAds.isLoadAdsSuccess())
                || (mAdmobFullscreenContentAds != null && mAdmobFullscreenContentAds.isLoadAdsSuccess());
    }

    @Override
    public void adsError() {
        // Halves the remaining countdown by integer division, e.g. 5 becomes 2, so a failed load
        // ends the wait sooner.
        mDuration = mDuration / 2;
        mAdLoadedStatus = false;
        Log.d(TAG, "adsError");
        mAdLoadErrorPolicy.setNewLoadTime();
    }

    @Override
    public void adsClose() {
        // Stamps whichever timer matches the outcome. It removes the fragment only for AdMob
        // native, AdMob interstitial or Facebook interstitial ads; after a closed Facebook native
        // ad, removal is left to the countdown.
        if (isAdLoaded()) {
            mAdLoadPolicy.setNewLoadTime();
        } else {
            mAdLoadErrorPolicy.setNewLoadTime();
        }

        mAdLoadedStatus = false;

        if (isLoadAdmobNativeSuccess()) {
            removeSelf();
        } else if (mAdmobAds != null && mAdmobAds.getStatus()) {
            removeSelf();
        } else if (mFbFullscreenAds != null && mFbFullscreenAds.getStatus()) {
            removeSelf();
        }
        Log.d(TAG, "adsClose");
    }

    protected void removeSelf() {
    }

    /**
     * Refreshes the online config, then creates each policy once: 600000 ms (10 minutes) after a
     * success and 300000 ms (5 minutes) after an error.
     */
    private void initLoadCheck() {
        AnalyticWrapper.updateOnlineConfig(mContext);
        if (mAdLoadPolicy == null) {
            mAdLoadPolicy = new AdLoadPolicy(mContext, "_theme", 600000);
        }
        if (mAdLoadErrorPolicy == null) {
            mAdLoadErrorPolicy = new AdLoadPolicy(mContext, "_error_start", 300000);
        }
        String loadInterval = AnalyticWrapper.getOnlineKeyValue(mActivity, "fb_fullscreen_theme_interval");
        if (!TextUtils.isEmpty(loadInterval)) {
            // The online interval is in minutes, e.g. "15" gives 900000 ms; an unparsable value
            // gives 5 minutes through getIntId.
            int time = getIntId(loadInterval);
            mAdLoadPolicy.setLoadInterval(time * 60 * 1000);
        }
    }

    public static void setShowAdsAlways(boolean v) {
        sShowAdsAlways = v;
    }

    protected boolean isNeedAds() {
        if (!sShowAdsAlways) {
            // The non-short-circuit & calls both policies; ads are needed only when both of them
            // allow loading.
            return mAdLoadPolicy.isNeedLoadAds() & mAdLoadErrorPolicy.isNeedLoadAds();
        }
        return true;
    }

    /**
     * Returns 5 on any parse failure, e.g. "abc" or null yields 5.
     */
    public int getIntId(String v) {
        int id = 5;
        try {
            id = Integer.parseInt(v);
        } catch (Exception e) {
        }
        return id;
    }

    private void countDown() {
        // At zero, removeSelf runs unless an AdMob native ad loaded, in which case the fragment
        // stays until that ad closes. Otherwise the current value is shown before it is
        // decremented, and the next tick is queued one second later.
        if (mDuration == 0) {
            if (!isLoadAdmobNativeSuccess()) {
                removeSelf();
            }
        } else {
            if (mCountdownText != null) {
                mCountdownText.setText("" + mDuration);
            }
            mDuration--;
            mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            if (mHandler.hasMessages(MSG_COUNTDOWN)) {
                mHandler.removeMessages(MSG_COUNTDOWN);
                mHandler = null;
            }
        }
        // Stamps a policy timer before the policies are nulled, so a fragment destroyed while
        // nothing is loaded still counts as an error for throttling; each loader is then stopped
        // or uninit and its field cleared.
        if (isAdLoaded()) {
            mAdLoadPolicy.setNewLoadTime();
        } else {
            mAdLoadErrorPolicy.setNewLoadTime();
        }
        mAdLoadPolicy = null;
        mAdLoadErrorPolicy = null;
        if (mFbNativeAds != null) {
            mFbNativeAds.adsStop();
            mFbNativeAds = null;
        }
        if (mFbFullscreenAds != null) {
            mFbFullscreenAds.setAdsListener(null);
            mFbFullscreenAds.adsStop();
            mFbFullscreenAds = null;
        }
        if (mAdmobAds != null) {
            mAdmobAds.setAdsListener(null);
            mAdmobAds.adsStop();
            mAdmobAds = null;
        }
        if (mAdmobFullscreenAppInstallAds != null) {
            mAdmobFullscreenAppInstallAds.uninit();
            mAdmobFullscreenAppInstallAds = null;
        }
        if (mAdmobFullscreenContentAds != null) {
            mAdmobFullscreenContentAds.uninit();
            mAdmobFullscreenContentAds = null;
        }
    }

    public void setBdNativeAds(IAdsLoading v) {
        mBdNativeAds = v;
    }

    /**
     * Plugs an external native loader into the same callbacks: onFillFbNative starts it and
     * isLoaded feeds isAdLoaded.
     */
    public interface IAdsLoading extends AdsBaseClass.adsListener {
        void onFillFbNative(String adsid);

        boolean isLoaded();
    }

    /**
     * A static nested class holding a WeakReference, so queued messages do not keep the fragment
     * reachable.
     */
    public static class CountdownHandler extends Handler {
        private final WeakReference<FbAdsLoadingFragment> fbAdsLoadingFragmentWR;

        public CountdownHandler(Looper looper, FbAdsLoadingFragment fbAdsLoadingFragment) {
            super(looper);
            fbAdsLoadingFragmentWR = new WeakReference<FbAdsLoadingFragment>(fbAdsLoadingFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FbAdsLoadingFragment fbAdsLoadingFragment = fbAdsLoadingFragmentWR.get();
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    fbAdsLoadingFragment.countDown();
                    break;
                default:
                    break;
            }
        }
    }

}
