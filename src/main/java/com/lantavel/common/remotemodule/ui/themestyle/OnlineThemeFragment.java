/*
 * Loads a list of items in batches from JSON answers of the shared RemoteInteractor into the
 * ThemeFragment grid, with an optional horizontal row of posters as the grid's header.
 * startWorking resets the list to the head items, then asks for the first batch and, in theme
 * mode, for the poster list. fetchNextPage asks for each later batch when the grid reaches its
 * end. mThemeUrl holds the one request in flight, so only one batch is asked for at a time.
 * Answers come back through onResponse, onErrorResponse and onCacheResponse, which route them by
 * URL instance to onThemeList or onPosterList. The first batch is stored so that a later failure
 * of the first batch can fall back to it.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteRawDecoder;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.utilsmodule.InstallUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The online list: themes of its app id from the content server, a batch at a time as the list
 * is scrolled to its end, with the poster row above them and one ad slot. Data type 3 lists the
 * emoji plugins of the more-app list URL instead, data type 4 the wallpapers of its app id.
 */
public class OnlineThemeFragment extends ThemeFragment implements RemoteInteractor.RemoteResponseListener {
    private static final int DATA_TYPE_THEME = 0;
    private static final int DATA_TYPE_EMOJI_PLUGIN = 3;
    /**
     * Static, so it is shared by every instance; isAdsShown needs it true as well as an ad, so the
     * slot stays hidden until the host sets the flag.
     */
    private static boolean sShowAds = false;

    /**
     * Chooses both the URL and the decoder. DATA_TYPE_EMOJI_PLUGIN reads mMoreAppListUrl in a
     * single answer; any other value pages through the theme list URL of mAppId.
     */
    private int mGetDataType = DATA_TYPE_THEME;
    private String mMoreAppListUrl;
    private boolean mCheckInstalled = true;
    /**
     * Put back at the front of mThemeList on each startWorking. onThemeList compares the list size
     * with this count to tell that nothing at all was fetched.
     */
    private final ArrayList<ThemeInfo> mHeadItems = new ArrayList<ThemeInfo>();
    /** The request in flight; answers are matched by this very instance. */
    private String mThemeUrl;
    /**
     * The poster request, matched by reference in onResponse just like mThemeUrl.
     */
    private String mPosterUrl;
    /**
     * Offset of the next batch. It grows by mCount after each decoded batch; 0 marks the first
     * batch, the only one that is cached and the only one with a cache fallback.
     */
    private int mStart;
    private boolean mHasMore;
    /**
     * When the latest batch request started, for the fetch time stat.
     */
    private long mRequestTime;
    private LinearLayout mPosterRow;
    private HorizontalScrollView mPosterHeader;

    public OnlineThemeFragment() {
        // Online items may not be installed yet, so they may carry the download icon, subject to
        // the host's showDownload flag and drawable.
        mMarkDownload = true;
    }

    public static void setShowAdsFlag(boolean show) {
        sShowAds = show;
    }

    public void setGetDataType(int type) {
        mGetDataType = type;
    }

    public void setMoreAppListUrl(String url) {
        mMoreAppListUrl = url;
    }

    public void setAdsPosition(int position) {
        mAdsPosition = position;
        // adsIndex clamps the position to 0..list size. The refresh moves the slot at once if the
        // grid already exists.
        refresh();
    }

    /**
     * checkInstalled: whether the items are packages whose installed state is marked (wallpapers
     * are not); reference: not used; headItems: shown before the fetched items.
     */
    public void setOnlineInfos(String appId, int count, boolean checkInstalled, Object reference,
            ArrayList<ThemeInfo> headItems) {
        // The base setter keeps the app id and the batch size.
        setOnlineInfos(appId, count);
        mCheckInstalled = checkInstalled;
        mHeadItems.clear();
        if (headItems != null) {
            mHeadItems.addAll(headItems);
        }
    }

    @Override
    protected boolean isAdsShown() {
        // Both must hold: the static flag and an ad given through setAdsInfo.
        return sShowAds && super.isAdsShown();
    }

