package com.lantavel.common.remotemodule.core.zero;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.zero.data.ZeroAdsInfo;
import com.lantavel.common.utilsmodule.InstallUtils;
import com.talmetec.module.AnalyticWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The house ads ("zero" entries) of the content server for the app id: fetched at start, kept in
 * memory and in preferences, so a later start has the last ones before its fetch answers.
 */
public class ZeroApi {
    private static final String TAG = "ZeroApi";
    private static final String PREFS_ZERO_ADS = "zero_ads";

    private static JSONArray sAds = new JSONArray();

    public static void initApi(Context context, final String appId) {
        final Context appContext = context.getApplicationContext();
        final SharedPreferences prefs = appContext.getSharedPreferences(PREFS_ZERO_ADS, Context.MODE_PRIVATE);
        sAds = decodeAds(prefs.getString(appId, null));

        // The Application starts this before any activity has set the server.
        if (TextUtils.isEmpty(RemoteUrlFactory.getApiServer())) {
            RemoteUrlFactory.setApiServer(AnalyticWrapper.getApiServer(appContext));
        }
        final String url = RemoteUrlFactory.assembleGetZeroAdsUrl(appId);
        final RemoteInteractor interactor = RemoteInteractor.getInstance(appContext);
        interactor.addListener(new RemoteInteractor.RemoteResponseListener() {
            @Override
            public void onResponse(String responseUrl, Object response) {
                if (responseUrl == url) {
                    interactor.removeListener(this);
                    sAds = decodeAds(response.toString());
                    prefs.edit().putString(appId, response.toString()).apply();
                }
            }

            @Override
            public void onCacheResponse(String responseUrl, Object response) {
            }

            @Override
            public void onErrorResponse(String responseUrl, VolleyError error) {
                if (responseUrl == url) {
                    interactor.removeListener(this);
                    Log.w(TAG, "zero ads from " + url + " failed: " + error);
                }
            }
        });
        interactor.postGetJsonObjectRequest(url, false, false);
    }

    private static JSONArray decodeAds(String raw) {
        try {
            return raw == null ? new JSONArray() : new JSONObject(raw).getJSONArray("ads");
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * The first cached entry of that type, null when there is none or when the user bought the
     * ad-free option. The entries carry no day, theme or count limits, so userDay, themeId and
     * count narrow nothing.
     */
    public static ZeroAdsInfo getAds(int userDay, String type, boolean isBuy, String themeId, int count) {
        if (isBuy) {
            return null;
        }
        JSONArray ads = sAds;
        for (int i = 0; i < ads.length(); i++) {
            JSONObject item = ads.optJSONObject(i);
            if (item != null && TextUtils.equals(type, item.optString("type"))) {
                ZeroAdsInfo info = new ZeroAdsInfo();
                info.mImgUrl = item.optString("img");
                info.mAdsPkg = item.optString("pkg");
                return info;
            }
        }
        return null;
    }

    /**
     * Shows the entry of that type as a dialog: its image and a button that opens the advertised
     * app when installed, else its store page. Shows nothing when getAds gives nothing.
     */
    public static void popupAdsDialog(final Context context, int userDays, final String type, boolean isBuy,
            String themeId, int count) {
        final ZeroAdsInfo info = getAds(userDays, type, isBuy, themeId, count);
        if (info == null) {
            return;
        }
        final boolean installed = InstallUtils.isApkInstalled(context, info.mAdsPkg);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (installed) {
                    InstallUtils.launchAppMainActivity(context, info.mAdsPkg);
                } else {
                    InstallUtils.goToInstallApk(context, info.mAdsPkg, context.getPackageName(), "zero_" + type);
                }
            }
        };
        ImageView poster = new ImageView(context);
        poster.setAdjustViewBounds(true);
        poster.setOnClickListener(click);
        ImageLoaderWrapper.postDisplayTask(info.mImgUrl, poster);
        Button action = new Button(context);
        action.setText(installed ? "Open" : "Install");
        action.setOnClickListener(click);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(poster);
        layout.addView(action);
        dialog.setContentView(layout);
        dialog.show();
    }
}
