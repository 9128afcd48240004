/*
 * Theme activity whose custom theme step adds the parent's SMS online page and then a simple
 * preview page. The preview page shows a drawable looked up by name, and tapping it asks the
 * suggest dialog to check whether the package is installed. Its button either installs the
 * suggested package or, if the package is already present, is relabeled to apply and launches that
 * app. The finished page is appended to mPageItemList.
 */
package com.lantavel.themestudio.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lantavel.barley.common.CommonKeyboardActivity;
import com.lantavel.common.utilsmodule.InstallUtils;

public class SimpleThemeWrapper extends ThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void addCustomThemeFragment() {

        // The parent's SMS online page is set up before this preview page is built.
        super.addSmsOnlineThemeFragment();

        CommonKeyboardActivity.PageItem item = new CommonKeyboardActivity.PageItem();
        // The page reuses the online pager title.
        item.mPageView = mLayoutInflater.inflate(R.layout.simple_theme_online_fragment, null);
        item.mTitle = mOnlinePagerTitle;
        ImageView headImage = (ImageView) item.mPageView.findViewById(R.id.sms_local_self_poster);
        if (headImage != null) {
            // getIdentifier returns 0 when no drawable named main_preview_img exists, so the image
            // keeps its layout default and gets no click listener.
            int resourceID = getResources().getIdentifier("main_preview_img", "drawable",
                    getPackageName());
            if (resourceID > 0) {
                headImage.setImageDrawable(getResources().getDrawable(resourceID));
                headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no suggest dialog exists, tapping the image does nothing.
                        if (mSuggestHintDialog != null) {
                            mSuggestHintDialog
                                    .checkSuggestPkg(getApplicationContext());
                        }
                    }
                });
            }
        }
        
        Button installBtn = (Button) item.mPageView.findViewById(R.id.theme_install_btn);
        if (installBtn != null) {
            // Installation state is checked only once, when the page is built, so the button's
            // mode does not change if the package is installed later.
            if (!InstallUtils.isApkInstalled(getApplicationContext(), mSuggestPkg)) {
                installBtn.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        InstallUtils.installApk(getApplicationContext(), mSuggestPkg);
                        
                    }
                });
            } else {
                installBtn.setText(R.string.theme_apply_title);
                installBtn.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        InstallUtils.launchAppMainActivity(getApplicationContext(), mSuggestPkg);
                    }
                });
            }
            
        } 
        // The page is added even when the image or button views are absent from the layout.
        mPageItemList.add(item);
    }

}
