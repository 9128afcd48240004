/*
 * Robolectric tests that host each page of the theme screen in a bare FragmentActivity, feed it
 * data from a local content server, and check what it renders and reports. Each test builds a
 * Recorder, which adds a fragment by class name and acts as that fragment's listener. Its
 * onCompatFragmentConfig is where the page is configured and started. Its other callbacks append
 * clicked items, image results and status strings to the shared mCalls list, which the assertions
 * read. Because fetching is asynchronous, tests poll with waitFor until the views or log entries
 * appear, then look up views by id under the whole decor view.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.deliverNativeAd;
import static testsupport.Screens.find;
import static testsupport.Screens.installPackage;
import static testsupport.Screens.texts;
import static testsupport.Screens.waitFor;
import static testsupport.Screens.withText;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fb.admob.theme.AdmobContentThemeNativeAds;
import com.fb.admob.theme.AdmobInstallThemeNativeAds;
import com.fb.admob.theme.AdmobThemeNativeAds;
import com.fb.admob.theme.FbThemeNativeAds;
import com.fb.admob.theme.IThemeNativeAds;
import com.fb.admob.theme.ThemeNativeAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.moreappmodule.MoreAppFragment;
import com.lantavel.common.moreappmodule.MoreAppInfo;
import com.lantavel.common.remotemodule.R;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.uimodule.SlidingTabLayout;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sms.common.fontpickermodule.FontPickerFragment;


import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import testsupport.Screens;

/** The theme screen's pages, hosted as CommonKeyboardActivity hosts them, on served data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1400dp")
public class ThemePagesTest {
    @ClassRule
    public static final TestRule SERVER = Screens.contentServer();
    /**
     * This is passed as the current theme, so the online list must mark its row, which is the
     * second of the five served. The local test installs this package later to prove new packages
     * join the list.
     */
    private static final String RED_ROSE = "com.lantavel.themestudio.redrose";

    /**
     * JUnit creates a new test instance for each test, so each test gets its own resumed activity
     * and no fragment from one test remains in the next.
     */
    private final FragmentActivity mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * This is the shared log of listener callbacks in arrival order; several assertions read its
     * last entry, so nothing else may be appended between a click and the check that follows it.
     */
    private final ArrayList<Object> mCalls = new ArrayList<Object>();

    @Before
    public void setUp() {
        // Relative API paths resolve against this base, and the image URL the online test waits
        // for begins with the same prefix; it must be set before any fragment starts fetching.
        RemoteUrlFactory.setApiServer("http://127.0.0.1:8765/");
        // The image loader must be ready before a list binds its previews, or the online test's
        // wait for a loaded preview would never end.
        ImageLoaderWrapper.init(RuntimeEnvironment.getApplication(), 4 << 20, 480, 800, Bitmap.Config.RGB_565);
    }

    /**
     * Collects the text of every view with this id in the whole window, across all attached
     * fragments, which is why the ad test removes each fragment before adding the next.
     */
    private List<String> titles(int id) {
        return texts(mActivity.getWindow().getDecorView(), id);
    }

    /** Records every callback; configures the page as CommonKeyboardActivity does. */
    private class Recorder implements ThemeFragment.ThemeFragmentListener {
        /**
         * This is the fragment under test; it is created and attached in the constructor, before
         * any test code runs.
         */
        final ThemeFragment mFragment;
        /**
         * This stays null until a test that shows ads assigns it; that test must assign it before
         * loading ads, because bound ad slots call it.
         */
        BiConsumer<AdsViewHolder, AdsInfo> mBindAds;

        Recorder(String className) {
            // The listener is set right after the fragment is added; every page-specific setup
            // then happens in onCompatFragmentConfig.
            mFragment = ThemeFragment.makeAndAddFragment(mActivity, android.R.id.content, className);
            mFragment.setListener(this);
        }

        public void onCompatFragmentConfig() {
            // The second title color set below marks the unselected rows: the online test expects
            // red on the current theme's row and green on every other row.
            mFragment.setOnlineInfos("keyboard_themes", 2);
            mFragment.setTitleColor(0xFFFF0000, 0xFF00FF00);
            mFragment.setClickAndSelectedBackground(null, new ColorDrawable(0xFF0000FF), null, null);
            // The current theme must be set before startWorking so the first bind already marks
            // the matching row.
            mFragment.setCurrentTheme(RED_ROSE);
            // This comes last because the calls above only configure the page; startWorking is
            // what starts the fetch.
            mFragment.startWorking();
        }

        public void onCompatFragmentThemeClick(ThemeInfo themeInfo) {
            mCalls.add(themeInfo);
        }

        public void onCompatFragmentSuggestPosterClick(RemotePkgInfo pkgInfo) {
            mCalls.add(pkgInfo);
        }

        public void onCompatFragmentBindAds(AdsViewHolder holder, AdsInfo adsInfo, ImageLoadingListener l) {
            // This delegates to whichever ad wiring the test plugged in, so one Recorder can drive
            // each kind of native ad.
            mBindAds.accept(holder, adsInfo);
        }

        public void onCompatFragmentBindPosterAds(ViewGroup v, RemoteAdsInfo info, ImageLoadingListener l) {
        }

        public void onCompatFragmentUnBindPosterAds(ViewGroup v, RemoteAdsInfo info) {
        }

        public void onCompatFragmentThemeFetchNoData() {
            mCalls.add("no data");
        }

        /**
         * Mirrors the host's poster policy by removing the second poster in place. With the two
         * posters served, the row keeps one, which the online test checks.
         */
        public void onCompatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> pkgList) {
            if (pkgList.size() > 1) {
                pkgList.remove(1);
            }
        }

        public ThemeInfo onCompatFragmentCreateThemeInfo(String pkgName) {
            // Installed packages are listed under this synthetic name, so the local test asserts
            // titles in the form "Installed <package>".
            return new ThemeInfo(null, pkgName, "Installed " + pkgName);
        }

        public void onCompatFragmentLoadImgDone(String uri, boolean ok) {
            // This builds entries such as "<url> loaded", which the online test waits for before
            // checking previews.
            mCalls.add(uri + (ok ? " loaded" : " failed"));
        }

        public void onCompatFragmentThemeImgFetchStat(int hitCache, int total) {
        }

        public void onCompatFragmentThemeListFetchTimeStat(long time) {
        }

        public void onCompatFragmentThemeListFetchStatusStat(String status) {
            // This is logged as "status <value>"; the local test waits for "status ok".
            mCalls.add("status " + status);
        }
    }

    @Test
    public void onlineListPagesMarksTheCurrentThemeAndShowsPosters() throws Exception {
        new Recorder(OnlineThemeFragment.class.getName());
        // Waiting for the last preview to load, not just for the five rows, ensures every preview
        // ImageView has a drawable before the loop checks them.
        waitFor(() -> titles(R.id.theme_item_title).size() == 5
                && mCalls.contains("http://127.0.0.1:8765/images/theme_purple.png loaded"));
        assertEquals("[Blue Sky, Red Rose, Green Leaf, Sunflower, Night Purple]", titles(R.id.theme_item_title).toString());
        List<View> items = find(mActivity.getWindow().getDecorView(), R.id.theme_item_title);
        List<View> previews = find(mActivity.getWindow().getDecorView(), R.id.theme_item_preview);
        List<View> marks = find(mActivity.getWindow().getDecorView(), R.id.theme_item_selected);
        for (int i = 0; i < 5; i++) {
            // Only index 1 (Red Rose, the current theme) shows the selected mark and the red
            // title; the other four use green.
            assertEquals(i == 1, marks.get(i).getVisibility() == View.VISIBLE);
            assertEquals(i == 1 ? 0xFFFF0000 : 0xFF00FF00, ((TextView) items.get(i)).getCurrentTextColor());
            assertTrue(((ImageView) previews.get(i)).getDrawable() != null);
        }

        ((View) items.get(2).getParent()).performClick();
        ThemeInfo clicked = (ThemeInfo) mCalls.get(mCalls.size() - 1);
        assertEquals("Green Leaf", clicked.mName);
        assertEquals("com.lantavel.themestudio.greenleaf", clicked.mPkgName);

        // The poster row shows what the host's policy kept (it dropped the second poster).
        ViewGroup posterRow = (ViewGroup) ((HorizontalScrollView) ((ViewGroup) items.get(0).getRootView()
                .findViewById(R.id.theme_list)).getChildAt(0)).getChildAt(0);
        assertEquals(1, posterRow.getChildCount());
        // A poster click reports its RemotePkgInfo, whose mData holds the package name followed by
        // the poster referrer query.
        posterRow.getChildAt(0).performClick();
        assertEquals("com.crazystudio.emoji.kitkat&referrer=utm_source%3Dposter",
                ((RemotePkgInfo) mCalls.get(mCalls.size() - 1)).mData);
    }

    /** The ad class that THEME_NATIVE_CONFIG picks is wired as CommonKeyboardActivity.createOnlineThemeAd does. */
    @Test
    public void onlineListShowsEachKindOfNativeAdInItsSlot() throws Exception {
        // This flag is static, so it turns on ad slots for every OnlineThemeFragment created after
        // this line.
        OnlineThemeFragment.setShowAdsFlag(true);
        // Each index matches the kind values 0 to 3 below. The test treats each id as text that
        // appears on screen once that ad is bound, which is what shows() detects.
        final String[] ids = {"fb-theme-native", "am-theme-express", "am-theme-install", "am-theme-content"};
        for (int kind = 0; kind < 4; kind++) {
            Recorder recorder = new Recorder(OnlineThemeFragment.class.getName());
            Context app = mActivity.getApplicationContext();
            final IThemeNativeAds ads = kind == 0 ? new FbThemeNativeAds(app, recorder.mFragment)
                    : kind == 1 ? new AdmobThemeNativeAds(app, recorder.mFragment)
                    : kind == 2 ? new AdmobInstallThemeNativeAds(app, recorder.mFragment)
                    : new AdmobContentThemeNativeAds(app, recorder.mFragment);
            // The bind hook must be in place before loadAds, because the fragment asks the
            // Recorder to bind the slot when the ad arrives.
            recorder.mBindAds = (holder, adsInfo) -> ads.createAdsView(adsInfo, holder, null);
            ads.initAds(ids[kind]);
            ads.loadAds();
            final String id = ids[kind];
            waitFor(() -> titles(R.id.theme_item_title).size() == 5 && shows(mActivity.getWindow().getDecorView(), id));
            // commitNow removes the fragment synchronously, so the next iteration's row count of
            // five and its ad-text check see only the new fragment.
            mActivity.getSupportFragmentManager().beginTransaction().remove(recorder.mFragment).commitNow();
        }

        // An AdMob ad without its optional icon or logo is still tied to its call to action.
        final View screen = mActivity.getWindow().getDecorView();
        // Only the two AdMob kinds with an optional image are covered: kind 2 drops the install
        // ad's icon and kind 3 drops the content ad's logo.
        for (int kind = 2; kind < 4; kind++) {
            Recorder recorder = new Recorder(OnlineThemeFragment.class.getName());
            Context app = mActivity.getApplicationContext();
            final IThemeNativeAds ads = kind == 2 ? new AdmobInstallThemeNativeAds(app, recorder.mFragment)
                    : new AdmobContentThemeNativeAds(app, recorder.mFragment);
            recorder.mBindAds = (holder, adsInfo) -> ads.createAdsView(adsInfo, holder, null);
            // The empty id is never used to fetch; the ad is handed over directly with
            // deliverNativeAd below.
            ads.initAds("");
            ads.loadAds();
            final boolean[] tapped = {false};
            // Each anonymous ad returns null for its optional image, and its click runnable sets
            // tapped[0], so the assertion proves the call-to-action view was still wired.
            deliverNativeAd(ads, kind == 2 ? new NativeAppInstallAd(app, "am-no-icon", () -> tapped[0] = true) {
                @Override
                public Image getIcon() {
                    return null;
                }
            } : new NativeContentAd(app, "am-no-logo", () -> tapped[0] = true) {
                @Override
                public Image getLogo() {
                    return null;
                }
            });
            final String id = kind == 2 ? "am-no-icon" : "am-no-logo";
            waitFor(() -> shows(screen, id));
            // Install ads use the download button and content ads use the visit button; the first
            // match on screen is the only ad slot.
            find(screen, kind == 2 ? com.fb.admob.module.R.id.am_install_theme_download
                    : com.fb.admob.module.R.id.am_content_theme_visit).get(0).performClick();
            assertTrue(tapped[0]);
            mActivity.getSupportFragmentManager().beginTransaction().remove(recorder.mFragment).commitNow();
        }

        // A reloaded Facebook ad is tied to the slot that showed the one before.
        Recorder recorder = new Recorder(OnlineThemeFragment.class.getName());
        // This reuses the same slot: the action view captured after the first ad must receive a
        // click listener again after the second loadAds.
        final FbThemeNativeAds fb = new FbThemeNativeAds(mActivity.getApplicationContext(), recorder.mFragment);
        recorder.mBindAds = (holder, adsInfo) -> fb.createAdsView(adsInfo, holder, null);
        fb.initAds("fb-theme-native");
        fb.loadAds();
        waitFor(() -> shows(screen, "fb-theme-native"));
        final View action = find(screen, R.id.ads_action).get(0);
        fb.loadAds();
        // Polling the captured view object, not a fresh lookup, checks that the reload rebinds the
        // existing slot view.
        waitFor(() -> action.hasOnClickListeners());
    }

    private static boolean shows(View view, String text) {
        // Searches the whole view tree for a view showing exactly this text; null means no such
        // view.
        return withText(view, text) != null;
    }

    @Test
    public void anEmptyListReportsNoData() throws Exception {
        // Overriding the config with an app id the server has no themes for makes the fetch return
        // an empty list, which must produce the "no data" callback and no rows.
        final Recorder recorder = new Recorder(OnlineThemeFragment.class.getName()) {
            @Override
            public void onCompatFragmentConfig() {
                mFragment.setOnlineInfos("no_such_app", 20);
                mFragment.startWorking();
            }
        };
        waitFor(() -> mCalls.contains("no data"));
        assertTrue(titles(R.id.theme_item_title).isEmpty());
    }

    @Test
    public void localListShowsInternalThemesAndInstalledThemePackages() throws Exception {
        // The theme-prefixed package must be listed and com.other.app must not, because only names
        // starting with the prefix given below are matched.
        installPackage("com.lantavel.themestudio.bluesky");
        installPackage("com.other.app");
        Recorder recorder = new Recorder(LocalThemeDoubleAdsFragment.class.getName()) {
            @Override
            public void onCompatFragmentConfig() {
                ArrayList<ThemeInfo> internal = new ArrayList<ThemeInfo>();
                // This internal theme is expected first in the list, ahead of every installed
                // package.
                internal.add(new ThemeInfo(null, "0", "Material Dark"));
                ArrayList<String> prefixes = new ArrayList<String>();
                prefixes.add("com.lantavel.themestudio");
                ((LocalThemeDoubleAdsFragment) mFragment).setLocalThemes(prefixes, internal);
                mFragment.startWorking();
                // Clearing the caller's list after start must not empty the page; the assertion
                // below still expects Material Dark at the top.
                internal.clear();
            }
        };
        // The receiver must be on before the ACTION_PACKAGE_ADDED broadcast below, or the later
        // install would never be noticed.
        recorder.mFragment.enableThemePkgAddReceiver(true);
        // This app's own package starts with the prefix too: a theme package hosts this screen.
        waitFor(() -> mCalls.contains("status ok") && titles(R.id.theme_item_title).size() == 3);
        List<String> titles = titles(R.id.theme_item_title);
        assertEquals("Material Dark", titles.get(0));
        assertTrue(titles.contains("Installed com.lantavel.themestudio.bluesky"));

        // A theme package installed later joins the list.
        installPackage("com.lantavel.themestudio.redrose");
        // The package: URI carries the added package name; the receiver adds it as "Installed
        // com.lantavel.themestudio.redrose".
        mActivity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.lantavel.themestudio.redrose")));
        waitFor(() -> titles(R.id.theme_item_title).contains("Installed " + RED_ROSE));

        // The local native ad fills the slot as CommonKeyboardActivity binds it (host view kept).
        final ThemeNativeAds localAds = new ThemeNativeAds((LocalThemeDoubleAdsFragment) recorder.mFragment, null);
        final View[] hostView = {null};
        // Whatever view the bind returns is passed back in on the next bind, so the host view is
        // reused rather than rebuilt each time.
        recorder.mBindAds = (holder, adsInfo) -> hostView[0] = localAds.compatLocalFragmentBindAds(hostView[0], holder, adsInfo, null);
        localAds.loadAd(mActivity, "fb-local-native");
        waitFor(() -> shows(mActivity.getWindow().getDecorView(), "Test ad fb-local-native"));
    }

    @Test
    public void soundPageReportsSwitchVolumeAndVibrateChanges() throws Exception {
        final ArrayList<Object> values = new ArrayList<Object>();
        // An empty config leaves the sound page without online fetching; everything is set
        // directly on the fragment below.
        Recorder recorder = new Recorder(SoundThemeFragment.class.getName()) {
            @Override
            public void onCompatFragmentConfig() {
            }
        };
        SoundThemeFragment fragment = (SoundThemeFragment) recorder.mFragment;
        fragment.showSoundSwitch(false);
        // The first value is the volume bar's starting progress, asserted as 50 below.
        fragment.setCurrentVolume(50, 20);
        fragment.setSoundValueListener(new SoundThemeFragment.SoundValueListener() {
            public void onSoundCheckedChanged(boolean isOpen) {
                values.add("sound " + isOpen);
            }

            public void onVibrateCheckedChanged(boolean isOpen) {
                values.add("vibrate " + isOpen);
            }

            public void onSoundVolumeChanged(float volume) {
                values.add(volume);
            }

            public void onVibrateTimeChanged(int duration) {
                values.add(duration);
            }
        });
        // The fragment's view must exist before its local list is filled and its switches are
        // clicked.
        waitFor(() -> fragment.getView() != null);
        ArrayList<ThemeInfo> sounds = new ArrayList<ThemeInfo>();
        sounds.add(new ThemeInfo(null, "default", "Default"));
        // With the single sound entry, the page shows one row, which the wait below requires.
        fragment.setLocalThemes("com.lantavel.themestudio", sounds);
        waitFor(() -> titles(R.id.theme_item_title).size() == 1);

        View root = fragment.getView();
        root.findViewById(R.id.sound_switch).performClick();
        root.findViewById(R.id.vibrate_switch).performClick();
        SeekBar volume = (SeekBar) root.findViewById(R.id.sound_volume_bar);
        assertEquals(50, volume.getProgress());
        // setProgress alone reports nothing; the value is delivered by onStopTrackingTouch. Volume
        // progress 80 arrives as 0.8, a fraction of 100, while vibrate progress 35 arrives
        // unchanged as 35.
        volume.setProgress(80);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        SeekBar vibrate = (SeekBar) root.findViewById(R.id.vibrate_time_bar);
        vibrate.setProgress(35);
        shadowOf(vibrate).getOnSeekBarChangeListener().onStopTrackingTouch(vibrate);
        // The expected order matches the call order above: the sound switch, the vibrate switch,
        // the volume and then the vibrate time.
        assertEquals("[sound true, vibrate true, 0.8, 35]", values.toString());

        ((View) root.findViewById(R.id.theme_item_title).getParent()).performClick();
        assertEquals("Default", ((ThemeInfo) mCalls.get(mCalls.size() - 1)).mName);
    }

    @Test
    public void fontPickerListsFontsAndOffersMoreFonts() throws Exception {
        final ArrayList<String> clicks = new ArrayList<String>();
        FontPickerFragment fragment = new FontPickerFragment();
        mActivity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setFontPickerListener(new FontPickerFragment.FontPickerListener() {
            public void fontItemClick(String fontPath) {
                clicks.add(fontPath);
            }

            public boolean isIgnoreFont(String pkgName, String fontName) {
                return false;
            }
        });
        // Turning on the extra item adds "More Fonts" after the one bundled font, so the list has
        // two rows.
        fragment.setNeedMoreFontItem(true);
        ViewGroup list = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
        assertEquals(2, list.getChildCount());
        assertEquals("Browau", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("More Fonts", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        String pkg = mActivity.getPackageName();
        // A font click reports "<package>:<font file>", and the extra item reports "<package>:More
        // Fonts".
        assertEquals("[" + pkg + ":Browau.ttf, " + pkg + ":More Fonts]", clicks.toString());
    }

    @Test
    public void moreAppListShowsServedAppsWithTheirInstalledState() throws Exception {
        installPackage("com.lantavel.sticker.cat");
        // The layout declares the MoreAppFragment itself, so the fragment is looked up by
        // container id instead of being added.
        mActivity.setContentView(R.layout.emoji_sticker_layout);
        MoreAppFragment fragment = (MoreAppFragment) mActivity.getSupportFragmentManager()
                .findFragmentById(R.id.emoji_sticker_content);
        fragment.setMoreAppListener(new MoreAppFragment.MoreAppListener() {
            public void beforeFetchData(ArrayList<MoreAppInfo> list) {
            }

            public void afterFetchData(ArrayList<MoreAppInfo> list) {
            }

            public void clickItem(MoreAppInfo item, ArrayList<MoreAppInfo> list) {
                mCalls.add(item.mSuggestInfo.mData);
            }

            // This id selects the app list the server returns: two sticker apps, of which the cat
            // app was installed above.
            public String getAppId() {
                return "emoji_stickers";
            }
        });
        waitFor(() -> titles(R.id.more_app_title).size() == 2);
        assertEquals("[Cat Stickers, Star Stickers]", titles(R.id.more_app_title).toString());
        List<View> download = find(fragment.getView(), R.id.more_app_download);
        // The installed app hides its download button and the other app shows it; clicking the
        // second row reports its package name.
        assertEquals(View.GONE, download.get(0).getVisibility());
        assertEquals(View.VISIBLE, download.get(1).getVisibility());
        ((View) download.get(1).getParent()).performClick();
        assertEquals("[com.lantavel.sticker.star]", mCalls.toString());
    }

    @Test
    public void tabStripSwitchesPagesBothWays() throws Exception {
        // selected[0] counts page selections, and selected[1] keeps the last position the tab
        // colorizer was asked about.
        final int[] selected = {0, -1};
        ViewPager.SimpleOnPageChangeListener host = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected[0]++;
            }
        };
        ViewPager pager = new ViewPager(mActivity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 3;
            }

            public CharSequence getPageTitle(int position) {
                return "Page " + position;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(mActivity);
                container.addView(page);
                return page;
            }
        });
        // The same listener is registered on both the pager and the tab strip, yet one tab click
        // must count one selection, not two.
        pager.addOnPageChangeListener(host);
        SlidingTabLayout tabs = new SlidingTabLayout(mActivity);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabView(com.lantavel.barley.common.R.layout.online_theme_tab_view, com.lantavel.barley.common.R.id.tab_title);
        tabs.setCustomTabColorizer(position -> selected[1] = position);
        tabs.setOnPageChangeListener(host);
        // The tab count is set before setViewPager so the strip builds three tabs, one per adapter
        // page.
        tabs.setTabCountPager(3);
        tabs.setViewPager(pager);

        ViewGroup strip = (ViewGroup) tabs.getTabStrip();
        assertEquals("Page 2", ((TextView) strip.getChildAt(2)).getText().toString());
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, selected[0]);
        // Changing the page from the pager side must also reach the listener, which is the second
        // count.
        pager.setCurrentItem(0);
        // Drawing the strip queries the colorizer, and the last position it is asked about must be
        // the newly selected page, 0.
        strip.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(2, selected[0]);
        assertEquals(0, selected[1]);
    }
}
