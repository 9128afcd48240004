/*
 * Two checks on the analytics wrapper: events sent through UpdateEventUtils reach a tracker
 * registered with TrackManager, and the online config is fetched from a small HTTP server on port
 * 8765 and read back key by key. The second test starts its own server and polls until the fetched
 * values show up.
 */
package com.talmetec.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.fb.admob.track.TrackImpl;
import com.fb.admob.track.TrackManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A plain Application replaces the manifest's application class, so the app's own start-up code
 * does not run first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticWrapperTest {

    @Test
    public void eventsReachTheTrackers() {
        Context context = RuntimeEnvironment.getApplication();
        final ArrayList<String> received = new ArrayList<String>();
        // Adds a recorder to the shared TrackManager; only postEvent does anything, storing
        // "eventId:status".
        TrackManager.getInstance(context).addTrack(new TrackImpl() {
            public String getName() { return "recorder"; }
            public void startTrack(Context c) { }
            public void stopTrack(Context c) { }
            public void resumeTrack(Context c) { }
            public void pauseTrack(Context c) { }
            public void setErrorHandler(Context c) { }
            public void postEvent(Context c, String eventId, HashMap<String, String> params) {
                // params.get gives null when an event has no "status", which the check below shows
                // as "null".
                received.add(eventId + ":" + params.get("status"));
            }
        });

        UpdateEventUtils.onEventChangeBubble(context, "on");
        UpdateEventUtils.onEventOpenEmoji(context, "toolbar", "open");

        // Events arrive synchronously and in call order: "on" becomes bubble_change's status,
        // while open_emoji_keyboard carries no status.
        assertEquals("[bubble_change:on, open_emoji_keyboard:null]", received.toString());
    }

    /** The manifest's API_SERVER points at 127.0.0.1:8765, where this test answers the config. */
    @Test
    public void onlineConfigArrivesAndMissingKeysAreEmpty() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Port 8765 must be free; backlog 0 leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        // The handler echoes the request query into "pkg", so the test can see what the app sent.
        server.createContext("/config", exchange -> {
            byte[] body = ("{\"exitapp_ads_config\":\"am_banner\",\"pkg\":\""
                    + exchange.getRequestURI().getQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Before any fetch a missing key reads as "", not null.
            assertEquals("", AnalyticWrapper.getOnlineKeyValue(context, "exitapp_ads_config"));
            AnalyticWrapper.updateOnlineConfig(context);
            // The fetch runs in the background, so this polls up to 100 times 50 ms, five seconds,
            // until "pkg" is set.
            for (int i = 0; i < 100 && AnalyticWrapper.getOnlineKeyValue(context, "pkg").isEmpty(); i++) {
                Thread.sleep(50);
            }
        } finally {
            // In finally so the port is freed even when a check inside fails.
            server.stop(0);
        }
        // The app sent its package name as the query "pkg=<package>".
        assertEquals("pkg=" + context.getPackageName(), AnalyticWrapper.getOnlineKeyValue(context, "pkg"));
        assertEquals("am_banner", AnalyticWrapper.getOnlineKeyValue(context, "exitapp_ads_config"));
        assertEquals("", AnalyticWrapper.getOnlineKeyValue(context, "no_such_key"));
        // The server address comes back with a trailing slash.
        assertEquals("http://127.0.0.1:8765/", AnalyticWrapper.getApiServer(context));
    }
}
