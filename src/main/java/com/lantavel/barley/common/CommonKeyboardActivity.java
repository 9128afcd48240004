/*
 * Runs the theme-manager screen of a keyboard app: a toolbar, a navigation drawer, and a swipeable
 * pager whose pages hold theme, emoji plugin, sticker, font, sound and wallpaper fragments, with
 * native and exit ads mixed in. Startup goes either through a splash fragment or straight in. In
 * both cases the private UIHandler orders the delayed steps: building the UI, removing the splash,
 * loading ads, scanning sounds and offering the ad dialog. Subclasses pick the pages through
 * configShowPager and the add...Fragment methods, and ContentAdapter creates each fragment when
 * its page is instantiated, matching the page by its title. Clicks on themes, fonts, sounds and
 * wallpapers write through ThemeManager, FontSet and SoundManager, then keep every fragment's
 * current-item marker in step and open a preview dialog.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.admob.module.exitapp.ads.ExitAppAdsUtils;
import com.talmetec.module.AnalyticWrapper;
import com.talmetec.module.UpdateEventUtils;
import com.fb.admob.ads.AdsRefreshControl;
import com.fb.admob.ga.TrackerHelper;
import com.fb.admob.theme.AdmobContentThemeNativeAds;
import com.fb.admob.theme.AdmobInstallThemeNativeAds;
import com.fb.admob.theme.AdmobThemeNativeAds;
import com.fb.admob.theme.FbThemeNativeAds;
import com.fb.admob.theme.IThemeNativeAds;
import com.fb.admob.theme.ThemeNativeAds;
import com.google.analytics.module.TrackerSingleInstance;
import com.google.android.gms.analytics.Tracker;
import com.lantavel.barley.splashads.SplashFragment;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.moreappmodule.MoreAppFragment;
import com.lantavel.common.moreappmodule.MoreAppInfo;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.utils.InstalledPackageManager;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.zero.ZeroApi;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.LocalThemeDoubleAdsFragment;
import com.lantavel.common.remotemodule.ui.themestyle.NewHintDialog;
import com.lantavel.common.remotemodule.ui.themestyle.OnlineThemeFragment;
import com.lantavel.common.remotemodule.ui.themestyle.SoundThemeFragment;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;
import com.lantavel.common.uimodule.SlidingTabLayout;
import com.lantavel.common.utilsmodule.AccessResUtils;
import com.lantavel.common.utilsmodule.AppUtils;
import com.lantavel.common.utilsmodule.InstallUtils;
import com.lantavel.common.utilsmodule.TypefaceListener;
import com.lantavel.common.utilsmodule.TypefaceUtil;
import com.lantavel.theme.preview.ThemeDetailActivity;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sms.common.fontpickermodule.FontPickerFragment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public abstract class CommonKeyboardActivity extends AppCompatActivity implements
        ViewPager.OnPageChangeListener,
        KeyboardDrawerView.DrawerViewListener,
        SlidingTabLayout.TabColorizer,
        SplashFragment.SplashListener,
        FontPickerFragment.FontPickerListener,
        TypefaceListener,
        ThemeDetailActivity.LoadingAdmobAdsListener {
    private static final String TAG = CommonKeyboardActivity.class.getSimpleName();
    private static final String KEY_WALLPAPER_APP_APPID_KEYBOARD67 = "WALL_PAPER_APPID_KEYBOARD67";

    /**
     * Resource names looked up inside other installed theme packages: the title string, then the
     * two preview drawables, which resolvePreviewRes tries in order (preview_img first,
     * preview_art as fallback).
     */
    private static final String THEME_TITLE = "app_name";
    private static final String THEME_PREVIEWART_FILE ="preview_art";
    private static final String THEME_PREVIEW_FILE ="preview_img";
    /**
     * Config values stored in mThemeNativeConfig; createOnlineThemeAd compares against them to
     * decide which native ad implementation feeds the online theme list.
     */
    private static final String THEME_NATIVE_CONFIG_ADMOB_CONTENT_VALUE = "theme_native_am_content";
    private static final String THEME_NATIVE_CONFIG_ADMOB_INSTALL_VALUE = "theme_native_am_install";
    private static final String SOUND_SOURCE_PREFIX = "keyboard_sound_";
    /**
     * Package name of a suggested app that the suggest-poster policy methods drop from poster
     * lists before the fragments show them.
     */
    private static final String PKG_CLEAR_MASTER_LAUNCH = "com.cleanmaster.mguard";
    public static final int TAG_FEEDBACK_ITEM = 6;
    public static final int TAG_BUY_PRO_ITEM = 7;
    public static final int TAG_BETA_ITEM = 8;
    /**
     * Pager index selected after the pages are built; with the order used by addAllFragment, index
     * 1 is the online theme page.
     */
    private static final int ITEM_POSITION_ONLINE = 1;
    /**
     * Used both as the pager's offscreen page limit and as the cap on how many tabs the tab layout
     * fits on screen.
     */
    private static final int MAX_TAB_COUNT_PAGER = 4;

    public static final int KEYBOARD_THEME = 0;
    public static final int SMS_THEME = 1;
    public static final int CUSTOM_THEME = 2;
    public static final int TAG_SETTINGS_ITEM = 1;
    public static final int TAG_EMOJI_ITEM = 2;
    public static final int TAG_FONT_ITEM = 3;
    public static final int TAG_SOUND_ITEM = 4;
    public static final int TAG_RATE_ITEM = 5;
    public static final int TAG_EXIT_ITEM = 9;
    /**
     * Package-name prefixes that the local theme fragment receives in compatLocalFragmentConfig,
     * so it can pick out installed theme packages.
     */
    private static final String THEME_PREFIX = "com.lantavel.themestudio";
    private static final String THEME_PREFIX_GO = "com.jb.gokeyboard.theme";

    /**
     * Static and shared by every instance; initConfig fills it, together with sPkgName, sThemeId
     * and mWallPaperAppId, only on the first call in the process, and the static getters expose
     * these values.
     */
    protected static Context sAppContext = null;
    protected static String sPkgName;
    protected static String sThemeId;
    protected static String mWallPaperAppId;
    protected static final long LOAD_ADS_DELAY = 500;
    public static final String SOUND_APK_PKG_NAME = "com.lantavel.application.sound.sounddownload";
    protected static final int LOAD_ADS_DIALOG_DELAY = 1000;

    /**
     * Type strings handed to the zero-ads API and to the exit-ad setup, naming which placement a
     * dialog or poster belongs to.
     */
    private static final String ZERO_ADS_TYPE = "theme_activity";
    protected static final String ZERO_POSTER_TYPE_QUIT = "quit_poster";
    protected static final String ZERO_POSTER_TYPE_LOADING = "loading_poster";

    /**
     * Keys looked up first as online values and then in manifest meta-data by getAdsValueFromType;
     * the BD key is read only as an integer from meta-data.
     */
    private static final String THEME_NATIVE_ADSID_VALUE = "THEME_NATIVE_ADSID";
    private static final String THEME_NATIVE_ADMOB_ADSID_VALUE = "THEME_NATIVE_ADMOB_ADSID";
    private static final String THEME_NATIVE_ADMOB_CUSTOM_ADSID_VLAUE = "THEME_NATIVE_ADMOB_CUSTOM_ADSID";
    private static final String THEME_NATIVE_BD_ADSID_VALUE = "THEME_NATIVE_BD_ADSID";
    private static final String THEME_NATIVE_CONFIG_BD_VALUE = "theme_native_bd";
    private static final String THEME_NATIVE_CONFIG_FB_VALUE = "theme_native_fb";
    private static final String THEME_NATIVE_CONFIG_VLAUE = "THEME_NATIVE_CONFIG";
    private static final String THEME_NATIVE_CONFIG_ADMOB_VALUE = "theme_native_am";
    protected static final String KEY_THEME_APP_APPID = "THEME_APPID";
    protected static final String KEY_WALLPAPER_APP_APPID = "WALL_PAPER_APPID";
    protected static final String THEME_APPID_VALUE = "emojikeyboard7";
    protected static final String WALLPAPER_APPID_VALUE = "emoji_keyboard6_wallpaper";
    protected FragmentManager mFragmentManager;
    protected View mSplashContent;
    protected OnlineThemeFragment mOnlineThemeFragment = null;
    protected LocalThemeDoubleAdsFragment mLocalThemeFragment = null;
    protected OnlineThemeFragment mWallPaperFragment = null;
    protected SoundThemeFragment mSoundFragment = null;
    protected FontPickerFragment mFontFragment = null;
    protected OnlineThemeFragment mEmojiPluginFragment = null;
    protected MoreAppFragment mEmojiStickerFragment = null;
    protected ArrayList<String> mSoundNameList = null;
    protected ArrayList<String> mSoundPathList = null;
    private Resources mRes;

    private String mEmojiPagerTitle;
    protected String mOnlinePagerTitle;
    private String mLocalPagerTitle;
    private String mStickerPagerTitle;
    private String mFontPagerTitle;
    private String mSoundPagerTitle;
    private String mWallpaperPagerTitle;

    protected String mToolbarTitle;
    protected Drawable mToolbarNavigationIcon;
    protected Typeface mToolbarTitleTypeface;
    protected Drawable mItemClickDrawable;
    protected Drawable mItemSelectedBackground;
    protected Drawable mItemTitleBackground;
    protected Drawable mItemDownloadIcon;
    protected int mTabTitleSize;
    protected Typeface mTabTitleTypeface;
    protected int mTabSelectedColor = 0;
    protected int mTabUnSelectedColor = 0;
    protected int mSelectedTitleColor = 0;
    protected int mUnSelectedTitleColor = 0;
    protected int mToolbarBackgroundColor = 0;
    protected int mToolbarTitleTextColor = 0;
    protected int mToolbarTitleTextSize = 0;
    protected boolean mNeedThemeTitle = true;

    /**
     * Message codes handled by UIHandler; onDestroy removes only some of them, so
     * MSG_DELAY_LOAD_ADS_LOCAL, MSG_LOAD_SOUND and MSG_LOAD_ADS_DIALOG can still arrive after the
     * activity is gone.
     */
    protected static final int MSG_DELAY_LOAD_ADS = 100;
    protected static final int MSG_DELAY_LOAD_ADS_LOCAL = 101;
    protected static final int MSG_LOAD_UI = 102;
    protected static final int MSG_REMOVE_SPLASH_FRAGMENT = 103;
    protected static final int MSG_FORCE_REMOVE_SPLASH_FRAGMENT = 104;
    protected static final int MSG_LOAD_SOUND = 105;
    protected static final int MSG_LOAD_ADS_DIALOG = 106;
    /**
     * Ordered page list behind ContentAdapter; each PageItem's title is also the key that decides
     * which fragment gets created for it.
     */
    protected ArrayList<PageItem> mPageItemList = null;
    protected LayoutInflater mLayoutInflater;
    private Tracker mTracker;
    private SlidingTabLayout mTabLayout = null;
    private DrawerLayout mDrawerLayout = null;
    private DrawerLayout.DrawerListener mDrawerListener = null;
    protected KeyboardDrawerView mDrawerView = null;
    private Toolbar mToolbar;

    /**
     * Milliseconds between showing the splash and building the UI, and the longest time a splash
     * waits for its ad before MSG_REMOVE_SPLASH_FRAGMENT (7 * 1000 = 7000 ms).
     */
    protected static int LOAD_UI_DELAYED = 500;
    protected static int REMOVE_SPLASH_DELAYED = 7*1000;
    /**
     * File whose content is the path of the cached image picked as keyboard background; choosing a
     * regular theme writes null here, which leaves the file empty.
     */
    public static String WALL_PAPER_BG_FILE = "/sdcard/.keyboard7_wallpaper_bg.png";
    protected static String SOURCE_ID = "mainactivity";
    private ContentAdapter mPageAdapter = null;
    private ViewPager mContentPager = null;
    /**
     * Package of the applied theme, loaded from ThemeManager in initConfig; the click handlers
     * update it so the fragments can mark the active item.
     */
    protected String mCurrentTheme = "";
    private ThemePreviewDialog mPreviewKeyboardDialog = null;
    private ThemeNativeAds mLocalNativeAds;
    private View mLocalAdHostView = null;
    protected String mExitAppNativeAdsId;
    protected String mExitAppAmBannerId;
    protected String mExitAppAdsType;
    protected int mZeroAdsDlgWidth = 0;
    protected int mZeroAdsDlgHeight = 0;
    protected boolean mSetupPopup = false;
    protected NewHintDialog mSetupDialog = null;
    protected SplashFragment mSplashFragment;
    /**
     * Static switch read by ContentAdapter to decide whether the online page gets the SMS,
     * keyboard or custom online fragment.
     */
    public static int sThemeType = KEYBOARD_THEME;
    /**
     * Number of installed themes counted during the last local theme list fetch;
     * mInstalledOnlineThemeNumTempo is the running count while a fetch is in progress.
     */
    protected int mInstalledOnlineThemeNum = 0;
    private AdsRefreshControl mExitAdsControl = null;
    private int mInstalledOnlineThemeNumTempo = 0;
    protected ArrayList<KeyboardDrawerView.DrawerItem> mDrawerItemList;
    private String mThemeNativeConfig;
    private String mThemeNativeAdsId;
    private String mAdmobThemeNativeAdsId;
    private String mAdmobThemeNativeCustomAdsId;
    private String mBdThemeNativeAdsId;
    private IThemeNativeAds mThemeAds = null;
    protected String mSoundPath;

    /**
     * Forced to true in initConfig and copied into the fragment classes' own static flags, so all
     * pages share one style.
     */
    public static boolean mIsUseNewStyle;
    public static final String FROM_FUNCTIONS_ENTRY ="from_functions_entry";
    public static final String PARAM_ADSID = "adsid";
    public static final String PARAM_FB_ADSTYPE ="fbadstype" ;
    public static final String PARAM_FB_ADSID = "fbadsid";

    protected Handler mUIHandler;

    /**
     * Empty or null makes MSG_DELAY_LOAD_ADS_LOCAL fall back to banner ads for the local theme
     * page.
     */
    public static String getLocalNativeAdsId() {
        return AdsUtils.sFbLocalNativeId;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static String getPkgName() {
        return sPkgName;
    }

    public static String getThemeId() {
        return sThemeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_common);
        // Ad ids and the native ad config must be read here, before any page exists, because
        // createOnlineThemeAd reads them when the online fragment configures itself.
        initThemeAdsValue();

        mFragmentManager = getSupportFragmentManager();
        mSplashContent = findViewById(R.id.splash_container);
        // Controls how often the exit ad may appear; onBackPressed asks it through isNeedLoadAds
        // before showing one.
        mExitAdsControl = new AdsRefreshControl(getApplicationContext());
        mExitAdsControl.setShowAdsInterval(120000);
        mExitAdsControl.init("exitapp_ads");
        // Created on the main thread, so every delayed step it runs (UI build, splash removal, ad
        // loads) also runs on the UI thread.
        mUIHandler = new UIHandler();
        mTracker = TrackerSingleInstance.get(this);

        mExitAppNativeAdsId = ExitAppAdsConfig.loadNativeAdsId(this);
        mExitAppAmBannerId = ExitAppAdsConfig.loadAdmobBannerAdsId(this);
        mExitAppAdsType = ExitAppAdsConfig.loadExitAppAdsType(this);
        // Picks one exit ad source: for example type "native" with a native id set gives native
        // ads, and type "am_banner" with a banner id set gives a banner. Any other combination,
        // including a matching type whose id is empty, falls back to the quit poster.
        if (!TextUtils.isEmpty(mExitAppNativeAdsId) && mExitAppAdsType.equals("native")) {
            ExitAppAdsConfig.initNativeAds(this, mExitAppNativeAdsId);
        } else if (!TextUtils.isEmpty(mExitAppAmBannerId) && mExitAppAdsType.equals("am_banner")) {
            ExitAppAdsConfig.initAmBannerAds(this, mExitAppAmBannerId);
        } else {
            ExitAppAdsConfig.initExitAppZeroAdsInfo(this, ZERO_POSTER_TYPE_QUIT);
        }
        UpdateEventUtils.onEventOpenActivity(this, "Theme:onCreate");
    }

    protected String getLoadingZeroType() {
        return ZERO_POSTER_TYPE_LOADING;
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the splash container is visible or invisible; only after
        // removeSplashFragment sets it to GONE can back close the screen.
        if (mSplashContent.getVisibility() != View.GONE) {
            return;
        }

        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
        }
        // When an exit ad is due, back opens an ad activity with request code 1 instead of
        // closing; onActivityResult finishes only when that activity returns result 5.
        if (ExitAppAdsConfig.isEnableExitAppAds(getApplicationContext())
                && mExitAdsControl != null
                && mExitAdsControl.isNeedLoadAds()) {
            // The ad view prepared in onCreate decides between the exit ad activity and the app's
            // own promo activity; if no intent is available the screen finishes directly.
            if (ExitAppAdsUtils.getAdsView() != null) {
                Intent intent = ExitAppAdsConfig.getExitAppAdsIntent(this);
                if (intent != null) {
                    intent.putExtra("EXITAPP_ADS_CONFIG", mExitAppAdsType);
                    startActivityForResult(intent, 1);
                } else {
                    finish();
                }
            } else {
                Intent intent = ExitAppAdsConfig.getOwnAdsIntent(this);
                if (intent != null) {
                    startActivityForResult(intent, 1);
                } else {
                    finish();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    private boolean isShowExitZero() {
        boolean result = true;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int currentDay = AnalyticWrapper.getUserDay(this, getPkgName());
        int oldDay = sp.getInt("before_user_days", -1);
        int interval = Math.abs(currentDay - oldDay);
        if (1 <= interval) {
            sp.edit().putInt("before_user_days", currentDay).apply();
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1)
                && (resultCode == 5)) {
            finish();
        }
    }

    @Override
    public void finish() {
        ExitAppAdsUtils.destroyExitAppAds();
        super.finish();
    }

    /**
     * Uses the default ad-driven SplashFragment built by initSplashFragment.
     */
    protected void startWithSplash() {
        startWithSplash(null);
    }

    /**
     * A fragment passed in is not stored in mSplashFragment, so MSG_LOAD_UI schedules no removal
     * for it and removeSplashFragment leaves it in place; only the default splash is removed
     * automatically.
     */
    protected void startWithSplash(Fragment fragment) {
        if (fragment != null) {
            mSplashContent.setVisibility(View.VISIBLE);
            mFragmentManager.beginTransaction().add(R.id.splash_container, fragment).commit();
        } else {
            initSplashFragment();
        }
        // The UI is built LOAD_UI_DELAYED ms later, after the splash is already showing;
        // MSG_LOAD_UI then decides when the splash goes away.
        mUIHandler.sendEmptyMessageDelayed(MSG_LOAD_UI, LOAD_UI_DELAYED);
    }

    /**
     * With no splash the UI is built at once; the zero-ads dialog is checked LOAD_ADS_DIALOG_DELAY
     * ms later, whereas with a splash that check happens in removeSplashFragment.
     */
    protected void startNoSplash() {
        init();
        checkSetupWizard();
        mUIHandler.sendEmptyMessageDelayed(MSG_LOAD_ADS_DIALOG, LOAD_ADS_DIALOG_DELAY);
    }

    /**
     * Hands the splash every loading ad id plus the default ad config and load mode from
     * meta-data; each id may be empty, and the splash decides how to use them.
     */
    private void initSplashFragment() {
        Context context = getApplicationContext();
        mSplashFragment = new SplashFragment();
        mSplashFragment.configureAdsId(AdsUtils.getLoadingAdsId(context, "LOADING_INTERSTITIAL_AM_ADSID"),
                AdsUtils.getLoadingAdsId(context, "LOADING_INTERSTITIAL_AM_NATIVE_ADSID"),
                AdsUtils.getLoadingAdsId(context, "LOADING_INTERSTITIAL_FB_ADSID"),
                AdsUtils.getLoadingAdsId(context, "LOADING_INTERSTITIAL_FBNATIVE_ADSID"),
                AdsUtils.getLoadingAdsId(context, "BDLOADING_INTERSTITIAL_FBNATIVE_ADSID"),
                AppUtils.getValueFromMetaData(context, "ADS_CONFIG_DEFAULT", ""),
                AppUtils.getValueFromMetaData(context, "LOAD_ADS_MODE", ""));
        mSplashFragment.setSplashListener(this);
        mSplashContent.setVisibility(View.VISIBLE);
        mFragmentManager.beginTransaction().add(R.id.splash_container, mSplashFragment).commit();
    }

    protected abstract void changeConfig();

    protected abstract void addCustomThemeFragment();
    protected abstract void initCustomFragment();

    protected abstract void addSmsOnlineThemeFragment();
    protected abstract void initSmsOnlineFragment();

    /**
     * Order matters: initConfig loads resources and page titles, changeConfig lets the subclass
     * set the styling fields that initView then applies to the toolbar, configShowPager fills
     * mPageItemList, which initView creates, and the drawer list needs mDrawerView from initView.
     */
    private void init() {
        initConfig();
        changeConfig();
        initView();
        configShowPager();
        setDrawerItemList();
    }

    /**
     * Loads the values shared across pages: the static app ids, ad dialog size, current theme and
     * the localized page titles that ContentAdapter matches against.
     */
    private void initConfig() {
        mRes = getResources();
        // The static context and ids are set only once per process; later instances reuse them
        // even if their meta-data would differ.
        if (sAppContext == null ) {
            sAppContext = getApplicationContext();
            if (sAppContext != null) {
                sPkgName = sAppContext.getPackageName();
                // Meta-data values fall back to THEME_APPID_VALUE and WALLPAPER_APPID_VALUE when
                // the manifest does not define the keys.
                sThemeId = AppUtils.getValueFromMetaData(this, KEY_THEME_APP_APPID, THEME_APPID_VALUE);
                mWallPaperAppId = AppUtils.getValueFromMetaData(this, KEY_WALLPAPER_APP_APPID, WALLPAPER_APPID_VALUE);
            }
        }
        mIsUseNewStyle = true;
        ThemeFragment.mIsUseNewStyle = mIsUseNewStyle;
        MoreAppFragment.mIsUseNewStyle = mIsUseNewStyle;
        FontPickerFragment.mIsUseNewStyle = mIsUseNewStyle;
        mZeroAdsDlgWidth = mRes.getDimensionPixelOffset(R.dimen.emojipanel_ads_dlg_w);
        mZeroAdsDlgHeight = mRes.getDimensionPixelOffset(R.dimen.emojipanel_ads_dlg_h);
        // Starting point for the current-theme markers; the click handlers replace it later.
        mCurrentTheme = ThemeManager.getThemePkg(getApplicationContext());

        mEmojiPagerTitle = mRes.getString(R.string.tab_more_app);
        mOnlinePagerTitle = mRes.getString(R.string.theme_tab_online);
        mLocalPagerTitle = mRes.getString(R.string.theme_tab_local);
        mStickerPagerTitle = mRes.getString(R.string.tab_emoji_sticker);
        mFontPagerTitle = mRes.getString(R.string.tab_keyboard_fonts);
        mSoundPagerTitle = mRes.getString(R.string.tab_keyboard_sounds);
        mWallpaperPagerTitle = mRes.getString(R.string.theme_tab_wallpaper);
    }

    /**
     * Builds the pager, drawer, tab strip and toolbar. The adapter starts with an empty page list
     * and shows nothing until a subclass adds pages and calls applyFragment.
     */
    private void initView() {
        mPreviewKeyboardDialog = new ThemePreviewDialog(this, true);
        mContentPager = (ViewPager) findViewById(R.id.content_pager);
        mPageAdapter = new ContentAdapter();

        mContentPager.setAdapter(mPageAdapter);
        // Keeps up to four pages on each side of the current one alive, so nearby page fragments
        // are not torn down while swiping.
        mContentPager.setOffscreenPageLimit(MAX_TAB_COUNT_PAGER);
        mContentPager.addOnPageChangeListener(this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The drawer view becomes clickable only once it has fully opened.
                mDrawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerListener);
        mDrawerView = (KeyboardDrawerView) findViewById(R.id.keyboard_drawer_content);
        mDrawerView.setOnDrawerViewListener(this);

        mTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mTabLayout.setDistributeEvenly(true);
        mTabLayout.setCustomTabView(R.layout.online_theme_tab_view, R.id.tab_title);
        mTabLayout.setCustomTabColorizer(this);
        mTabLayout.setOnPageChangeListener(this);
        // The tab typeface is fetched through this callback rather than copied, so the value a
        // subclass sets in changeConfig is the one the tabs use.
        mTabLayout.setTypefaceListener(new SlidingTabLayout.TypefaceListener() {
            @Override
            public Typeface getTypeface() {
                return mTabTitleTypeface;
            }
        });

        mLayoutInflater = LayoutInflater.from(this);
        mSoundNameList = new ArrayList<String>();
        mSoundPathList = new ArrayList<String>();
        mPageItemList = new ArrayList<PageItem>();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Each styling field is applied only when changeConfig set it (non-null, non-zero or
        // positive); otherwise the layout's own style stays.
        if (mToolbarNavigationIcon != null) {
            mToolbar.setNavigationIcon(mToolbarNavigationIcon);
        }
        if (mToolbarBackgroundColor != 0) {
            mToolbar.setBackgroundColor(mToolbarBackgroundColor);
        }

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            if (!TextUtils.isEmpty(mToolbarTitle)) {
                toolbarTitle.setText(mToolbarTitle);
            }
            if (mToolbarTitleTextColor != 0) {
                toolbarTitle.setTextColor(mToolbarTitleTextColor);
            }
            if (mToolbarTitleTextSize > 0) {
                toolbarTitle.setTextSize(mToolbarTitleTextSize);
            }
            if (mToolbarTitleTypeface != null) {
                toolbarTitle.setTypeface(mToolbarTitleTypeface);
            }
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    /**
     * Builds the drawer entries in display order; each entry carries a TAG_ constant that
     * onDrawerViewClick reads back from the clicked view's tag.
     */
    protected void setDrawerItemList() {
        Resources res = getResources();
        mDrawerItemList = new ArrayList<KeyboardDrawerView.DrawerItem>();

        String itemName = res.getString(R.string.keyboard_drawer_textview_coloremoji);
        Drawable itemIcon = res.getDrawable(R.drawable.emoji_icon);
        KeyboardDrawerView.DrawerItem item_fonts = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, TAG_EMOJI_ITEM);
        mDrawerItemList.add(item_fonts);

        itemName = res.getString(R.string.keyboard_drawer_textview_font);
        itemIcon = res.getDrawable(R.drawable.font_icon);
        item_fonts = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, TAG_FONT_ITEM);
        mDrawerItemList.add(item_fonts);

        itemName = res.getString(R.string.keyboard_drawer_textview_sound);
        itemIcon = res.getDrawable(R.drawable.sound_icon);
        KeyboardDrawerView.DrawerItem item_sound = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, TAG_SOUND_ITEM);
        mDrawerItemList.add(item_sound);

        itemName = res.getString(R.string.keyboard_drawer_textview_rate);
        itemIcon = res.getDrawable(R.drawable.rate_icon);
        KeyboardDrawerView.DrawerItem item_rate = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, TAG_RATE_ITEM);
        mDrawerItemList.add(item_rate);

        itemName = res.getString(R.string.keyboard_drawer_textview_feedback);
        itemIcon = res.getDrawable(R.drawable.feedback_icon);
        KeyboardDrawerView.DrawerItem item_feedback = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, TAG_FEEDBACK_ITEM);
        mDrawerItemList.add(item_feedback);

        itemName = res.getString(R.string.keyboard_drawer_textview_beta);
        // getIdentifier returns 0 when the package has no beta_icon drawable, so the beta entry
        // appears only in builds that ship that drawable.
        int id = res.getIdentifier("beta_icon", "drawable", getPkgName());
        if (id > 0) {
            itemIcon = res.getDrawable(id);
            KeyboardDrawerView.DrawerItem item_beta = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, TAG_BETA_ITEM);
            mDrawerItemList.add(item_beta);
        }

        mDrawerView.setDrawerItemList(mDrawerItemList);
    }


    @Override
    public void onDrawerViewClick(View v) {
        Object object = v.getTag();
        if (object != null && object instanceof Integer) {
            int tag = ((Integer) object);
            switch (tag) {
                case TAG_EMOJI_ITEM:
                    Intent intentEmoji = new Intent(this, EmojiPluginActivity.class);
                    // The emoji, font and sound screens get the banner ad ids through
                    // setIntentParams unless the user has bought the ad-free option.
                    setIntentParams(intentEmoji);
                    startActivity(intentEmoji);
                    break;
                case TAG_FONT_ITEM:
                    Intent intentFont = new Intent(this, FontActivity.class);
                    setIntentParams(intentFont);
                    startActivity(intentFont);
                    break;
                case TAG_SOUND_ITEM:
                    Intent intent = new Intent(this, SoundActivity.class);
                    setIntentParams(intent);
                    startActivity(intent);
                    break;
                case TAG_RATE_ITEM:
                    InstallUtils.goToRateApk(this, this.getPackageName());
                    break;
                case TAG_EXIT_ITEM:
                    finish();
                    break;
                case TAG_BETA_ITEM:
                    // The beta link comes from ThemeManager and is opened with a generic view
                    // intent.
                    Uri beta_uri = Uri.parse(ThemeManager.getKeyboardBetaUri(getApplicationContext()));
                    Intent intentBeta = new Intent(Intent.ACTION_VIEW);
                    intentBeta.setData(beta_uri);
                    startActivity(intentBeta);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Each add method inflates a page, gives its fragment container a page-specific id so that the
     * matching init method can attach a fragment there, and stores the page title that
     * ContentAdapter later uses to choose that init method.
     */
    protected void addEmojiPluginFragment() {
        PageItem pageItem = new PageItem();
        pageItem.mPageView = mLayoutInflater.inflate(R.layout.online_theme_manager_page_item, null);
        View themeFragmentContainer = pageItem.mPageView.findViewById(R.id.theme_fragment);
        themeFragmentContainer.setId(R.id.emoji_fragment);
        pageItem.mTitle = mEmojiPagerTitle;
        mPageItemList.add(pageItem);
    }

    protected void addOnlineThemeFragment() {
        PageItem pageItem = new PageItem();
        pageItem.mPageView = mLayoutInflater.inflate(R.layout.online_theme_manager_page_item, null);
        View themeFragmentContainer = pageItem.mPageView.findViewById(R.id.theme_fragment);
        themeFragmentContainer.setId(R.id.online_theme_fragment);
        pageItem.mTitle = mOnlinePagerTitle;
        mPageItemList.add(pageItem);
    }

    protected void addLocalThemeFragment() {
        PageItem pageItem = new PageItem();
        pageItem.mPageView = mLayoutInflater.inflate(R.layout.online_theme_manager_page_item, null);
        View themeFragmentContainer = pageItem.mPageView.findViewById(R.id.theme_fragment);
        themeFragmentContainer.setId(R.id.local_theme_fragment);
        pageItem.mTitle = mLocalPagerTitle;
        mPageItemList.add(pageItem);
    }

    protected void addEmojiStickerFragment() {
        PageItem pageItem = new PageItem();
        // The sticker page uses its own layout, and its container is looked up under a different
        // id from the theme pages.
        pageItem.mPageView = mLayoutInflater.inflate(R.layout.emoji_sticker_layout, null);
        View emojiStickerContainer = pageItem.mPageView.findViewById(R.id.emoji_sticker_content);
        emojiStickerContainer.setId(R.id.more_app_comtainer);
        pageItem.mTitle = mStickerPagerTitle;
        mPageItemList.add(pageItem);
    }

    protected void addFontFragment() {
        PageItem pageItem = new PageItem();
        // The font page uses the font layout; initFontFragment later replaces the container with a
        // new FontPickerFragment.
        pageItem.mPageView = mLayoutInflater.inflate(R.layout.font_manager_page_item, null);
        View fontFragment = pageItem.mPageView.findViewById(R.id.font_fragment);
        fontFragment.setId(R.id.fonts_fragment);
        pageItem.mTitle = mFontPagerTitle;
        mPageItemList.add(pageItem);
    }

    protected void addSoundFragment() {
        PageItem pageItem = new PageItem();
        pageItem.mPageView = mLayoutInflater.inflate(R.layout.online_theme_manager_page_item, null);
        View themeFragmentContainer = pageItem.mPageView.findViewById(R.id.theme_fragment);
        themeFragmentContainer.setId(R.id.sounds_fragment);
        pageItem.mTitle = mSoundPagerTitle;
        mPageItemList.add(pageItem);
    }

    protected void addWallpaperFragment() {
        PageItem pageItem = new PageItem();
        pageItem.mPageView = mLayoutInflater.inflate(R.layout.online_theme_manager_page_item, null);
        View themeFragmentContainer = pageItem.mPageView.findViewById(R.id.theme_fragment);
        themeFragmentContainer.setId(R.id.wall_paper_fragment);
        pageItem.mTitle = mWallpaperPagerTitle;
        mPageItemList.add(pageItem);
    }

    /**
     * Must run after the subclass has added its pages. For example, 7 pages give a tab count of
     * min(7, 4) = 4 visible tabs, while a single page hides the tab strip entirely.
     */
    protected void applyFragment() {
        mPageAdapter.notifyDataSetChanged();
        mContentPager.setCurrentItem(ITEM_POSITION_ONLINE);
        mTabLayout.setTabCountPager(Math.min(mPageAdapter.getCount(), MAX_TAB_COUNT_PAGER));
        mTabLayout.setViewPager(mContentPager);
        if(mPageAdapter.getCount() <= 1){
            mTabLayout.setVisibility(View.GONE);
        }
        // The selected color is applied to the online tab by hand, because selecting the item
        // before setViewPager gives the tab strip no page-selected event.
        updateTabTitle(ITEM_POSITION_ONLINE);
    }

    /**
     * Adds every page in this order: emoji 0, online 1, local 2, font 3, sound 4, wallpaper 5,
     * sticker 6. This keeps the online page at ITEM_POSITION_ONLINE.
     */
    protected void addAllFragment() {
        addEmojiPluginFragment();
        addOnlineThemeFragment();
        addLocalThemeFragment();
        addFontFragment();
        addSoundFragment();
        addWallpaperFragment();
        addEmojiStickerFragment();
    }

    protected abstract void configShowPager();

    /**
     * Colors every tab title and sends a screen view for the selected one. It assumes each tab
     * strip child is a TextView; a failing cast is caught and only logged.
     */
    private void updateTabTitle(int position) {
        if (mTabLayout != null) {
            try {
                ViewGroup tabStrip = (ViewGroup) mTabLayout.getTabStrip();
                for (int index = 0; index < tabStrip.getChildCount(); index++) {
                    TextView titleView = (TextView) tabStrip.getChildAt(index);
                    if (position == index) {
                        titleView.setTextColor(mTabSelectedColor);
                        TrackerHelper.sendScreenView(mTracker,titleView.getText().toString());

                    } else {
                        titleView.setTextColor(mTabUnSelectedColor);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the emoji plugin list: an online fragment set to data type 3 that notices newly
     * added packages; its config callback also sets the plugin list URL and the current plugin.
     */
    private void initEmojiPluginFragment() {
        mEmojiPluginFragment = (OnlineThemeFragment) ThemeFragment.makeAndAddFragment(this,
                R.id.emoji_fragment,
                OnlineThemeFragment.class.getName());
        mEmojiPluginFragment.setGetDataType(3);
        mEmojiPluginFragment.enableThemePkgAddReceiver(true);
        mEmojiPluginFragment.setTypefaceListener(this);
        mEmojiPluginFragment.setListener(new ThemeFragment.ThemeFragmentListener() {
            @Override
            public void onCompatFragmentConfig() {
                applyItemConfig(mEmojiPluginFragment);
                compatEmojiPluginFragmentConfig();
            }

            @Override
            public void onCompatFragmentThemeClick(ThemeInfo themeInfo) {
                emojiFragmentThemeClick(themeInfo);
            }

            @Override
            public void onCompatFragmentSuggestPosterClick(RemotePkgInfo pkgInfo) {
                compatFragmentSuggestPosterClick(pkgInfo);
            }

            // The emoji plugin list binds no ad views or poster ads and creates no ThemeInfo for
            // installed packages; these callbacks stay empty on purpose.
            @Override
            public void onCompatFragmentBindAds(AdsViewHolder adsViewHolder, AdsInfo adsInfo, ImageLoadingListener imageLoadingListener) {
            }

            @Override
            public void onCompatFragmentBindPosterAds(ViewGroup adsViewContainer, RemoteAdsInfo remoteAdsInfo, ImageLoadingListener imageLoadingListener) {
            }

            @Override
            public void onCompatFragmentUnBindPosterAds(ViewGroup adsViewContainer, RemoteAdsInfo remoteAdsInfo) {
            }

            @Override
            public void onCompatFragmentThemeFetchNoData() {
            }

            @Override
            public void onCompatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> pkgList) {
                compatOnlineFragmentApplySuggestPosterPolicy(pkgList);
            }

            @Override
            public ThemeInfo onCompatFragmentCreateThemeInfo(String pkgName) {
                return null;
            }

            @Override
            public void onCompatFragmentLoadImgDone(String uri, boolean okOrNot) {

            }

            @Override
            public void onCompatFragmentThemeImgFetchStat(int hitCache, int total) {

            }

            @Override
            public void onCompatFragmentThemeListFetchTimeStat(long st) {
            }

            @Override
            public void onCompatFragmentThemeListFetchStatusStat(String status) {
            }
        });
    }

    /**
     * Creates the online theme list; its config callback sets up the native ads, and its ad
     * binding goes through compatOnlineFragmentBindAds to mThemeAds.
     */
    private void initOnlineFragment() {
        mOnlineThemeFragment = (OnlineThemeFragment) ThemeFragment.makeAndAddFragment(this, R.id.online_theme_fragment, OnlineThemeFragment.class.getName());
        mOnlineThemeFragment.enableThemePkgAddReceiver(true);
        mOnlineThemeFragment.setTypefaceListener(this);
        mOnlineThemeFragment.setListener(new ThemeFragment.ThemeFragmentListener() {
            @Override
            public void onCompatFragmentConfig() {
                applyItemConfig(mOnlineThemeFragment);
                compatOnlineFragmentConfig();
            }

            @Override
            public void onCompatFragmentThemeClick(ThemeInfo themeInfo) {
                onlineFragmentThemeClick(themeInfo);
            }

            @Override
            public void onCompatFragmentSuggestPosterClick(RemotePkgInfo pkgInfo) {
                compatFragmentSuggestPosterClick(pkgInfo);
            }

            @Override
            public void onCompatFragmentBindAds(AdsViewHolder adsViewHolder, AdsInfo adsInfo, ImageLoadingListener imageLoadingListener) {
                compatOnlineFragmentBindAds(adsViewHolder, adsInfo, imageLoadingListener);
            }

            @Override
            public void onCompatFragmentBindPosterAds(ViewGroup adsViewContainer, RemoteAdsInfo remoteAdsInfo, ImageLoadingListener imageLoadingListener) {
            }

            @Override
            public void onCompatFragmentUnBindPosterAds(ViewGroup adsViewContainer, RemoteAdsInfo remoteAdsInfo) {
            }

            @Override
            public void onCompatFragmentThemeFetchNoData() {
            }

            @Override
            public void onCompatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> pkgList) {
                compatOnlineFragmentApplySuggestPosterPolicy(pkgList);
            }


            @Override
            public ThemeInfo onCompatFragmentCreateThemeInfo(String pkgName) {
                return null;
            }

            @Override
            public void onCompatFragmentLoadImgDone(String uri, boolean okOrNot) {

            }

            @Override
            public void onCompatFragmentThemeImgFetchStat(int hitCache, int total) {

            }

            @Override
            public void onCompatFragmentThemeListFetchTimeStat(long st) {
            }

            @Override
            public void onCompatFragmentThemeListFetchStatusStat(String status) {
            }
        });
    }


    /**
     * Creates the local theme list. Its callbacks build ThemeInfo entries for installed theme
     * packages, count them, and bind native ads through mLocalNativeAds.
     */
    private void initLocalFragment() {
        mLocalThemeFragment = (LocalThemeDoubleAdsFragment) ThemeFragment.makeAndAddFragment(this, R.id.local_theme_fragment, LocalThemeDoubleAdsFragment.class.getName());
        mLocalThemeFragment.enableThemePkgAddReceiver(true);
        mLocalThemeFragment.setListener(new ThemeFragment.ThemeFragmentListener() {
            @Override
            public void onCompatFragmentConfig() {
                // The installed-theme count restarts on every configuration;
                // onCompatFragmentCreateThemeInfo increments it and the fetch status callback
                // publishes it.
                mInstalledOnlineThemeNumTempo = 0;
                applyItemConfig(mLocalThemeFragment);
                compatLocalFragmentConfig();
            }

            @Override
            public void onCompatFragmentThemeClick(ThemeInfo themeInfo) {
                localFragmentThemeClick(themeInfo);
            }

            @Override
            public void onCompatFragmentSuggestPosterClick(RemotePkgInfo pkgInfo) {
            }

            @Override
            public void onCompatFragmentBindAds(AdsViewHolder adsViewHolder, AdsInfo adsInfo, ImageLoadingListener imageLoadingListener) {
                // The host view returned by the previous bind is passed back in, so the same ad
                // host view is reused across list rebinds.
                if (mLocalNativeAds != null) {
                    mLocalAdHostView = mLocalNativeAds.compatLocalFragmentBindAds(mLocalAdHostView, adsViewHolder, adsInfo, imageLoadingListener);
                }
            }

            @Override
            public void onCompatFragmentBindPosterAds(ViewGroup adsViewContainer, RemoteAdsInfo remoteAdsInfo, ImageLoadingListener imageLoadingListener) {
            }

            @Override
            public void onCompatFragmentUnBindPosterAds(ViewGroup adsViewContainer, RemoteAdsInfo remoteAdsInfo) {
            }

            @Override
            public void onCompatFragmentThemeFetchNoData() {
            }

            @Override
            public void onCompatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> pkgList) {
            }

            // Describes an installed theme package: title from its app_name string, preview from
            // preview_img or preview_art, marked used when it equals mCurrentTheme. Null package
            // gives null and is not counted.
            @Override
            public ThemeInfo onCompatFragmentCreateThemeInfo(String pkgName) {
                ThemeInfo res = null;
                if (pkgName == null) {
                    res = null;
                } else {
                    String name = AccessResUtils.getString(CommonKeyboardActivity.this, THEME_TITLE, pkgName);
                    String imgUrl = LocalResUtils.assembleInstalledResUrl(resolvePreviewRes(pkgName), "drawable", pkgName);
                    res = new ThemeInfo(imgUrl, pkgName, name);
                    res.mInstalled = true;
                    res.mUsed = TextUtils.equals(mCurrentTheme, pkgName);
                    res.mIsInternal = false;
                    ++mInstalledOnlineThemeNumTempo;
                }

                return res;
            }

            @Override
            public void onCompatFragmentLoadImgDone(String uri, boolean okOrNot) {

            }

            @Override
            public void onCompatFragmentThemeImgFetchStat(int hitCache, int total) {

            }

            @Override
            public void onCompatFragmentThemeListFetchTimeStat(long st) {
            }

            @Override
            public void onCompatFragmentThemeListFetchStatusStat(String status) {
                compatLocalFragmentThemeListFetchStatusStat(status);
            }
        });
        mLocalThemeFragment.setTypefaceListener(this);
    }

    /**
     * The sticker fragment is looked up by id in the fragment manager, so it has to be registered
     * under R.id.emoji_sticker_content already when this runs.
     */
    private void initEmojiStickerFragment() {
        FragmentManager fm = getSupportFragmentManager();
        mEmojiStickerFragment = (MoreAppFragment) fm.findFragmentById(R.id.emoji_sticker_content);
        mEmojiStickerFragment.setMoreAppListener(new MoreAppFragment.MoreAppListener() {
            @Override
            public void beforeFetchData(ArrayList<MoreAppInfo> list) {
            }

            @Override
            public void afterFetchData(ArrayList<MoreAppInfo> list) {
            }

            @Override
            public void clickItem(MoreAppInfo item, ArrayList<MoreAppInfo> list) {
                // The package is parsed from the suggestion's install source. An installed package
                // only opens the preview; a missing one opens the preview and the install page. An
                // unparsable source does nothing.
                String pkgName = InstallUtils.getPkgNameFromInstallSource(item.mSuggestInfo.mData);
                if (pkgName != null) {
                    if (InstallUtils.isApkInstalled(getApplicationContext(), pkgName)) {
                        item.mInstalled = true;
                        showKeyboardPreview(pkgName,"emojisticker");
                    } else {
                        showKeyboardPreview(pkgName,"emojisticker");
                        InstallUtils.goToInstallApk(getApplicationContext(), pkgName, getPackageName(), SOURCE_ID);
                    }
                }
            }

            @Override
            public String getAppId() {
                // The sticker list id comes from STICKER_APPID meta-data, with "no_use" when it is
                // absent.
                return AppUtils.getValueFromMetaData(getApplicationContext(), "STICKER_APPID", "no_use");
            }
        });

        mEmojiStickerFragment.setViewBackground(mItemClickDrawable,
                mItemSelectedBackground, mItemDownloadIcon);
        //change the text color
        mEmojiStickerFragment.setTitleColor(mSelectedTitleColor,
                mUnSelectedTitleColor);
        mEmojiStickerFragment.setTypefaceListener(new TypefaceListener() {
            @Override
            public Typeface getItemTitleTypeface() {
                return getItemTitleTypefaceInternal();
            }

            @Override
            public int getItemTitleSize() {
                return getItemTitleSizeInternal();
            }
        });
    }

    /**
     * The font picker is created fresh and replaces the page container; state loss on commit is
     * allowed, so the transaction can run even after the activity saved its state.
     */
    private void initFontFragment() {
        mFontFragment = new FontPickerFragment();
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.fonts_fragment, mFontFragment).commitAllowingStateLoss();
        mFontFragment.setFontPickerListener(this);

        mFontFragment.setViewBackground(mItemClickDrawable,
                mItemSelectedBackground, null);
        //change the text color
        mFontFragment.setTitleColor(mSelectedTitleColor,
                mUnSelectedTitleColor);

        // When the font pack app is installed the "More Fonts" entry is hidden and the pack's
        // fonts are scanned; otherwise the entry stays so the user can install it.
        boolean appInstalled = InstallUtils.isApkInstalled(getApplicationContext(),
                "com.crazygame.keyboard.font");
        mFontFragment.setNeedMoreFontItem(!appInstalled);

        if (appInstalled) {
            mFontFragment.scanCustomPkgFont("com.crazygame.keyboard.font");
        }

        // Marks the font stored under pref_key_ttffont_select as selected.
        mFontFragment.setCurrentFont(FontSet.get(this).getFontPath("pref_key_ttffont_select"));

        mFontFragment.setTypefaceListener(new FontPickerFragment.TypefaceListener() {
            @Override
            public Typeface getItemTitleTypeface() {
                return getItemTitleTypefaceInternal();
            }

            @Override
            public int getItemTitleSize() {
                return getItemTitleSizeInternal();
            }
        });
    }

    /**
     * Creates the sound list; its config callback only schedules MSG_LOAD_SOUND, and the actual
     * sound entries come from loadSoundData.
     */
    private void initSoundFragment() {
        mSoundFragment = (SoundThemeFragment) ThemeFragment.makeAndAddFragment(this, R.id.sounds_fragment, SoundThemeFragment.class.getName());
        mSoundFragment.setListener(new ThemeFragment.ThemeFragmentListener() {
            @Override
            public void onCompatFragmentConfig() {
                applyItemConfig(mSoundFragment);
                compatSoundFragmentConfig();
            }

            @Override
            public void onCompatFragmentThemeClick(ThemeInfo themeInfo) {
                soundFragmentThemeClick(themeInfo);
            }

            @Override
            public void onCompatFragmentSuggestPosterClick(RemotePkgInfo pkgInfo) {
            }

            @Override
            public void onCompatFragmentBindAds(AdsViewHolder adsViewHolder, AdsInfo adsInfo, ImageLoadingListener imageLoadingListener) {
            }

            @Override
            public void onCompatFragmentBindPosterAds(ViewGroup adsViewContainer, RemoteAdsInfo remoteAdsInfo, ImageLoadingListener imageLoadingListener) {
            }

            @Override
            public void onCompatFragmentUnBindPosterAds(ViewGroup adsViewContainer, RemoteAdsInfo remoteAdsInfo) {
            }

            @Override
            public void onCompatFragmentThemeFetchNoData() {
            }

            @Override
            public void onCompatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> pkgList) {
            }

            @Override
            public ThemeInfo onCompatFragmentCreateThemeInfo(String pkgName) {
                return null;
            }

            @Override
            public void onCompatFragmentLoadImgDone(String uri, boolean okOrNot) {

            }

            @Override
            public void onCompatFragmentThemeImgFetchStat(int hitCache, int total) {

            }

            @Override
            public void onCompatFragmentThemeListFetchTimeStat(long st) {
            }

            @Override
            public void onCompatFragmentThemeListFetchStatusStat(String status) {
            }
        });
        mSoundFragment.setTypefaceListener(this);
    }

    /**
     * Creates the wallpaper list as an online fragment with data type 4, fed by mWallPaperAppId in
     * compatWallpaperFragmentConfig.
     */
    private void initWallpaperFragment() {
        mWallPaperFragment = (OnlineThemeFragment) ThemeFragment.makeAndAddFragment(this, R.id.wall_paper_fragment, OnlineThemeFragment.class.getName());
        mWallPaperFragment.setGetDataType(4);
        mWallPaperFragment.setListener(new ThemeFragment.ThemeFragmentListener() {
            @Override
            public void onCompatFragmentConfig() {
                applyItemConfig(mWallPaperFragment);
                compatWallpaperFragmentConfig();
            }

            @Override
            public void onCompatFragmentThemeClick(ThemeInfo themeInfo) {
                wallpaperFragmentThemeClick(themeInfo);
            }

            @Override
            public void onCompatFragmentSuggestPosterClick(RemotePkgInfo pkgInfo) {
            }

            @Override
            public void onCompatFragmentBindAds(AdsViewHolder adsViewHolder, AdsInfo adsInfo, ImageLoadingListener imageLoadingListener) {
            }

            @Override
            public void onCompatFragmentBindPosterAds(ViewGroup adsViewContainer, RemoteAdsInfo remoteAdsInfo, ImageLoadingListener imageLoadingListener) {
            }

            @Override
            public void onCompatFragmentUnBindPosterAds(ViewGroup adsViewContainer, RemoteAdsInfo remoteAdsInfo) {
            }

            @Override
            public void onCompatFragmentThemeFetchNoData() {
            }

            @Override
            public void onCompatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> pkgList) {
            }

            @Override
            public ThemeInfo onCompatFragmentCreateThemeInfo(String pkgName) {
                return null;
            }

            @Override
            public void onCompatFragmentLoadImgDone(String uri, boolean okOrNot) {

            }

            @Override
            public void onCompatFragmentThemeImgFetchStat(int hitCache, int total) {

            }

            @Override
            public void onCompatFragmentThemeListFetchTimeStat(long st) {
            }

            @Override
            public void onCompatFragmentThemeListFetchStatusStat(String status) {
            }
        });
        mWallPaperFragment.setTypefaceListener(this);
    }

    /**
     * Chooses the online-list native ad provider from mThemeNativeConfig, using the first branch
     * whose config matches and whose id is present. The BD branch also rejects "0", which
     * initThemeAdsValue produces when its meta-data key is missing.
     */
    private void createOnlineThemeAd() {
        String adsId = "";
        if (TextUtils.equals(THEME_NATIVE_CONFIG_FB_VALUE, mThemeNativeConfig)
                && !TextUtils.isEmpty(mThemeNativeAdsId)) {
            mThemeAds = new FbThemeNativeAds(getApplicationContext(), mOnlineThemeFragment);
            adsId = mThemeNativeAdsId;
        } else if (TextUtils.equals(THEME_NATIVE_CONFIG_ADMOB_VALUE, mThemeNativeConfig)
                && !TextUtils.isEmpty(mAdmobThemeNativeAdsId)) {
            mThemeAds = new AdmobThemeNativeAds(getApplicationContext(), mOnlineThemeFragment);
            adsId = mAdmobThemeNativeAdsId;
        } else if (TextUtils.equals(THEME_NATIVE_CONFIG_BD_VALUE, mThemeNativeConfig)
                && !TextUtils.isEmpty(mBdThemeNativeAdsId)
                && !TextUtils.equals(mBdThemeNativeAdsId, "0")) {
            // The base getBdThemeNativeAds returns null, so this branch yields no ads unless a
            // subclass overrides it.
            mThemeAds = getBdThemeNativeAds(getApplicationContext(), mOnlineThemeFragment);
            adsId = mBdThemeNativeAdsId;
        } else if (TextUtils.equals(THEME_NATIVE_CONFIG_ADMOB_INSTALL_VALUE, mThemeNativeConfig)
                && !TextUtils.isEmpty(mAdmobThemeNativeCustomAdsId)) {
            mThemeAds = new AdmobInstallThemeNativeAds(getApplicationContext(), mOnlineThemeFragment);
            adsId = mAdmobThemeNativeCustomAdsId;
        } else if (TextUtils.equals(THEME_NATIVE_CONFIG_ADMOB_CONTENT_VALUE, mThemeNativeConfig)
                && !TextUtils.isEmpty(mAdmobThemeNativeCustomAdsId)) {
            mThemeAds = new AdmobContentThemeNativeAds(getApplicationContext(), mOnlineThemeFragment);
            adsId = mAdmobThemeNativeCustomAdsId;
        }
        // Ads start only when a provider was built and its id is non-empty; otherwise mThemeAds
        // may stay null and every later ad call skips it.
        if (mThemeAds != null && !TextUtils.isEmpty(adsId)) {
            mThemeAds.initAds(adsId);
        }
    }

    /**
     * Called from the online fragment's config callback. Ads are created only when
     * AppUtils.getStatusEx is false, and they load LOAD_ADS_DELAY ms later through
     * MSG_DELAY_LOAD_ADS.
     */
    protected void compatOnlineFragmentConfig() {
        mOnlineThemeFragment.setCurrentTheme(mCurrentTheme);
        if (!AppUtils.getStatusEx(getApplicationContext())) {
            createOnlineThemeAd();
            mUIHandler.sendEmptyMessageDelayed(MSG_DELAY_LOAD_ADS, LOAD_ADS_DELAY);
        }
        // On the first user day (getUserDay of 1 or less) the ad slot is position 0; from later
        // days it moves to position 1.
        if (AppUtils.getUserDay(getAppContext(), getPackageName()) <= 1) {
            mOnlineThemeFragment.setAdsPosition(0);
        } else {
            mOnlineThemeFragment.setAdsPosition(1);
        }
        mOnlineThemeFragment.startWorking();
    }

    /**
     * Reads the built-in themes from R.array.internal_theme_list as triples of name, package and
     * preview drawable name. For example, a length of 6 yields two themes, read at i = 0 and i =
     * 3, while a length of 7 yields none at all.
     */
    private void compatLocalFragmentConfig() {
        Resources res = getResources();
        ArrayList<ThemeInfo> internalThemeList = new ArrayList<ThemeInfo>();
        String pkgName = getPkgName();
        TypedArray themeArray = res.obtainTypedArray(R.array.internal_theme_list);
        int len = themeArray.length();
        if (len % 3 == 0) {
            for (int i = 0; i < len; i += 3) {
                ThemeInfo tmp = new ThemeInfo();
                try {
                    tmp.mName = themeArray.getString(i);
                    tmp.mPkgName = themeArray.getString(i + 1);
                    String previewName = themeArray.getString(i + 2);
                    // A preview name missing from this package gives id 0, which is passed on as
                    // is; an exception within one triple skips only that theme.
                    int resId = res.getIdentifier(previewName, "drawable", pkgName);
                    tmp.mPreviewSUrl = LocalResUtils.assembleInstalledResUrl(resId, "drawable", pkgName);
                    tmp.mInstalled = false;
                    tmp.mUsed = mCurrentTheme.equals(tmp.mPkgName);
                    tmp.mIsInternal = true;
                    internalThemeList.add(tmp);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        themeArray.recycle();

        ArrayList<String> prefixs = new ArrayList<String>(2);
        prefixs.add(THEME_PREFIX);
        prefixs.add(THEME_PREFIX_GO);
        mLocalThemeFragment.setLocalThemes(prefixs, internalThemeList);
        mLocalThemeFragment.startWorking();
        // The list is cleared right after setLocalThemes and startWorking, so those calls must
        // already have taken what they need from it.
        internalThemeList.clear();

        // Local-page ads follow the same getStatusEx check as the online page; the native ad
        // wrapper loads LOAD_ADS_DELAY ms later via MSG_DELAY_LOAD_ADS_LOCAL.
        if (!AppUtils.getStatusEx(getApplicationContext())) {
            View mainLayout = findViewById(R.id.mainLayoutMain);
            mLocalNativeAds = new ThemeNativeAds(mLocalThemeFragment, mainLayout);
            mLocalNativeAds.setFbAdsBannerId(AdsUtils.sFbAdsBannerId);
            mLocalNativeAds.setFbAdsBannerType(AdsUtils.sFbBannerType);
            mLocalNativeAds.setGmsAdsBannerId(AdsUtils.sGmsAdsBannerId);
            mUIHandler.sendEmptyMessageDelayed(MSG_DELAY_LOAD_ADS_LOCAL, LOAD_ADS_DELAY);
        }

    }

    /**
     * Publishes the count gathered by onCompatFragmentCreateThemeInfo during this fetch and resets
     * the running counter for the next one.
     */
    protected void compatLocalFragmentThemeListFetchStatusStat(String status) {
        mInstalledOnlineThemeNum = mInstalledOnlineThemeNumTempo;
        mInstalledOnlineThemeNumTempo = 0;
    }

    private void compatEmojiPluginFragmentConfig() {
        // The plugin list URL is built from EMOJI_PLUGIN_APPID meta-data (empty when absent); the
        // current plugin is marked only when one was saved.
        String url = RemoteUrlFactory.assembleGetAdsListUrl(AppUtils.getValueFromMetaData(getApplicationContext(), "EMOJI_PLUGIN_APPID", ""));
        mEmojiPluginFragment.setMoreAppListUrl(url);
        String pluginCurrentTheme = ThemeManager.getCurrentEmojiTheme(getApplicationContext());
        if (!TextUtils.isEmpty(pluginCurrentTheme)) {
            mEmojiPluginFragment.setCurrentTheme(pluginCurrentTheme);
        }
        mEmojiPluginFragment.startWorking();
    }

    private void compatSoundFragmentConfig() {
        // Sound scanning is pushed 1000 ms later onto the handler; the fragment shows no entries
        // until loadSoundData runs.
        mUIHandler.sendEmptyMessageDelayed(MSG_LOAD_SOUND, 1000);
    }

    private void compatWallpaperFragmentConfig() {
        mWallPaperFragment.setClickAndSelectedBackground(mItemClickDrawable, mItemSelectedBackground, mItemTitleBackground, null);
        ArrayList<ThemeInfo> customizeImagePicker = new ArrayList<ThemeInfo>();
        ThemeInfo customizeImagePickerInfo = new ThemeInfo();
        customizeImagePickerInfo.mPkgName = "default";
        customizeImagePickerInfo.mName = "Customize Image";
        // The "Customize Image" entry is built here but not added to customizeImagePicker, so the
        // list passed on below is empty.
        customizeImagePickerInfo.mPreviewSUrl = LocalResUtils.assembleInstalledResUrl(getApplicationContext(), "ic_wallpaper_customize_img", "drawable", getPackageName());

        // Feeds the wallpaper list from mWallPaperAppId with a count of 5 * 4 = 20.
        mWallPaperFragment.setOnlineInfos(mWallPaperAppId,
                5 * 4, false, null, customizeImagePicker);

        // The current theme is marked in the wallpaper list only when the background file holds a
        // path, meaning a wallpaper is in use.
        String pkg = readContentFromFile(getApplicationContext(), WALL_PAPER_BG_FILE);
        if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(mCurrentTheme)) {
            mWallPaperFragment.setCurrentTheme(mCurrentTheme);
        }
        mWallPaperFragment.startWorking();
    }

    /**
     * Native ad views for the online list come only from mThemeAds; with no provider built, the ad
     * slot is left unbound.
     */
    protected void compatOnlineFragmentBindAds(AdsViewHolder adsViewHolder, AdsInfo adsInfo, ImageLoadingListener imageLoadingListener) {
        if (mThemeAds != null) {
            mThemeAds.createAdsView(adsInfo, adsViewHolder, imageLoadingListener);
        }
    }

    /**
     * Drops the first poster whose install source names PKG_CLEAR_MASTER_LAUNCH. The break right
     * after remove is required, because the for-each iterator would throw
     * ConcurrentModificationException on its next step.
     */
    protected void compatOnlineFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> pkgList) {
        if (pkgList != null) {
            for (RemotePkgInfo t : pkgList) {
                if (t != null && TextUtils.equals(InstallUtils.getPkgNameFromInstallSource(t.mData), PKG_CLEAR_MASTER_LAUNCH)) {
                    pkgList.remove(t);
                    break;
                }
            }
        }
    }

    /**
     * Same filtering for subclasses: it removes at most one matching entry and exits the loop
     * right away for the same iterator reason.
     */
    protected void compatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> pkgList) {
        if (pkgList != null) {
            for (RemotePkgInfo t : pkgList) {
                if (t != null && TextUtils.equals(InstallUtils.getPkgNameFromInstallSource(t.mData), PKG_CLEAR_MASTER_LAUNCH)) {
                    pkgList.remove(t);
                    break;
                }
            }
        }
    }

    /**
     * Reads the whole file in one read sized by available(), which matches the file length for a
     * regular local file. Returns "" when the file is missing, empty or unreadable; the context
     * argument is not used.
     */
    public static String readContentFromFile(Context context, String fileName) {
        try (InputStream iS = new FileInputStream(fileName)) {
            int sizeOfFile = iS.available();
            byte[] buffer = new byte[sizeOfFile];
            if (iS.read(buffer) > 0) {
                return new String(buffer);
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Opening the stream empties the file first, so when content is null the getBytes call fails
     * after truncation and leaves the file empty. Every exception is swallowed; the stream is
     * closed either way.
     */
    public static void saveContentToFile(String fileName, String content) {
        try (FileOutputStream oS = new FileOutputStream(fileName)) {
            oS.write(content.getBytes());
        } catch (Exception ex) {
        }
    }

    /**
     * An empty stored theme package is reported as "default"; the call also passes the user-day
     * count, the placement type and whether the user bought the ad-free option.
     */
    private void showZeroAds() {
        String themeId = ThemeManager.getThemePkg(getApplicationContext());
        if (TextUtils.isEmpty(themeId)) {
            themeId = "default";
        }
        ZeroApi.popupAdsDialog(this, AnalyticWrapper.getUserDays(this), ZERO_ADS_TYPE, LoadAdsManager.checkBuy(this), themeId, 1);
    }

    /**
     * Shows the zero ads dialog only when this keyboard is the current input method.
     */
    private void zeroPopup() {
        if (checkIsCurrentIME()) {
            showZeroAds();
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void checkSetupWizard() {
    }

    /**
     * Offers the setup dialog only while this keyboard is not the active input method. mSetupPopup
     * blocks a second dialog until the first is dismissed, and onResume closes it once the
     * keyboard becomes active.
     */
    protected void checkOpenSetupWizard() {
        if (!checkIsCurrentIME() && !mSetupPopup) {

            Resources res = getResources();
            mSetupPopup = true;
            mSetupDialog = new NewHintDialog(this);
            mSetupDialog.setTitle("Setup Wizard:");
            mSetupDialog.setGuideDrawable(res.getDrawable(R.drawable.guide_icon));
            mSetupDialog.setBtnOkBackground(res.getDrawable(R.drawable.new_dlg_ok_btn_background));
            mSetupDialog.setMessage(getString(R.string.app_label) +
                    " is not active now, Do you want to setup it?");
            View.OnClickListener okListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupWizard();
                    mSetupDialog.dismiss();
                }
            };

            mSetupDialog.setOkButton("Active me", okListener);
            mSetupDialog.setCancelButton("Later", null);
            mSetupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    mSetupPopup = false;
                }

            });
            mSetupDialog.setTypeface(this);

            mSetupDialog.show();
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void setupWizard() {

    }

    /**
     * Compares the id of this package's input method with the system's default input method
     * setting; returns false when the package has no enabled input method.
     */
    protected boolean checkIsCurrentIME() {
        InputMethodManager mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Context pkgContext = getApplicationContext();
        InputMethodInfo imi = getInputMethodInfoOf(pkgContext.getPackageName(), mImm);
        String currentIME = Settings.Secure.getString(pkgContext.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return (imi != null) && (imi).getId().equals(currentIME);
    }

    /**
     * Returns the first input method from this package in the manager's list, or null if there is
     * none.
     */
    static InputMethodInfo getInputMethodInfoOf(String packageName, InputMethodManager imm) {
        for (InputMethodInfo imi : imm.getInputMethodList()) {
            if (packageName.equals(imi.getPackageName())) {
                return imi;
            }
        }
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Recolors the tabs whenever a page is selected by swipe or by tab tap, since both
        // listeners point here.
        updateTabTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Every tab uses the same indicator color, whichever position is asked for.
     */
    @Override
    public int getIndicatorColor(int position) {
        return mTabSelectedColor;
    }

    @Override
    public View getSplashContainerView() {
        return null;
    }

    @Override
    public void removeSplashFragment() {
        if (null != mFragmentManager && mSplashFragment != null) {
            mFragmentManager.beginTransaction().remove(mSplashFragment).commit();
            mSplashContent.setVisibility(View.GONE);
            mSplashFragment.setSplashListener(null);
            mSplashFragment = null;
            zeroPopup();
            checkSetupWizard();
        }
    }

    @Override
    public void startAnimation() {
    }

    @Override
    public void fontItemClick(String fontPath) {
        int idx = fontPath.indexOf(":");
        if (idx > 0 && fontPath.substring(idx+1, fontPath.length()).equals("More Fonts")) {
            if (!InstallUtils.isApkInstalled(getApplicationContext(),
                    "com.crazygame.keyboard.font")) {
                InstallUtils.goToInstallApk(getApplicationContext(),
                        "com.crazygame.keyboard.font", getPackageName(), "font_fragment");
            }
        } else {
            // The font is stored both in FontSet and in ThemeManager; the picker's selected mark
            // is moved to the new font.
            FontSet.get(getApplicationContext()).applyFont("pref_key_ttffont_select", fontPath);
            mFontFragment.setCurrentFont(fontPath);
            ThemeManager.get(getApplicationContext()).setCurrentFont(getApplicationContext(), fontPath);
            showKeyboardPreview("font", fontPath);
            if (mTracker != null) {
                TrackerHelper.sendSwitchFont(mTracker, fontPath.substring(idx+1, fontPath.length()));
            }
        }
    }

    @Override
    public boolean isIgnoreFont(String fontName, String fontPath) {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        removeSplashFragment();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mThemeAds != null) {
            mThemeAds.pauseAds();
        }
        UpdateEventUtils.onEventOpenActivity(this, "Theme:onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkIsCurrentIME()) {
            if (mSetupDialog != null && mSetupDialog.isShowing()) {
                mSetupDialog.dismiss();
                mSetupPopup = false;
            }
        }
        setSoundValue();
        if (mThemeAds != null) {
            mThemeAds.resumeAds();
        }
        UpdateEventUtils.onEventOpenActivity(this, "Theme:onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUIHandler != null) {
            mUIHandler.removeMessages(MSG_DELAY_LOAD_ADS);
            mUIHandler.removeMessages(MSG_REMOVE_SPLASH_FRAGMENT);
            mUIHandler.removeMessages(MSG_LOAD_UI);
            mUIHandler.removeMessages(MSG_FORCE_REMOVE_SPLASH_FRAGMENT);
            mUIHandler.removeMessages(MSG_DELAY_LOAD_ADS_LOCAL);
            mUIHandler.removeMessages(MSG_LOAD_SOUND);
            mUIHandler.removeMessages(MSG_LOAD_ADS_DIALOG);
        }
        if (mThemeAds != null) {
            mThemeAds.deInitAds();
        }
        if (mLocalNativeAds != null) {
            mLocalNativeAds.unbind();
        }
        mLocalAdHostView = null;
        mLocalNativeAds = null;
        if (mContentPager != null) {
            mContentPager.removeOnPageChangeListener(this);
        }
        if (mPageItemList != null) {
            mPageItemList.clear();
        }
        if (mPageAdapter != null) {
            mPageAdapter.notifyDataSetChanged();
        }
        MemoryCache memoryCache = ImageLoaderWrapper.getMemoryCache();
        if (memoryCache != null) {
            memoryCache.clear();
        }
        if (mPreviewKeyboardDialog != null) {
            mPreviewKeyboardDialog.releaseReference();
            mPreviewKeyboardDialog = null;
        }
        if (mDrawerView != null) {
            mDrawerView.destroy();
        }
        if (TypefaceUtil.getInstance(this) != null) {
            TypefaceUtil.getInstance(this).destroy();
        }
        InstalledPackageManager.getInstance().release();
        if (mSoundManager != null) {
            mSoundManager.onDestroy();
        }
        // Assumes mDrawerLayout is set whenever mDrawerListener is, which holds because initView
        // assigns both.
        if (mDrawerListener != null) {
            mDrawerLayout.removeDrawerListener(mDrawerListener);
        }
    }

    /**
     * The dialog is shown only while it exists (it is released in onDestroy); the preview event is
     * posted in every case.
     */
    protected void showKeyboardPreview(String theme, String reason) {
        if (mPreviewKeyboardDialog != null) {
            mPreviewKeyboardDialog.show();
        }
        ThemePreviewDialog.postThemePreviewEvent(this, reason, theme);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_rate_more, menu);
        return super.onCreateOptionsMenu(menu);

    }

    protected abstract void onActionBarMoreClick(MenuItem item);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRet = false;
        if (R.id.menu_action_more_app == item.getItemId()) {
            onActionBarMoreClick(item);
            bRet = true;
        }
        return bRet;
    }

    private SoundManager mSoundManager;

    /**
     * Does nothing until the sound fragment exists. It creates the SoundManager lazily, copies the
     * current switches, volume and duration into the fragment, and sends user changes straight
     * back to the manager.
     */
    private void setSoundValue() {
        if (mSoundFragment != null) {
            if (mSoundManager == null) {
                mSoundManager = SoundManager.get(getApplicationContext());
            }
            mSoundManager.updateValue();
            boolean isSoundOn = mSoundManager.isSoundOn();
            boolean isVibrateOn = mSoundManager.isVibrateOn();
            mSoundFragment.showSoundSwitch(isSoundOn);
            mSoundFragment.showVibrateSwitch(isVibrateOn);

            // The stored volume is a fraction scaled to a percentage, so 0.5f becomes 50; the
            // vibrate duration is passed through unchanged.
            int currentVolume = ((int) (mSoundManager.getSoundVolume() * 100.0f));
            int currentDuration = mSoundManager.getVibrateDuration();
            mSoundFragment.setCurrentVolume(currentVolume, currentDuration);
            mSoundFragment.setSoundValueListener(new SoundThemeFragment.SoundValueListener() {
                @Override
                public void onSoundCheckedChanged(boolean isOpen) {
                    mSoundManager.setIsSoundOn(isOpen);
                    // Turning sound on or off also tells the feedback manager, so it picks up the
                    // new sound setting.
                    AudioAndHapticFeedbackManager.getInstance(getApplicationContext()).onRingerModeChanged();
                }

                @Override
                public void onVibrateCheckedChanged(boolean isOpen) {
                    mSoundManager.setIsVibrateOn(isOpen);
                }

                @Override
                public void onSoundVolumeChanged(float volume) {
                    mSoundManager.setSoundVolume(volume);
                    mSoundManager.playSoundEffect(volume);
                }

                @Override
                public void onVibrateTimeChanged(int duration) {
                    mSoundManager.setVibrateDuration(duration);
                    // A test vibration of the chosen duration is played at once, just as volume
                    // changes play a sample sound.
                    VibratorUtils.getInstance(getApplicationContext()).vibrate(duration);
                }
            });
        }
    }

    @Override
    public Typeface getItemTitleTypeface() {
        return getItemTitleTypefaceInternal();
    }

    @Override
    public int getItemTitleSize() {
        return getItemTitleSizeInternal();
    }

    public Typeface getItemTitleTypefaceInternal() {
        return null;
    }

    public int getItemTitleSizeInternal() {
        return 0;
    }

    /**
     * Ad ids are added only for users who have not bought the ad-free option; other users' intents
     * carry no ad extras.
     */
    protected void setIntentParams(Intent intent) {
        if (!LoadAdsManager.checkBuy(getApplicationContext())) {
            intent.putExtra(PARAM_ADSID, AdsUtils.sGmsAdsBannerId);
            intent.putExtra(PARAM_FB_ADSID, AdsUtils.sFbAdsBannerId);
            intent.putExtra(PARAM_FB_ADSTYPE, AdsUtils.sFbBannerType);
        }
    }

    /**
     * One pager page: the inflated view and its title, which ContentAdapter uses to decide which
     * fragment init method to run.
     */
    public class PageItem {
        public String mTitle;
        public View mPageView;
    }

    @Override
    public Drawable getAppIcon() {
        Drawable icon = null;
        try {
            ApplicationInfo appInfo =
                    getPackageManager().getApplicationInfo(getPackageName(), 0);
            icon = appInfo.loadIcon(getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    @Override
    public String getAppName() {
        String label = null;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
            label = appInfo.loadLabel(getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;
    }

    @Override
    public ViewGroup getAdView() {
        return null;
    }

    /**
     * Runs the delayed startup and ad steps. Every case checks for null, because messages can
     * arrive after the object they act on has been removed or cleared.
     */
    private class UIHandler extends Handler {
        public UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELAY_LOAD_ADS: {
                    if (mThemeAds != null) {
                        mThemeAds.loadAds();
                    }
                    break;
                }
                // Local ads use the native id when one is set; otherwise they fall back to banner
                // ads.
                case MSG_DELAY_LOAD_ADS_LOCAL: {
                    if (mLocalNativeAds != null) {
                        if (!TextUtils.isEmpty(getLocalNativeAdsId())) {
                            mLocalNativeAds.loadAd(CommonKeyboardActivity.this, getLocalNativeAdsId());
                        } else {
                            mLocalNativeAds.loadBannerAds();
                        }
                    }
                    break;
                }
                case MSG_LOAD_ADS_DIALOG:
                    zeroPopup();
                    break;
                // The timed removal removes the splash only if its ad has not loaded; a splash
                // whose ad loaded stays until it calls removeSplashFragment itself.
                case MSG_REMOVE_SPLASH_FRAGMENT:
                    if (mSplashFragment != null) {
                        if (!mSplashFragment.getAdLoadedStatus()) {
                            removeSplashFragment();
                        }
                    }
                    break;
                case MSG_FORCE_REMOVE_SPLASH_FRAGMENT:
                    if (mSplashFragment != null) {
                        removeSplashFragment();
                    }
                    break;
                // Builds the UI first, then decides the splash's fate: a splash that wants ads
                // gets REMOVE_SPLASH_DELAYED ms to load one, while one that does not is removed on
                // the next message.
                case MSG_LOAD_UI:
                    init();
                    if (mSplashFragment != null) {
                        if (mSplashFragment.mNeedAds) {
                            mUIHandler.sendEmptyMessageDelayed(MSG_REMOVE_SPLASH_FRAGMENT,
                                    REMOVE_SPLASH_DELAYED);
                        } else {
                            mUIHandler.sendEmptyMessage(MSG_FORCE_REMOVE_SPLASH_FRAGMENT);
                        }
                    }
                    break;
                case MSG_LOAD_SOUND:
                    loadSoundData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pages are plain views kept in mPageItemList; instantiating a page attaches its view and
     * creates the fragment for it.
     */
    private class ContentAdapter extends PagerAdapter {
        public ContentAdapter() {
        }

        @Override
        public int getCount() {
            // An empty or missing list gives zero pages, which also makes applyFragment hide the
            // tabs.
            return mPageItemList == null ? 0 : mPageItemList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPageItemList == null ? "" : mPageItemList.get(position).mTitle;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The view itself is used as the page key, matching what instantiateItem returns.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions outside the list yield null and attach nothing.
            if (mPageItemList != null && position >= 0 && position < mPageItemList.size()) {
                PageItem pageItem = mPageItemList.get(position);
                container.addView(pageItem.mPageView);
                // the page title decides which fragment is created for this page
                String title = pageItem.mTitle;
                // Titles come from separate string resources, so they must differ from each other,
                // or a page would run the wrong init method.
                if (title.equals(mEmojiPagerTitle)) {
                    initEmojiPluginFragment();
                } else if (title.equals(mOnlinePagerTitle)) {
                    if (sThemeType == SMS_THEME) {
                        initSmsOnlineFragment();
                    } else if (sThemeType == KEYBOARD_THEME) {
                        initOnlineFragment();
                    } else {
                        initCustomFragment();
                    }
                } else if (title.equals(mLocalPagerTitle)) {
                    initLocalFragment();
                } else if (title.equals(mStickerPagerTitle)) {
                    initEmojiStickerFragment();
                } else if (title.equals(mFontPagerTitle)) {
                    initFontFragment();
                } else if (title.equals(mSoundPagerTitle)) {
                    initSoundFragment();
                } else if (title.equals(mWallpaperPagerTitle)) {
                    initWallpaperFragment();
                }
                return pageItem.mPageView;
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the fragment created for the page is not removed here.
            View pageView = (View) object;
            container.removeView(pageView);
        }
    }

    /**
     * Rescans the app's own sounds and the external sound package, then builds the list: an
     * optional "More Sounds" entry, a "Default" entry, and one entry per scanned sound, keyed by
     * its path.
     */
    protected void loadSoundData() {
        SoundManager.get(getApplicationContext()).scanCurrentPkgSounds();
        SoundManager.get(getApplicationContext()).scanExternalSoundPkg();
        mSoundNameList = SoundManager.get(getApplicationContext()).getSoundNameList();
        mSoundPathList = SoundManager.get(getApplicationContext()).getSoundPathList();
        mSoundPath = SoundManager.getSoundPath(getApplicationContext());
        String name = null;

        ArrayList<ThemeInfo> internalthemeList = new ArrayList<ThemeInfo>();
        // The lookup throws when the sound download app is not installed; only then does the "More
        // Sounds" entry go at the top of the list.
        try {
            getPackageManager().getApplicationInfo(
                    SOUND_APK_PKG_NAME,
                    PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
            ThemeInfo tmp = new ThemeInfo();
            tmp.mPkgName = "more_sounds";
            tmp.mName = "More Sounds";
            int resId = R.drawable.keyboard_sound_download;
            tmp.mPreviewSUrl = LocalResUtils.assembleInstalledResUrl(resId, "drawable", getPackageName());
            internalthemeList.add(tmp);
        }

        ThemeInfo tmp = new ThemeInfo();
        tmp.mPkgName = "default";
        tmp.mName = "Default";
        int resId = R.drawable.keyboard_sound_default;
        tmp.mPreviewSUrl = LocalResUtils.assembleInstalledResUrl(resId, "drawable", getPackageName());
        internalthemeList.add(tmp);
        int sourceId = 0;
        if (mSoundNameList != null && mSoundPathList != null) {
            for (int i = 0; i < mSoundNameList.size(); i++) {
                // Each sound starts with no name and no preview of its own.
                name = null;
                sourceId = 0;
                ThemeInfo temp = new ThemeInfo();
                temp.mPkgName = String.valueOf(mSoundPathList.get(i));
                if (!TextUtils.isEmpty(mSoundNameList.get(i))) {
                    name = mSoundNameList.get(i);
                    // Capitalizes only the first letter for display, so "click" becomes "Click";
                    // an empty or null name leaves mName unset.
                    StringBuilder builder = new StringBuilder(mSoundNameList.get(i));
                    char ch = builder.charAt(0);
                    builder.setCharAt(0, Character.toUpperCase(ch));
                    temp.mName = builder.toString();
                }
                String pkgId = null;
                if (temp.mPkgName != null) {
                    // A sound path such as "pkg:file" gives "pkg" as the package holding its
                    // preview drawable, named keyboard_sound_ plus the sound name.
                    pkgId = temp.mPkgName.split(":")[0];
                }
                try {
                    sourceId = AccessResUtils.getResId(getApplicationContext(),
                            SOUND_SOURCE_PREFIX + name,
                            "drawable",
                            pkgId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A preview found in the sound's package is used; otherwise the built-in default
                // sound preview is shown.
                if (sourceId != 0) {
                    temp.mPreviewSUrl = LocalResUtils.assembleInstalledResUrl(sourceId, "drawable", pkgId);
                } else {
                    temp.mPreviewSUrl = LocalResUtils.assembleInstalledResUrl(R.drawable.keyboard_sound_default, "drawable", getPackageName());
                }
                internalthemeList.add(temp);
            }
        }
        mSoundFragment.setLocalThemes(THEME_PREFIX, internalthemeList);
        // need to show the checked sound path.
        if (!TextUtils.isEmpty(mSoundPath)) {
            mSoundFragment.setCurrentTheme(mSoundPath);
        }
        internalthemeList.clear();//clear value from the list
        setSoundValue();
    }

    /**
     * Applies the shared look to a theme list: no shadow in the new style, loading and error
     * images, 5 * 4 = 20 items per online request, the 2.56f and 1.45f size values, and the item
     * backgrounds and title colors set by the subclass.
     */
    private void applyItemConfig(ThemeFragment fragment) {
        Resources res = getResources();
        Drawable shadow = null;
        if (!mIsUseNewStyle) {
            shadow = res.getDrawable(R.drawable.theme_item_shadow_bk);
        }
        fragment.setOnlineInfos(getThemeId(), 5 * 4);
        fragment.setUIDrawables(shadow, shadow, null, res.getDrawable(R.drawable.ic_loading), res.getDrawable(R.drawable.ic_load_error));

        fragment.setUIStyles(mNeedThemeTitle, true, true);
        fragment.setUISize(2.56f, 1.45f);

        fragment.setClickAndSelectedBackground(mItemClickDrawable, mItemSelectedBackground, mItemTitleBackground, mItemDownloadIcon);
        //show the different color when click the different tab
        fragment.setTitleColor(mSelectedTitleColor, mUnSelectedTitleColor);
    }

    /**
     * Returns the number when pkg has no dot and parses as an int, otherwise -1. For example, "3"
     * gives 3 and "com.a" gives -1; "-5" gives -5, which the caller's > -1 check treats as not
     * numeric.
     */
    private int isNum(String pkg) {
        if (!pkg.contains(".")) {
            try {
                return Integer.parseInt(pkg);
            } catch (Exception ex) {
            }
        }

        return -1;
    }

    /**
     * An installed theme is applied: it becomes current, the custom font is cleared and the
     * wallpaper file emptied, so the theme shows as designed. A missing one opens its install page
     * and a preview instead.
     */
    protected void onlineFragmentThemeClick(ThemeInfo themeInfo) {
        if (InstallUtils.isApkInstalled(this, themeInfo.mPkgName)) {
            if (mOnlineThemeFragment != null) {
                mCurrentTheme = themeInfo.mPkgName;
                ThemeManager.get(getApplicationContext()).setThemePkg(getApplicationContext(), themeInfo.mPkgName);
                ThemeManager.get(getApplicationContext()).setCurrentFont(getApplicationContext(), null);
                saveContentToFile(WALL_PAPER_BG_FILE, null);
                notifyThemeChanged(themeInfo);
                showKeyboardPreview("online:installed", themeInfo.mPkgName);
            }
        } else {
            InstallUtils.goToInstallApk(this, themeInfo.mPkgName, getPackageName(), SOURCE_ID);
            showKeyboardPreview("online:noinstall", themeInfo.mPkgName);
        }
        TrackerHelper.sendSwitchOnlineTheme(mTracker, themeInfo.mName);
    }

    protected void localFragmentThemeClick(ThemeInfo themeInfo) {
        Log.d(TAG, "theme click: " + themeInfo.mPkgName);
        // Numeric ids and installed packages are applied through ThemeManager; for anything else
        // only the current-theme markers below change.
        if (isNum(themeInfo.mPkgName) > -1 || InstallUtils.isApkInstalled(this, themeInfo.mPkgName)) {
            ThemeManager.get(getApplicationContext()).setThemePkg(getApplicationContext(), themeInfo.mPkgName);
            ThemeManager.get(getApplicationContext()).setCurrentFont(getApplicationContext(), null);
            saveContentToFile(WALL_PAPER_BG_FILE, null);
            showKeyboardPreview("localtheme", themeInfo.mPkgName);
        }
        mCurrentTheme = themeInfo.mPkgName;
        notifyThemeChanged(themeInfo);
        TrackerHelper.sendSwitchLocalTheme(mTracker, themeInfo.mName);
    }

    /**
     * Installed emoji plugins are saved as the current plugin and marked; missing ones open the
     * install page. Both paths open the preview.
     */
    protected void emojiFragmentThemeClick(final ThemeInfo themeInfo) {
        String pkgName = themeInfo.mPkgName;
        boolean isInstalled = InstallUtils.isApkInstalled(this, pkgName);
        if (isInstalled) {
            ThemeManager.saveCurrentEmojiTheme(getApplicationContext(), pkgName);
            mEmojiPluginFragment.setCurrentTheme(pkgName);
            showKeyboardPreview("emojiinstalled:" + pkgName, "emojiplugin");
        } else {
            InstallUtils.goToInstallApk(
                    getApplicationContext(),
                    pkgName,
                    getPkgName(),
                    SOURCE_ID
            );
            showKeyboardPreview("emojinoinstall:" + pkgName, "emojiplugin");
        }
        if (mTracker != null) {
            TrackerHelper.sendSwitchEmoji(mTracker, themeInfo.mName);
        }
    }

    /**
     * The wallpaper is applied only once its preview image is in the disk cache. The cached file's
     * path is written to WALL_PAPER_BG_FILE and the theme's key style and colors are copied;
     * otherwise a toast is shown.
     */
    protected void wallpaperFragmentThemeClick(ThemeInfo themeInfo) {
        String filePath = ImageLoaderWrapper.getDiskCacheFile(themeInfo.mPreviewSUrl);
        if (!TextUtils.isEmpty(filePath)) {
            saveContentToFile(WALL_PAPER_BG_FILE, filePath);
            ThemeManager.get(getApplicationContext()).setThemePkg(getApplicationContext(), themeInfo.mPkgName);
            ThemeManager.get(getApplicationContext()).setKeyBgStyle(themeInfo.mKeyBgStyle);
            ThemeManager.get(getApplicationContext()).setKeyTextColor(themeInfo.mKeyTextColor);
            ThemeManager.get(getApplicationContext()).setToolbarIconColor(themeInfo.mIconColor);
            ThemeManager.get(getApplicationContext()).setThemeChange(true);
            showKeyboardPreview("wallpaper", themeInfo.mPkgName);
        } else {
            Toast.makeText(getApplicationContext(), "not download yet ... ", Toast.LENGTH_SHORT)
                    .show();
        }
        // The current-theme markers are updated even when the image was not cached yet.
        mCurrentTheme = themeInfo.mPkgName;
        notifyThemeChanged(themeInfo);
        TrackerHelper.sendSwitchWallPaper(mTracker, themeInfo.mName);
    }

    /**
     * The "more_sounds" entry only opens the sound app's install page when that app is missing;
     * any other entry's path becomes the active sound.
     */
    private void soundFragmentThemeClick(ThemeInfo themeInfo) {
        if (themeInfo.mPkgName.equals("more_sounds")) {
            if (!InstallUtils.isApkInstalled(getApplicationContext(), SOUND_APK_PKG_NAME)) {
                InstallUtils.goToInstallApk(getApplicationContext(), SOUND_APK_PKG_NAME, getPackageName(), "sound_fragment");
            }
        } else {
            SoundManager.get(getApplicationContext()).setSoundPath(getApplicationContext(), themeInfo.mPkgName);
            mSoundFragment.setCurrentTheme(themeInfo.mPkgName);
            showKeyboardPreview("sound", themeInfo.mName);
        }
        TrackerHelper.sendSwitchSound(mTracker, themeInfo.mName);
    }

    /**
     * The poster's data is treated as a package name: an installed app is launched, a missing one
     * opens its install page; a null poster or null data does nothing.
     */
    public void compatFragmentSuggestPosterClick(RemotePkgInfo pkgInfo) {
        if (pkgInfo != null) {
            String pkgName = pkgInfo.mData;
            if (pkgName != null) {
                if (InstallUtils.isApkInstalled(this, pkgName)) {
                    InstallUtils.launchAppMainActivity(this, pkgName);
                } else {
                    InstallUtils.goToInstallApk(this, pkgName, getPkgName(), SOURCE_ID);
                }
            }
        }
    }

    /**
     * Keeps the current-item marker in the online, local and wallpaper lists in step; lists not
     * created yet are skipped.
     */
    private void notifyThemeChanged(ThemeInfo themeInfo) {
        if (mOnlineThemeFragment != null) {
            mOnlineThemeFragment.setCurrentTheme(themeInfo.mPkgName);
        }
        if (mLocalThemeFragment != null) {
            mLocalThemeFragment.setCurrentTheme(themeInfo.mPkgName);
        }
        if (mWallPaperFragment != null) {
            mWallPaperFragment.setCurrentTheme(themeInfo.mPkgName);
        }
    }

    /**
     * Tries preview_img in the given package first and falls back to preview_art when that id is
     * not positive.
     */
    private int resolvePreviewRes(String pkg) {
        int id = AccessResUtils.getResId(this, THEME_PREVIEW_FILE, "drawable", pkg);
        if (id <= 0) {
            return AccessResUtils.getResId(this, THEME_PREVIEWART_FILE, "drawable", pkg);
        }
        return id;
    }

    /**
     * Hook for subclasses that supply the BD native ad provider; the default null makes the BD
     * config produce no online ads.
     */
    protected IThemeNativeAds getBdThemeNativeAds(Context context, Fragment mainFragment) {
        return null;
    }

    /**
     * Reads the online-list ad ids and config, preferring online values over meta-data. The BD id
     * is read as an int and turned into text, so a missing key gives "0"; if the lookup throws,
     * the id stays null.
     */
    private void initThemeAdsValue() {
        mThemeNativeAdsId = getAdsValueFromType(THEME_NATIVE_ADSID_VALUE);
        mAdmobThemeNativeAdsId = getAdsValueFromType(THEME_NATIVE_ADMOB_ADSID_VALUE);
        mAdmobThemeNativeCustomAdsId = getAdsValueFromType(THEME_NATIVE_ADMOB_CUSTOM_ADSID_VLAUE);
        mThemeNativeConfig = getAdsValueFromType(THEME_NATIVE_CONFIG_VLAUE);
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            mBdThemeNativeAdsId = appInfo.metaData.getInt(THEME_NATIVE_BD_ADSID_VALUE) + "";
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the lower-cased key online first, for example "THEME_NATIVE_CONFIG" becomes
     * "theme_native_config". When that value is empty it falls back to meta-data under the
     * original key, and then to "".
     */
    private String getAdsValueFromType(String key) {
        String value = AnalyticWrapper.getOnlineKeyValue(this, key.toLowerCase(Locale.ROOT));
        if (TextUtils.isEmpty(value)) {
            value = AppUtils.getValueFromMetaData(this, key, "");
        }
        return value;
    }
}
