/*
 * Runs RemoteInteractor, RemoteRawDecoder, ZeroApi and the image loader against the local content
 * server, and checks what each delivers. setUp points RemoteUrlFactory at the server and registers
 * a listener that turns every response, cached response or error into a {kind, url, payload} array
 * in mAnswers; tearDown removes that listener from the shared interactor. request() posts a JSON
 * GET, and await() idles the main looper until an answer arrives, then takes the oldest one.
 * Failures come from pointing a request or the API server at a port with nothing listening.
 */
package com.lantavel.common.remotemodule.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteRawDecoder;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.zero.ZeroApi;
import com.lantavel.common.remotemodule.core.zero.data.ZeroAdsInfo;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;

import testsupport.Screens;

/** The remote core against the content stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteContentTest {
    @ClassRule
    public static final TestRule SERVER = Screens.contentServer();

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ArrayList<Object[]> mAnswers = new ArrayList<Object[]>();
    /**
     * Records answers for every URL in arrival order; the tests compare the url element by
     * identity with assertSame.
     */
    private final RemoteInteractor.RemoteResponseListener mListener = new RemoteInteractor.RemoteResponseListener() {
        public void onResponse(String url, Object response) {
            mAnswers.add(new Object[] {"response", url, response});
        }

        public void onCacheResponse(String url, Object response) {
            mAnswers.add(new Object[] {"cache", url, response});
        }

        public void onErrorResponse(String url, VolleyError error) {
            mAnswers.add(new Object[] {"error", url, error});
        }
    };

    @Before
    public void setUp() {
        RemoteUrlFactory.setApiServer("http://127.0.0.1:8765/");
        // RemoteInteractor is reached through getInstance, so the listener is removed in tearDown
        // rather than kept on the shared instance.
        RemoteInteractor.getInstance(mApp).addListener(mListener);
    }

    @After
    public void tearDown() {
        RemoteInteractor.getInstance(mApp).removeListener(mListener);
    }

    /** Requests url and waits for its answer: {kind, url, payload}. */
    private Object[] request(String url) throws InterruptedException {
        RemoteInteractor.getInstance(mApp).postGetJsonObjectRequest(url, false, false);
        return await();
    }

    private Object[] await() throws InterruptedException {
        // Polls up to 200 times at 25 ms, about five seconds; if nothing has arrived, remove(0) on
        // the empty list throws and the test fails.
        for (int i = 0; i < 200 && mAnswers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return mAnswers.remove(0);
    }

    private ArrayList<String> themeNames(String url) throws InterruptedException {
        Object[] answer = request(url);
        assertEquals("response", answer[0]);
        // assertSame: the listener gets back the very String object that was passed in, not just
        // an equal one.
        assertSame(url, answer[1]);
        ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();
        // Decodes the response into ThemeInfo items, and each preview URL must point into the
        // server's images path.
        RemoteRawDecoder.decodeThemeListRaw(themes, (JSONObject) answer[2], mApp, "");
        ArrayList<String> names = new ArrayList<String>();
        for (ThemeInfo info : themes) {
            names.add(info.mName);
            assertTrue(info.mPreviewSUrl.startsWith("http://127.0.0.1:8765/images/"));
        }
        return names;
    }

    @Test
    public void themeListComesPageByPage() throws Exception {
        // The two numbers select a slice of the list: (0, 2) yields two themes and (4, 2) only
        // one, while an unknown app id yields none.
        assertEquals("[Blue Sky, Red Rose]",
                themeNames(RemoteUrlFactory.assembleGetThemeListUrl("keyboard_themes", 0, 2)).toString());
        assertEquals("[Night Purple]",
                themeNames(RemoteUrlFactory.assembleGetThemeListUrl("keyboard_themes", 4, 2)).toString());
        assertEquals(0, themeNames(RemoteUrlFactory.assembleGetThemeListUrl("no_such_app", 0, 20)).size());
        // The hot-theme pager cuts the URL at the first '&': the app id's whole list.
        String hot = RemoteUrlFactory.assembleGetThemeListUrl("hot_themes", 0, 3);
        assertEquals(3, themeNames(hot.substring(0, hot.indexOf('&'))).size());

        // A cancelled request answers nothing, even when cancelled by an equal URL.
        String cancelled = RemoteUrlFactory.assembleGetThemeListUrl("keyboard_themes", 1, 1);
        // The cancel is given a new String equal to the URL, so the match cannot rest on identity.
        RemoteInteractor.getInstance(mApp).postGetJsonObjectRequest(cancelled, false, false);
        RemoteInteractor.getInstance(mApp).cancelRequest(new String(cancelled));
        assertEquals("[Red Rose]",
                themeNames(RemoteUrlFactory.assembleGetThemeListUrl("keyboard_themes", 1, 1)).toString());
        // The same URL, requested again, answers exactly once, and the 200 ms wait afterwards
        // shows that no late answer comes from the cancelled request.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mAnswers.isEmpty());
    }

    @Test
    public void postersAndZeroEntriesArriveAndAreCached() throws Exception {
        String url = RemoteUrlFactory.assembleGetAdsListUrl("keyboard_themes");
        JSONObject posters = (JSONObject) request(url)[2];
        assertEquals(2, posters.getJSONArray("ads").length());
        // The response is cached under its URL and read back through postGetCacheJson, which
        // answers with kind "cache" and equal JSON.
        RemoteInteractor.getInstance(mApp).postCacheJson(url, posters);
        RemoteInteractor.getInstance(mApp).postGetCacheJson(url);
        Object[] cached = await();
        assertEquals("cache", cached[0]);
        assertSame(url, cached[1]);
        assertEquals(posters.toString(), cached[2].toString());

        ZeroApi.initApi(mApp, "loading");
        ZeroAdsInfo quit = null;
        // The poll gives initApi's fetch up to about five seconds to provide a quit_poster entry.
        for (int i = 0; i < 200 && quit == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            quit = ZeroApi.getAds(0, "quit_poster", false, "default", 1);
        }
        assertNotNull(quit);
        assertEquals("com.crazygame.inputmethod.keyboard7", quit.mAdsPkg);
        assertEquals("http://127.0.0.1:8765/images/zero_quit.png", quit.mImgUrl);
        // An ad-free buyer gets no house ad.
        assertNull(ZeroApi.getAds(0, "quit_poster", true, "default", 1));
        // A later start has the entries before (and without) its own fetch.
        RemoteUrlFactory.setApiServer("http://127.0.0.1:" + freePort() + "/");
        // Nothing listens on the new server port, so this init cannot fetch, and the
        // loading_poster entry it returns must come from what the first init stored.
        ZeroApi.initApi(mApp, "loading");
        assertNotNull(ZeroApi.getAds(0, "loading_poster", false, "default", 10));
        // The API server setting is set through a static call, so it is put back for the tests
        // that follow.
        RemoteUrlFactory.setApiServer("http://127.0.0.1:8765/");
    }

    @Test
    public void networkFailureReachesTheErrorListener() throws Exception {
        // The request cannot connect to a port with nothing listening, so it ends in
        // onErrorResponse with the same URL object.
        String url = "http://127.0.0.1:" + freePort() + "/themes?appid=keyboard_themes";
        Object[] answer = request(url);
        assertEquals("error", answer[0]);
        assertSame(url, answer[1]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resourceUrlOfAnotherPackageLoadsItsDrawable() throws Exception {
        // A package with one drawable, built by aapt like any APK.
        String pkg = "com.lantavel.themestudio.bluesky";
        // A temp dir gets res/drawable/preview_img.png and a minimal manifest, and aapt, found on
        // the PATH, packs them into other.apk.
        File dir = Files.createTempDirectory("otherpkg").toFile();
        File drawables = new File(dir, "res/drawable");
        drawables.mkdirs();
        Files.copy(new File("stubs/content-server/data/images/theme_blue.png").toPath(),
                new File(drawables, "preview_img.png").toPath());
        Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android="
                + "\"http://schemas.android.com/apk/res/android\" package=\"" + pkg + "\"/>").getBytes("UTF-8"));
        File apk = new File(dir, "other.apk");
        // inheritIO shows aapt's output, and a non-zero exit code fails the test here.
        assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml",
                "-S", dir + "/res", "-F", apk.getPath()).inheritIO().start().waitFor());
        // An AssetManager over the built APK backs a Resources for the package; installing its
        // PackageInfo and putting those Resources in ShadowPackageManager lets the app reach the
        // other package's drawable.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(mApp.getPackageManager()).installPackage(info);
        ShadowPackageManager.resources.put(pkg, new Resources(assets,
                mApp.getResources().getDisplayMetrics(), mApp.getResources().getConfiguration()));

        // LocalResUtils builds the URL that names the drawable in the other package, which the
        // image loader then resolves through those Resources.
        String url = LocalResUtils.assembleInstalledResUrl(mApp, "preview_img", "drawable", pkg);
        // NATIVE graphics mode and ARGB_8888 keep real pixel data, so the check can read a pixel
        // of the loaded bitmap.
        ImageLoaderWrapper.init(mApp, 1 << 22, 1024, 1024, Bitmap.Config.ARGB_8888);
        final Bitmap[] loaded = new Bitmap[1];
        ImageLoaderWrapper.postDisplayTask(url, new ImageView(mApp), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                loaded[0] = bitmap;
            }
        }, null);
        // Uses the same 200 × 25 ms polling as await(); if the bitmap is still null afterwards,
        // getPixel fails the test.
        for (int i = 0; i < 200 && loaded[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loaded bitmap must carry the copied PNG's color at pixel (2, 2).
        assertEquals(0xFF2196F3, loaded[0].getPixel(2, 2));
    }

    private static int freePort() throws Exception {
        // Port 0 makes the OS pick a free port; the socket is closed right away, so the port is
        // free and nothing listens on it.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
