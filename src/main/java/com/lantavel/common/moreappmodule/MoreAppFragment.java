/*
 * Shows the apps of the content server's ads list for the listener's app id as rows, each styled
 * by whether its package is installed. fetchData runs from both setMoreAppListener and
 * onActivityCreated and proceeds only once the listener and the list view exist and no request has
 * been made, so the list is asked for at most once per fragment. onResponse rebuilds mAppList,
 * tells the listener and redraws; the style setters redraw the same list at any time, and a tap
 * goes to the listener before a redraw.
 */
package com.lantavel.common.moreappmodule;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lantavel.common.imageloader.module.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.ui.themestyle.OnlineThemeFragment;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;
import com.lantavel.common.utilsmodule.InstallUtils;
import com.lantavel.common.utilsmodule.TypefaceListener;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The apps of the ads list of the listener's app id, each with its installed state. The list is
 * fetched once both the view and the listener are there.
 */
public class MoreAppFragment extends Fragment implements RemoteInteractor.RemoteResponseListener {
    public static boolean mIsUseNewStyle;

    public interface MoreAppListener {
        void beforeFetchData(ArrayList<MoreAppInfo> list);

        void afterFetchData(ArrayList<MoreAppInfo> list);

        void clickItem(MoreAppInfo item, ArrayList<MoreAppInfo> list);

        String getAppId();
    }

    private MoreAppListener mListener;
    private TypefaceListener mTypefaceListener;
    private Drawable mClickBackground;
    private Drawable mInstalledBackground;
    private Drawable mDownloadDrawable;
    /**
     * 0 means not set: showList then keeps the layout's own title color, so fully transparent
     * black cannot be chosen.
     */
    private int mInstalledTitleColor = 0;
    private int mTitleColor = 0;
    private final ArrayList<MoreAppInfo> mAppList = new ArrayList<MoreAppInfo>();
    /**
     * The requested URL, kept as the same instance given to the request so onResponse can match it
     * with ==; once set, it also stops any further fetch.
     */
    private String mUrl;
    private LinearLayout mListView;

    public void setMoreAppListener(MoreAppListener listener) {
        mListener = listener;
        fetchData();
    }

    public void setViewBackground(Drawable click, Drawable installed, Drawable download) {
        mClickBackground = click;
        mInstalledBackground = installed;
        mDownloadDrawable = download;
        showList();
    }

    public void setTitleColor(int installed, int other) {
        mInstalledTitleColor = installed;
        mTitleColor = other;
        showList();
    }

    public void setTypefaceListener(TypefaceListener listener) {
        mTypefaceListener = listener;
        showList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.item_list_layout, container, false);
        mListView = (LinearLayout) root.findViewById(R.id.item_list);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fetchData();
    }

    private void fetchData() {
        // Whichever of setMoreAppListener and onActivityCreated comes second makes the request; an
        // error answer leaves mUrl set, so no second request follows.
        if (mListener == null || mListView == null || mUrl != null) {
            return;
        }
        mListener.beforeFetchData(mAppList);
        mUrl = RemoteUrlFactory.assembleGetAdsListUrl(mListener.getAppId());
        RemoteInteractor interactor = RemoteInteractor.getInstance(getActivity());
        interactor.addListener(this);
        interactor.postGetJsonObjectRequest(mUrl, true, false);
    }

    @Override
    public void onResponse(String url, Object response) {
        // Identity check: RemoteInteractor reports the URL instance it was given, and answers to
        // other requests reach every listener too. Without an activity the fragment is detached
        // and the answer is dropped.
        if (url == mUrl && getActivity() != null) {
            mAppList.clear();
            for (RemotePkgInfo pkgInfo : OnlineThemeFragment.decodePkgList((JSONObject) response)) {
                MoreAppInfo info = new MoreAppInfo();
                info.mSuggestInfo = pkgInfo;
                // The installed state is read at answer time; a later install shows only after the
                // listener changes it or a new answer comes.
                info.mInstalled = InstallUtils.isApkInstalled(getActivity(), pkgInfo.mData);
                mAppList.add(info);
            }
            if (mListener != null) {
                mListener.afterFetchData(mAppList);
            }
            showList();
        }
    }

    @Override
    public void onCacheResponse(String url, Object response) {
    }

    @Override
    public void onErrorResponse(String url, VolleyError error) {
    }

    private void showList() {
        if (mListView == null) {
            return;
        }
        // Rebuilds every row from mAppList on each call, so a setter's change shows at once;
        // before onCreateView it returns early and the stored values are used by the next redraw.
        mListView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final MoreAppInfo info : mAppList) {
            View item = inflater.inflate(R.layout.more_app_item, mListView, false);
            item.setBackground(ThemeFragment.copyOf(info.mInstalled ? mInstalledBackground : mClickBackground));
            ImageView poster = (ImageView) item.findViewById(R.id.more_app_poster);
            ImageLoaderWrapper.postDisplayTask(info.mSuggestInfo.mImgUrl, poster);
            ImageView download = (ImageView) item.findViewById(R.id.more_app_download);
            download.setImageDrawable(ThemeFragment.copyOf(mDownloadDrawable));
            download.setVisibility(info.mInstalled ? View.GONE : View.VISIBLE);
            TextView title = (TextView) item.findViewById(R.id.more_app_title);
            title.setText(info.mSuggestInfo.mTitle);
            int color = info.mInstalled ? mInstalledTitleColor : mTitleColor;
            if (color != 0) {
                title.setTextColor(color);
            }
            ThemeFragment.applyTypeface(title, mTypefaceListener);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.clickItem(info, mAppList);
                        // Redraws after the listener runs, so state it changed in the items, such
                        // as mInstalled, shows in the rows.
                        showList();
                    }
                }
            });
            mListView.addView(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The interactor is reached through the activity, so the listener is removed only while
        // one is attached.
        if (getActivity() != null) {
            RemoteInteractor.getInstance(getActivity()).removeListener(this);
        }
    }
}
