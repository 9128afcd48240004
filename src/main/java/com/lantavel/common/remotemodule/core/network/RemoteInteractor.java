package com.lantavel.common.remotemodule.core.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Requests JSON from the content server over Volley and keeps the last answer per URL. Every
 * answer reaches the listeners on the main looper with the same URL instance the request was
 * made with, so listeners may compare URLs with ==.
 */
public class RemoteInteractor {

    public interface RemoteResponseListener {
        void onResponse(String url, Object response);

        void onCacheResponse(String url, Object response);

        void onErrorResponse(String url, VolleyError error);
    }

    private static final String CACHE_PREFS = "remote_json_cache";

    private static RemoteInteractor sInstance;

    private final RequestQueue mRequestQueue;
    private final SharedPreferences mJsonCache;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<RemoteResponseListener> mListeners = new ArrayList<RemoteResponseListener>();

    private RemoteInteractor(Context context) {
        // Volley.newRequestQueue would also link the removed Apache HTTP client; this is its
        // HttpURLConnection setup.
        mRequestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
        mJsonCache = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized RemoteInteractor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RemoteInteractor(context.getApplicationContext());
        }
        return sInstance;
    }

    /** A copy, so a listener may remove itself while it is told. */
    private ArrayList<RemoteResponseListener> listeners() {
        return new ArrayList<RemoteResponseListener>(mListeners);
    }

    public void addListener(RemoteResponseListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(RemoteResponseListener listener) {
        mListeners.remove(listener);
    }

    public void cancelRequest(final String url) {
        if (url != null) {
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return url.equals(request.getTag());
                }
            });
        }
    }

    /** Answers onCacheResponse(url, the stored JSONObject or null) later on the main looper. */
    public void postGetCacheJson(final String url) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                String raw = mJsonCache.getString(url, null);
                if (raw != null) {
                    try {
                        json = new JSONObject(raw);
                    } catch (JSONException e) {
                        json = null;
                    }
                }
                for (RemoteResponseListener l : listeners()) {
                    l.onCacheResponse(url, json);
                }
            }
        });
    }

    public void postCacheJson(String url, JSONObject json) {
        if (json == null) {
            mJsonCache.edit().remove(url).apply();
        } else {
            mJsonCache.edit().putString(url, json.toString()).apply();
        }
    }

    /**
     * Starts a GET for a JSON object; shouldCache lets Volley keep the HTTP answer, highPriority
     * puts the request ahead of normal ones.
     */
    public void postGetJsonObjectRequest(final String url, boolean shouldCache, final boolean highPriority) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        for (RemoteResponseListener l : listeners()) {
                            l.onResponse(url, response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        for (RemoteResponseListener l : listeners()) {
                            l.onErrorResponse(url, error);
                        }
                    }
                }) {
            @Override
            public Priority getPriority() {
                return highPriority ? Priority.HIGH : Priority.NORMAL;
            }
        };
        request.setShouldCache(shouldCache);
        request.setTag(url);
        mRequestQueue.add(request);
    }
}
