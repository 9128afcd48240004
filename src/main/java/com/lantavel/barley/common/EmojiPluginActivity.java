/*
 * Screen that lists emoji plugins in an OnlineThemeFragment, loads a banner and a loading
 * full-screen ad through AdsFullscreenActivity, and reports lifecycle events. onCreate sets the
 * layout, reads the title colours, builds the fragment, wires the toolbar and creates the preview
 * dialog, which onDestroy releases. After that, the fragment drives the screen through its
 * ThemeFragmentListener. In onCompatFragmentConfig the activity supplies the list URL, drawables,
 * colours and the saved emoji theme, then calls startWorking. Item clicks either save the chosen
 * theme or send the user to install it, and both branches open the keyboard preview. Poster clicks
 * launch the app or send the user to install it, and the poster list loses its first entry for one
 * fixed package.
 */
package com.lantavel.barley.common;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmetec.module.AnalyticWrapper;
import com.talmetec.module.UpdateEventUtils;
import com.lantavel.common.moreappmodule.MoreAppInfo;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.OnlineThemeFragment;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment.ThemeFragmentListener;
import com.lantavel.common.utilsmodule.AppUtils;
import com.lantavel.common.utilsmodule.InstallUtils;
import com.lantavel.common.utilsmodule.TypefaceListener;
import com.lantavel.theme.preview.ThemeDetailActivity.LoadingAdmobAdsListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * This class supplies the listeners the fragment and the preview flow call back into.
 * getItemTitleTypeface returns null and getItemTitleSize returns 0.
 */
