package com.lantavel.common.remotemodule.ui.themestyle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.common.remotemodule.R;

/**
 * The views of a list's ad slot, which an ad provider fills (or replaces inside mAdsContainer
 * with its own ad view). mIvPoster is a plain View: a provider may put a media view there.
 */
public class AdsViewHolder extends RecyclerView.ViewHolder {
    public View mIvPoster;
    public ImageView mIvIcon;
    public TextView mTvTitle;
    public TextView mTvDesc;
    public TextView mActionView;
    public ViewGroup mAdsContainer;
    public ViewGroup mAdsTagContainer;

    public AdsViewHolder(View itemView) {
        super(itemView);
        mAdsContainer = (ViewGroup) itemView.findViewById(R.id.ads_container);
        mIvPoster = itemView.findViewById(R.id.ads_poster);
        mIvIcon = (ImageView) itemView.findViewById(R.id.ads_icon);
        mTvTitle = (TextView) itemView.findViewById(R.id.ads_title);
        mTvDesc = (TextView) itemView.findViewById(R.id.ads_desc);
        mActionView = (TextView) itemView.findViewById(R.id.ads_action);
        mAdsTagContainer = (ViewGroup) itemView.findViewById(R.id.ads_tag_container);
    }
}