    @Override
    public void startWorking() {
        FragmentActivity activity = getActivity();
        // Nothing is requested before the view exists, since answers are shown in the grid.
        if (activity == null || mRecyclerView == null) {
            return;
        }
        RemoteInteractor interactor = RemoteInteractor.getInstance(activity);
        // Subscribes to the interactor's answers; onDestroy removes this listener.
        interactor.addListener(this);
        // Drops a batch still in flight so its late answer cannot be appended to the fresh list.
        // Clearing mThemeUrl then lets fetchNextPage start again.
        interactor.cancelRequest(mThemeUrl);
        mThemeUrl = null;
        mThemeList.clear();
        mThemeList.addAll(mHeadItems);
        mStart = 0;
        mHasMore = true;
        fetchNextPage();
        // Posters are asked for only in theme mode; their answer becomes the header row.
        if (mGetDataType == DATA_TYPE_THEME) {
            mPosterUrl = RemoteUrlFactory.assembleGetAdsListUrl(mAppId);
            interactor.postGetJsonObjectRequest(mPosterUrl, true, false);
        }
        // Shows the head items at once while the first batch loads.
        refresh();
    }

    @Override
    protected void onScrolledToEnd() {
        // This can run on every scroll event at the bottom; the guard in fetchNextPage turns
        // repeats into no-ops.
        fetchNextPage();
    }

    private void fetchNextPage() {
        // Stops when a batch is in flight, when the last batch has been read, or when no activity
        // is attached.
        if (mThemeUrl != null || !mHasMore || getActivity() == null) {
            return;
        }
        // Emoji mode uses one URL and no paging. In theme mode, with mStart 40 and mCount 20, the
        // request starts at offset 40 for 20 items.
        mThemeUrl = mGetDataType == DATA_TYPE_EMOJI_PLUGIN ? mMoreAppListUrl
                : RemoteUrlFactory.assembleGetThemeListUrl(mAppId, mStart, mCount);
        // If the URL is null, mThemeUrl stays null and mHasMore stays true, so nothing waits and a
        // later scroll tries again.
        if (mThemeUrl != null) {
            mRequestTime = System.currentTimeMillis();
            RemoteInteractor.getInstance(getActivity()).postGetJsonObjectRequest(mThemeUrl, true, true);
        }
    }

    @Override
    public void onResponse(String url, Object response) {
        // Reference comparison: only the exact String instance this fragment sent matches. Answers
        // meant for other listeners of the shared interactor, or for a request whose field has
        // since been replaced, are ignored.
        if (url == mThemeUrl) {
            // Only the first batch is stored; it is the fallback that onErrorResponse reads back.
            if (mStart == 0) {
                RemoteInteractor.getInstance(getActivity()).postCacheJson(url, (JSONObject) response);
            }
            onThemeList((JSONObject) response);
        } else if (url == mPosterUrl) {
            onPosterList((JSONObject) response);
        }
    }

    /** The first batch falls back to the last one stored when the server cannot be reached. */
    @Override
    public void onErrorResponse(String url, VolleyError error) {
        if (url == mThemeUrl) {
            // A failed first batch asks for the cached copy and keeps mThemeUrl set, so
            // onCacheResponse can match it. A failed later batch only frees the slot; mHasMore
            // stays true, so the next scroll retries.
            if (mStart == 0) {
                RemoteInteractor.getInstance(getActivity()).postGetCacheJson(url);
            } else {
                mThemeUrl = null;
            }
        }
    }

    @Override
    public void onCacheResponse(String url, Object response) {
        if (url == mThemeUrl) {
            onThemeList((JSONObject) response);
        }
    }