public class EmojiPluginActivity extends AdsFullscreenActivity
        implements TypefaceListener, LoadingAdmobAdsListener{
    private static final String TAG = "EmojiPluginActivity";
    
    private static final String POSITION = "Emojiplugin";
    private static final String SOURCE_ID = "keyboard7_emojiplugin";
    private static final String KEY_THEME_APP_APPID = "THEME_APPID";
    private static final String THEME_APPID_VALUE = "emojikeyboard7";
    private static final String KEY_EMOJI_PLUGIN_APPID = "EMOJI_PLUGIN_APPID";
    /**
     * This value is the fallback app id used to build the plugin list URL when the manifest key is
     * missing.
     */
    private static final String DEFAULT_EMOJI_PLUGIN_VALUE = "no_use";
    private static final String PKG_CLEAR_MASTER_LAUNCH = "com.cleanmaster.mguard";
    
    private OnlineThemeFragment mEmojiPluginFragment;
    private String mPkgName;
    private ArrayList<MoreAppInfo> mLocalPluginInfo;
    private ThemePreviewDialog mPreviewKeyboardDialog;
    private int mSelectedTitleColor = 0;
    private int mUnSelectedTitleColor = 0;
    

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        mLocalPluginInfo = new ArrayList<MoreAppInfo>();
        super.onCreate(saveInstanceState);
        
        setContentView(R.layout.emojiplugin_layout);

        // The colours are read before the fragment is built, so they are already set whenever
        // onCompatFragmentConfig passes them to setTitleColor.
        mSelectedTitleColor = getResources().getColor(R.color.remote_theme_item_title_color_selected);
        mUnSelectedTitleColor = getResources().getColor(R.color.remote_theme_item_title_color_unselected);

        // The cached package name serves as the source package for installs and in the local image
        // URL.
        mPkgName = getPackageName();

        initEmojiPluginFragment();

       // The navigation button calls finish(), which in AdsFullscreenActivity can show a pending
       // full-screen ad before the screen closes.
       Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
       toolbar.setNavigationIcon(R.drawable.return_icon);
       toolbar.setNavigationOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
           finish();
        }
       });

        // getStringExtra returns null when the "position" extra is absent. In that case the event
        // string becomes "Emojiplugin:onCreate:null", because Java string concatenation writes
        // null as "null".
        String source = "";
        if (getIntent() != null) {
            source = getIntent().getStringExtra("position");
        }
        // The preview dialog is created once here and released in onDestroy; showKeyboardPreview
        // reuses it.
        mPreviewKeyboardDialog = new ThemePreviewDialog(this, true);

        // This must follow setContentView, because loadAds in the base class looks up
        // R.id.mainLayoutMain in the inflated layout.
        loadAds("emojiplugin");
        loadLoadingFullscreenAds(getApplicationContext());
        
        
        TextView Title = (TextView) findViewById(R.id.toolbar_title);
        Title.setGravity(Gravity.LEFT);
        Title.setText("Emoji");
        Title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        
        UpdateEventUtils.onEventOpenActivity(this, "Emojiplugin:onCreate:" + source);
    }

    /**
     * No ad container view is handed to the base class.
     */
    @Override
    public ViewGroup getAdView() {
        return null;
    }
    
    /**
     * The meta-data key comes from CommonKeyboardActivity.getThemeId(), and THEME_APPID_VALUE is
     * returned when that key yields nothing.
     */
    public String getAppId() {
        return AppUtils.getValueFromMetaData(this,
                CommonKeyboardActivity.getThemeId(), THEME_APPID_VALUE);
    }

    /**
     * This builds an entry that is marked as installed, points at this app's own package, and uses
     * a bundled drawable URL for its image. The entry is appended to mLocalPluginInfo.
     */
    private void setDefaultPlugin() {
        MoreAppInfo plugin = new MoreAppInfo();
        plugin.mInstalled = true;
        RemotePkgInfo pkgInfo = new RemotePkgInfo();
        pkgInfo.mTitle = "Default Plugin";
        pkgInfo.mImgUrl = LocalResUtils.assembleInstalledResUrl(R.drawable.emoji_poster_default,
                "drawable", mPkgName);
        pkgInfo.mData = getPackageName();
        plugin.mSuggestInfo = pkgInfo;
        mLocalPluginInfo.add(plugin);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pause call is paired with AnalyticWrapper.resume in onResume, so every resume has a
        // matching pause.
        AnalyticWrapper.pause(this);
        
        UpdateEventUtils.onEventOpenActivity(this, "Emojiplugin:onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticWrapper.resume(this);

        UpdateEventUtils.onEventOpenActivity(this, "EmojipluginEmoji:onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared after releaseReference, so showKeyboardPreview skips showing
        // the dialog once the activity is destroyed.
        if (mPreviewKeyboardDialog != null) {
            mPreviewKeyboardDialog.releaseReference();
            mPreviewKeyboardDialog = null;
        }
    }

    /**
     * Show the keyboard preview dialog and post a preview event.
     */
    private void showKeyboardPreview(String imePkgName, String pos) {
        // The preview event below is posted even when the dialog is null.
        if (mPreviewKeyboardDialog != null) {
            mPreviewKeyboardDialog.show();

        }
        // The second argument combines a state prefix with the package name, for example
        // "emojiinstalled:com.example.emoji" versus "emojinoinstall:com.example.emoji".
        ThemePreviewDialog.postThemePreviewEvent(this, pos, imePkgName);
    }

    @Override
    public Typeface getItemTitleTypeface() {
        return null;
    }

    @Override
    public int getItemTitleSize() {
        return 0;
    }

    private void initEmojiPluginFragment() {
        // The fragment is added into R.id.emojiplugin_content. The cast is valid because
        // OnlineThemeFragment's class name is what is passed in.
        mEmojiPluginFragment =  (OnlineThemeFragment) ThemeFragment.makeAndAddFragment(this,
                R.id.emojiplugin_content, OnlineThemeFragment.class.getName());
        
        mEmojiPluginFragment.enableThemePkgAddReceiver(true);
        mEmojiPluginFragment.setTypefaceListener(this);
        mEmojiPluginFragment.setGetDataType(3);
        mEmojiPluginFragment.setListener(new ThemeFragmentListener() {

            @Override
            public void onCompatFragmentConfig() {
                Resources res = getResources();
                Drawable divider = null;
                // The divider drawable is only used with the old style; with the new style null is
                // passed for both divider slots.
                if (!ThemeFragment.mIsUseNewStyle) {
                    divider = res.getDrawable(R.drawable.theme_item_shadow_bk);
                }
                // The list URL is built from the EMOJI_PLUGIN_APPID manifest value, falling back
                // to DEFAULT_EMOJI_PLUGIN_VALUE.
                String moreAppListUrl = RemoteUrlFactory.assembleGetAdsListUrl(AppUtils
                    .getValueFromMetaData(getApplicationContext(), KEY_EMOJI_PLUGIN_APPID, DEFAULT_EMOJI_PLUGIN_VALUE));
                mEmojiPluginFragment.setMoreAppListUrl(moreAppListUrl);
                mEmojiPluginFragment.setUIDrawables(divider, divider, null,
                        res.getDrawable(R.drawable.ic_loading),
                        res.getDrawable(R.drawable.ic_load_error));
                mEmojiPluginFragment.setUIStyles(true, true, true);
                mEmojiPluginFragment.setUISize(2.56f, 1.45f);
                mEmojiPluginFragment.setClickAndSelectedBackground(
                    res.getDrawable(R.drawable.new_remote_item_click_background),
                    res.getDrawable(R.drawable.remote_list_item_selected_line),
                    res.getDrawable(R.drawable.new_remote_item_title_background),
                    res.getDrawable(R.drawable.download_icon_normal));
                mEmojiPluginFragment.setTitleColor(mSelectedTitleColor, mUnSelectedTitleColor);

                // A current theme is marked only when one has been saved; otherwise the fragment
                // keeps its own default selection.
                String currentTheme = ThemeManager.getCurrentEmojiTheme(getApplicationContext());
                if (!TextUtils.isEmpty(currentTheme)) {
                    mEmojiPluginFragment.setCurrentTheme(currentTheme);
                }
                // startWorking is called last, after the URL, drawables, styles and colours have
                // all been set on the fragment.
                mEmojiPluginFragment.startWorking();
            }

            @Override
            public void onCompatFragmentThemeClick(ThemeInfo info) {
                if (info != null && info.mPkgName != null) {
                    Log.d(TAG, "theme click: " + info.mPkgName);
                    String pkgName = info.mPkgName;
                    // For an installed package, the choice is saved and marked in the list before
                    // the preview opens. Otherwise the user is sent to install the package, and
                    // the preview still opens, with the "emojinoinstall:" prefix.
                    if (InstallUtils.isApkInstalled(EmojiPluginActivity.this, pkgName)) {
                        ThemeManager.saveCurrentEmojiTheme(getApplicationContext(),
                                pkgName);
                        mEmojiPluginFragment.setCurrentTheme(pkgName);
                        showKeyboardPreview("emojiinstalled:"+pkgName, "emojiplugin");
                    } else {
                        InstallUtils.goToInstallApk(getApplicationContext(), pkgName,
                                mPkgName,SOURCE_ID);
                        showKeyboardPreview("emojinoinstall:"+pkgName, "emojiplugin");
                    }

                }
            }

            @Override
            public void onCompatFragmentSuggestPosterClick(RemotePkgInfo pkgInfo) {
                if (pkgInfo != null) {
                    // The poster's mData is used directly as the package name here. The poster
                    // policy below instead passes mData through getPkgNameFromInstallSource.
                    String pkgName = pkgInfo.mData;
                    if (pkgName != null) {
                        Log.d(TAG, "poster click: " + pkgName);
                            if (InstallUtils.isApkInstalled(EmojiPluginActivity.this, pkgName)) {
                                InstallUtils.launchAppMainActivity(EmojiPluginActivity.this, pkgName);
                            } else {
                                InstallUtils.goToInstallApk(EmojiPluginActivity.this,
                                        pkgName, getApplicationContext().getPackageName(),SOURCE_ID);
                            }
                    }
                }
            }

            @Override
            public void onCompatFragmentThemeFetchNoData() {
                Log.d(TAG, "onCompatFragmentThemeFetchNoData");
            }

            @Override
            public void onCompatFragmentBindAds(AdsViewHolder holder, AdsInfo data,
                    ImageLoadingListener listener) {
            }

            @Override
            public void onCompatFragmentBindPosterAds(ViewGroup view, RemoteAdsInfo data,
                    ImageLoadingListener listener) {
            }

            @Override
            public void onCompatFragmentUnBindPosterAds(ViewGroup view, RemoteAdsInfo data) {
            }

            @Override
            public void onCompatFragmentApplySuggestPosterPolicy(
                    ArrayList<RemotePkgInfo> pkgInfos) {
                // drop the first poster that installs the Clean Master package
                if (pkgInfos != null) {
                    // The loop breaks right after remove; continuing to iterate the ArrayList
                    // after a structural change would throw ConcurrentModificationException. If
                    // two posters match, only the first one is dropped.
                    for (RemotePkgInfo pkgInfo : pkgInfos) {
                        if (pkgInfo != null && TextUtils.equals(
                            InstallUtils.getPkgNameFromInstallSource(pkgInfo.mData),
                                PKG_CLEAR_MASTER_LAUNCH)) {
                            pkgInfos.remove(pkgInfo);
                            break;
                        }
                    }
                }
            }

            @Override
            public ThemeInfo onCompatFragmentCreateThemeInfo(String restoreStr) {
                // no local theme info is created here
                return null;
            }

            @Override
            public void onCompatFragmentLoadImgDone(String url, boolean result) {
                // Only the success flag is logged; the url argument is not.
                Log.d(TAG, "url: isSuccess=" + result);
            }

            @Override
            public void onCompatFragmentThemeImgFetchStat(int fetchTime, int successPercent) {
                Log.d(TAG, "ThemeImgFetchStat: fetchTime"
                    + fetchTime + ", successPre=" + successPercent);
            }

            @Override
            public void onCompatFragmentThemeListFetchTimeStat(long tiemMillis) {
                Log.d(TAG, "ThemeListFetchTime: " + tiemMillis);
            }

            @Override
            public void onCompatFragmentThemeListFetchStatusStat(String status) {
                Log.d(TAG, "ThemeListFetchStatus: " + status);
            }
        });
    }
}
