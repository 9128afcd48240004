package com.lantavel.common.remotemodule.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.utilsmodule.InstallUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Decodes the content server's answers.
 */
public class RemoteRawDecoder {

    /**
     * Appends the "themes" entries of a theme list answer; entries whose package is installed are
     * marked installed, the one equal to currentPkg is marked used. A null or malformed answer
     * adds nothing.
     */
    public static void decodeThemeListRaw(ArrayList<ThemeInfo> out, JSONObject json, Context context,
            String currentPkg) {
        if (out == null || json == null) {
            return;
        }
        ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();
        try {
            JSONArray array = json.getJSONArray("themes");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ThemeInfo info = new ThemeInfo(item.getString("preview"), item.getString("pkg"),
                        item.getString("name"));
                info.mKeyBgStyle = item.optInt("key_bg_style");
                info.mKeyTextColor = item.optInt("key_text_color");
                info.mIconColor = item.optInt("icon_color");
                info.mInstalled = context != null && InstallUtils.isApkInstalled(context, info.mPkgName);
                info.mUsed = TextUtils.equals(info.mPkgName, currentPkg);
                themes.add(info);
            }
        } catch (JSONException e) {
            return;
        }
        out.addAll(themes);
    }
}