    private void onThemeList(JSONObject json) {
        Context context = getActivity();
        // Freed before anything else, so a new batch can be asked for even if this one is dropped.
        mThemeUrl = null;
        if (context == null) {
            return;
        }
        // Index of the first new item, used for the added count and the cache-hit loop.
        int before = mThemeList.size();
        if (mGetDataType == DATA_TYPE_EMOJI_PLUGIN) {
            for (RemotePkgInfo pkgInfo : decodePkgList(json)) {
                ThemeInfo info = new ThemeInfo(pkgInfo.mImgUrl,
                        InstallUtils.getPkgNameFromInstallSource(pkgInfo.mData), pkgInfo.mTitle);
                info.mInstalled = InstallUtils.isApkInstalled(context, info.mPkgName);
                mThemeList.add(info);
            }
            // The plugin list comes in a single answer.
            mHasMore = false;
        } else {
            // Gets a null context when the installed state is not checked.
            RemoteRawDecoder.decodeThemeListRaw(mThemeList, json, mCheckInstalled ? context : null,
                    mCurrentTheme);
            mStart += mCount;
            // With total 45 and count 20, mStart becomes 20, 40 and then 60, so paging stops after
            // the third batch. A null answer always ends paging.
            mHasMore = json != null && mStart < json.optInt("total");
        }
        int added = mThemeList.size() - before;
        if (mListener != null) {
            mListener.onCompatFragmentThemeListFetchTimeStat(System.currentTimeMillis() - mRequestTime);
            // "error" for a null answer, "empty" when nothing was added, otherwise "ok".
            mListener.onCompatFragmentThemeListFetchStatusStat(json == null ? "error" : added > 0 ? "ok" : "empty");
            int hitCache = 0;
            // Counts how many of the new previews the image loader already has in its disk cache.
            for (int i = before; i < mThemeList.size(); i++) {
                hitCache += ImageLoaderWrapper.isUrlFromDiskCache(mThemeList.get(i).mPreviewSUrl) ? 1 : 0;
            }
            mListener.onCompatFragmentThemeImgFetchStat(hitCache, added);
            // No data is reported only when nothing was ever fetched: the list held just the head
            // items before this batch, and the batch added none.
            if (added == 0 && before == mHeadItems.size()) {
                mListener.onCompatFragmentThemeFetchNoData();
            }
        }
        markCurrentTheme();
    }

    /** The host's policy may drop or add posters before they show. */
    private void onPosterList(JSONObject json) {
        ArrayList<RemotePkgInfo> posters = decodePkgList(json);
        if (mListener != null) {
            // The policy runs before the activity check, on the decoded list itself.
            mListener.onCompatFragmentApplySuggestPosterPolicy(posters);
        }
        if (getActivity() == null) {
            return;
        }
        // Built once and reused, so mHeaderView stays the same view instance across answers.
        if (mPosterRow == null) {
            mPosterRow = new LinearLayout(getActivity());
            mPosterHeader = new HorizontalScrollView(getActivity());
            mPosterHeader.addView(mPosterRow);
        }
        mPosterRow.removeAllViews();
        // Each poster is two thirds of the screen wide and half that high. A 1080 px screen gives
        // 720 by 360 px posters, each with 4 dp margins.
        int width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (final RemotePkgInfo poster : posters) {
            ImageView posterView = new ImageView(getActivity());
            posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
            params.setMargins(margin, margin, margin, margin);
            mPosterRow.addView(posterView, params);
            displayImage(posterView, poster.mImgUrl);
            posterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCompatFragmentSuggestPosterClick(poster);
                    }
                }
            });
        }
        // An empty list removes the header row, and refresh redraws the grid without it.
        mHeaderView = posters.isEmpty() ? null : mPosterHeader;
        refresh();
    }

    /** The entries of an ads list answer ({"ads": [{"img", "title", "data"}]}); none for null. */
    public static ArrayList<RemotePkgInfo> decodePkgList(JSONObject json) {
        ArrayList<RemotePkgInfo> list = new ArrayList<RemotePkgInfo>();
        JSONArray ads = json == null ? null : json.optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject item = ads.optJSONObject(i);
            // Entries that are not objects, or that have an empty data field, are skipped.
            if (item != null && !TextUtils.isEmpty(item.optString("data"))) {
                list.add(new RemotePkgInfo(item.optString("img"), item.optString("title"),
                        item.optString("data")));
            }
        }
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing and cancelling need an activity for the interactor, so they are skipped if
        // none is attached.
        if (getActivity() != null) {
            RemoteInteractor interactor = RemoteInteractor.getInstance(getActivity());
            interactor.removeListener(this);
            interactor.cancelRequest(mThemeUrl);
        }
    }
}
