/*
 * Static helpers that decide whether ads come first and attach the bottom_banner_ad layout to an
 * activity's window. One restructures the decor view so the banner sits under the content; the
 * other appends the banner to the existing content container.
 */
package com.lantavel.barley.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lantavel.common.utilsmodule.AppUtils;

public class Misc {

    public static boolean needAdsFirstEx(Context context) {
        boolean buy_status = AppUtils.getStatusEx(context);
        // True when getStatusEx returns false.
        return !buy_status;
    }


    /**
     * Moves the decor's first child into a new vertical LinearLayout with weight 1 so it fills the
     * height left above the banner, which is added as the last child.
     */
    public static View getKitkatAdsContainer(Activity context) {
        View ret = null;
        ViewGroup root = (ViewGroup)context.getWindow().getDecorView();
        if (root != null) {
            ViewGroup group = (ViewGroup)root.getChildAt(0);

            LinearLayout line = new LinearLayout(context);
            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            line.setOrientation(LinearLayout.VERTICAL);

            // Must come before adding group to line, since a view may have only one parent and
            // addView would otherwise throw.
            root.removeAllViews();

            group.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            line.addView(group);

            if (group != null) {
                View view = context.getLayoutInflater().inflate(R.layout.bottom_banner_ad, null);
                line.addView(view, line.getChildCount());
                ret = view;
            }

            root.addView(line);
        }

        return ret;
    }






    /**
     * Appends the banner as the last child of the decor's first child without wrapping it; where
     * it appears depends on that container's layout.
     */
    public static View getAdsContainer(Activity context) {
        View ret = null;
        ViewGroup root = (ViewGroup)context.getWindow().getDecorView();
        if (root != null) {
            ViewGroup group = (ViewGroup)root.getChildAt(0);

            if (group != null) {
                View view = context.getLayoutInflater().inflate(R.layout.bottom_banner_ad, null);
                group.addView(view, group.getChildCount());
                ret = view;
            }
        }

        return ret;
    }

}
