/*
 * Turns app and ad activity into analytics events. Each onEvent method builds a fresh
 * String-to-String HashMap from its arguments and from a few derived values, then passes it to
 * AnalyticWrapper.event with either a fixed event name from the constants or a name the caller
 * supplies. The derived values are the user-day count and country from AnalyticWrapper, the app
 * version, the stored theme name and the device id. The only state shared between calls is the
 * cached device id held in androidId. The methods need no call order and can be called
 * independently from anywhere that has a Context.
 */
package com.talmetec.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class UpdateEventUtils {
    /**
     * Each constant is an event name that becomes the first argument to AnalyticWrapper.event; the
     * keys inside each event's map are string literals in the methods below, so a key must match
     * what reports expect.
     */
    private static final String CLICK_WALLPAPER_SWITCH = "click_wallpaper";
    private static final String CLICK_THEME_SWITCH = "click_theme";
    private static final String CLICK_COLORTHEME_SWITCH = "click_colortheme";
    private static final String CLICK_FONT_SWITCH = "click_font";
    private static final String CLICK_EMOJI_SWITCH = "click_emoji_switch_ex";
    private static final String CLICK_QUICK_MENU = "click_quick_menu";
    private static final String CLICK_QUICKENTRY = "click_quickentry";
    /**
     * CLICK_THEME holds the same string as CLICK_THEME_SWITCH. Every theme method in this class
     * therefore reports under "click_theme", and the events differ only by the keys they carry:
     * "where", "theme"/"type", "gotheme"/"pkg", or "theme" alone.
     */
    private static final String CLICK_THEME = "click_theme";
    private static final String CLICK_BUY_PRO = "click_buy_pro";
    private static final String BUY_PRO = "buy_pro";
    private static final String CHECK_LICENSE = "check_license";
    private static final String AUTO_CLEANSETTING = "auto_clean_setting";
    private static final String OPEN_THEME = "open_theme";
    private static final String KEYBOARD_ADS_DETAIL = "keyboard_ads_detail";
    private static final String PUBAD_LOADADS_TIME = "pubads_loadads_time";
    private static final String PUBAD_LOADFINALURL_TIME = "pubads_loadfinalurl_time";
    private static final String PUBAD_CLICKADS = "pubads_clickads";

    private static final String OPEN_EMOJI = "open_emoji_keyboard";
    private static final String OPEN_KEYBOARD = "open_keyboard";
    private static final String LOAD_YHADS_DETAIL = "load_yhads_detail";
    private static final String LOADING_YHADS_DETAIL = "loading_yhads_detail";
    private static final String CLICK_YHADS_DETAIL = "click_yhads_detail";
    private static final String GOT_YHADS_DETAIL = "got_yhads_detail";
    private static final String SETING_CLICK = "settings_click";
    private static final String BUBBLE_CHANGE = "bubble_change";
    private static final String POPUP_ALERT = "popup_license_alert";
    private static final String POPUP_NEWS = "popup_news";
    private static final String CLICK_SUGGEST_YHADS = "click_suggest_yhads";
    private static final String CLICK_SUGGEST_YHADS_V2 = "click_suggest_yhads_v2";
    private static final String CLICK_QUICKMENU_GIFT_YHADS = "click_quickmenu_gift_yhads";
    private static final String CLICK_QUICKMENU_ICON_YHADS = "click_quickmenu_icon_yhads";
    private static final String CLICK_SUGGEST_MORE = "click_suggest_more";
    private static final String CLICK_SUGGEST = "click_suggest";
    private static final String ONCREATE_YHADS_DETAIL = "oncreate_yhads_detail";
    private static final String CLICK_SETTING_ITEM = "click_setting_item";
    private static final String CLICK_TREEITEM = "click_treeitem";
    private static final String OPEN_SETTING = "open_setting_activity";
    private static final String ADS_SHOW_FULLADS_DETAIL = "show_fullads_detail";
    private static final String ADS_SHOW_EMOJIADS_DETAIL = "show_emojiads_detail";
    private static final String ADS_SHOW_WITHOUTPLAY = "showads_withoutplay";
    private static final String NOT_DEFAULTAPP = "not_default_app";
    private static final String NO_LICENSED = "no_licensed";
    private static final String LEAKCANARY_INFO = "leakcanary_info";
    private static final String OPEN_THEME_ACTIVITY = "open_theme_activity";
    private static final String OPEN_APP_ACTIVITY = "open_app_activity";
    private static final String POPUP_EXIT_ADS = "popup_exit_ads";
    private static final String YHADS_CLICK_REFRESH = "click_refresh_yhads";
    private static final String YHADS_CLICK_REFRESHLATIN = "click_refresh_latin";
    private static final String LOAD_YHADS_FINALURL = "load_yhads_finalurl";
    private static final String EMOJI_INSTALL = "emoji_install";
    private static final String EMOJI_INSTALL_V2 = "emoji_install_v2";

    /**
     * Device id cache filled lazily by getAndroidIdString and kept for the life of the process. It
     * stays null, and the lookup is retried on the next call, when the lookup throws or yields
     * null.
     */
    private static String androidId = null;

    public static void onEventChangeBubble(Context context, String status) {
        HashMap<String, String> m = new HashMap<>();
        // The user id comes from the cached device id and may be null. HashMap accepts a null
        // value, so the event is still sent.
        m.put("userid", getAndroidIdString(context));
        m.put("status", status);
        AnalyticWrapper.event(context, BUBBLE_CHANGE, m);
    }

    public static void onEventOpenEmoji(Context context, String where, String status) {
        HashMap<String, String> m = new HashMap<>();
        m.put("where", where);
        // The status argument is reported under the key "action", not "status".
        m.put("action", status);
        AnalyticWrapper.event(context, OPEN_EMOJI, m);
    }

    public static void onEventOpenKeyboard(Context context, String editorinfo) {
        HashMap<String, String> m = new HashMap<>();
        m.put("where", editorinfo);
        // String concatenation turns the user-day value into text. The key "county" is spelled as
        // written and carries AnalyticWrapper.getCountry, so queries must use this key for this
        // event.
        m.put("userdays", "" + AnalyticWrapper.getUserDays(context));
        m.put("county", AnalyticWrapper.getCountry(context));
        AnalyticWrapper.event(context, OPEN_KEYBOARD, m);
    }

    /**
     * The license and popup events carry only the device id, so they tell reports which device saw
     * the state, with no other context.
     */
    public static void onEventNotlicense(Context context) {
        HashMap<String, String> m = new HashMap<>();
        m.put("userid", getAndroidIdString(context));
        AnalyticWrapper.event(context, NO_LICENSED, m);
    }

    public static void onEventPopupAlert(Context context) {
        HashMap<String, String> m = new HashMap<>();
        m.put("userid", getAndroidIdString(context));
        AnalyticWrapper.event(context, POPUP_ALERT, m);
    }

    public static void onEventPopupNews(Context context) {
        HashMap<String, String> m = new HashMap<>();
        m.put("userid", getAndroidIdString(context));
        AnalyticWrapper.event(context, POPUP_NEWS, m);
    }

    public static void onEventClickSuggestYhAds(Context context, String postion, String pkg, String title) {
        HashMap<String, String> m = new HashMap<>();
        m.put("position", postion);
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        // TextUtils.isEmpty is true for both null and "", so title and pkg are left out of the map
        // in either case, while position is put even when it is null.
        if (!TextUtils.isEmpty(title)) {
            m.put("title", title);
        }
        if (!TextUtils.isEmpty(pkg)) {
            m.put("pkg", pkg);
        }
        AnalyticWrapper.event(context, CLICK_SUGGEST_YHADS, m);
    }

    /**
     * Unlike the first version, title is put unconditionally here, so a null or empty title still
     * appears as a key; only pkg is optional.
     */
    public static void onEventClickSuggestYhAdsV2(Context context, String postion, String pkg, String title) {
        HashMap<String, String> m = new HashMap<>();
        m.put("position", postion);
        m.put("title", title);
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        if (!TextUtils.isEmpty(pkg)) {
            m.put("pkg", pkg);
        }
        AnalyticWrapper.event(context, CLICK_SUGGEST_YHADS_V2, m);
    }

    /**
     * The quick-menu icon and gift methods fill the same keys and differ only in event name, so
     * the name alone tells the two entry points apart.
     */
    public static void onEventClickQuickMenuIconYhAds(Context context, String postion, String pkg, String title) {
        HashMap<String, String> m = new HashMap<>();
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        m.put("position", postion);
        m.put("title", title);
        if (!TextUtils.isEmpty(pkg)) {
            m.put("pkg", pkg);
        }
        AnalyticWrapper.event(context, CLICK_QUICKMENU_ICON_YHADS, m);
    }

    public static void onEventClickQuickMenuGiftYhAds(Context context, String postion, String pkg, String title) {
        HashMap<String, String> m = new HashMap<>();
        m.put("position", postion);
        m.put("title", title);
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        if (!TextUtils.isEmpty(pkg)) {
            m.put("pkg", pkg);
        }
        AnalyticWrapper.event(context, CLICK_QUICKMENU_GIFT_YHADS, m);
    }

    public static void onEventClickSuggestMore(Context context, String postion, String pkg) {
        HashMap<String, String> m = new HashMap<>();
        m.put("position", postion);
        // Only pkg is optional; position and newusedays are always present in this event.
        if (!TextUtils.isEmpty(pkg)) {
            m.put("pkg", pkg);
        }
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        AnalyticWrapper.event(context, CLICK_SUGGEST_MORE, m);
    }

    public static void onEventClickSuggest(Context context, String pkg, String where) {
        HashMap<String, String> m = new HashMap<>();
        m.put("where", where);
        // The pkg argument is reported under the key "status", so reports read the package from
        // "status" for this event.
        m.put("status", pkg);
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        AnalyticWrapper.event(context, CLICK_SUGGEST, m);
    }

    public static void onEventClickEmojiSwitch(Context context, String imgpkg, String bgpkg, String color) {
        HashMap<String, String> m = new HashMap<>();
        // Arguments map to keys by position: imgpkg to "theme", bgpkg to "emojistyle" and color to
        // "status".
        m.put("theme", imgpkg);
        m.put("emojistyle", bgpkg);
        m.put("status" ,color);
        AnalyticWrapper.event(context, CLICK_EMOJI_SWITCH, m);
    }

    public static void onEventClickBuyPro(Context context, String status) {
        HashMap<String, String> m = new HashMap<>();
        m.put("status", status);
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        AnalyticWrapper.event(context, CLICK_BUY_PRO, m);
    }

    public static void onEventBuyPro(Context context, String status, String where) {
        HashMap<String, String> m = new HashMap<>();
        m.put("status", status);
        m.put("where", where);
        // getAppVersionName returns "" when the package lookup throws, so a failed lookup still
        // sends the event with an empty version.
        m.put("version", getAppVersionName(context));
        AnalyticWrapper.event(context, BUY_PRO, m);
    }

    /**
     * Same event name as onEventBuyPro with one extra key; the msg argument is stored under
     * "date". Consumers of "buy_pro" must therefore tolerate events both with and without that
     * key.
     */
    public static void onEventBuyProEx(Context context, String status, String where, String msg) {
        HashMap<String, String> m = new HashMap<>();
        m.put("status", status);
        m.put("where", where);
        m.put("date", msg);
        m.put("version", getAppVersionName(context));
        AnalyticWrapper.event(context, BUY_PRO, m);
    }

    public static void onEventCheckLicense(Context context, String status) {
        HashMap<String, String> m = new HashMap<>();
        m.put("userid", getAndroidIdString(context));
        m.put("status", status);
        AnalyticWrapper.event(context, CHECK_LICENSE, m);
    }

    public static void onEventOpenTheme(Context context, String item) {
        HashMap<String, String> m = new HashMap<>();
        m.put("where", item);
        AnalyticWrapper.event(context, OPEN_THEME, m);
    }

    public static void onEventClickTheme(Context context, String item) {
        HashMap<String, String> m = new HashMap<>();
        m.put("where", item);
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        AnalyticWrapper.event(context, CLICK_THEME, m);
    }

    public static void onEventSettingsClick(Context context, String item) {
        HashMap<String, String> m = new HashMap<>();
        // The language comes from the current resource configuration, so it follows the app's
        // active locale rather than an argument.
        String languageCode = context.getResources().getConfiguration().locale.getLanguage();
        m.put("language", languageCode);
        // Title is kept only for languages whose code contains "en". For example, "en" yields
        // language, title and newusedays, while "fr" yields only language and newusedays, so
        // titles in other languages never reach this event.
        if (languageCode.contains("en")) {
            m.put("title", item);
        }
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        // Reports under "click_setting_item", not under SETING_CLICK.
        AnalyticWrapper.event(context, CLICK_SETTING_ITEM, m);
    }

    public static void onEventClickThemeSwitch(Context context, String theme, String item) {
        HashMap<String, String> m = new HashMap<>();
        m.put("theme", theme);
        m.put("type", item);
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        AnalyticWrapper.event(context, CLICK_THEME, m);
    }

    public static void onEventClickGoThemeSwitch(Context context, String theme, String pkg) {
        HashMap<String, String> m = new HashMap<>();
        m.put("gotheme", theme);
        m.put("pkg", pkg);
        // The type is fixed to "online" so these events can be separated from
        // onEventClickThemeSwitch, which takes its type from the caller under the same event name.
        m.put("type", "online");
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        AnalyticWrapper.event(context, CLICK_THEME, m);
    }

    public static void onEventClickWallpaperSwitch(Context context, String item) {
        HashMap<String, String> m = new HashMap<>();
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        m.put("key", item);
        AnalyticWrapper.event(context, CLICK_WALLPAPER_SWITCH, m);
    }

    public static void onEventClickFirstEntry(Context context, String item) {
        HashMap<String, String> m = new HashMap<>();
        m.put("title", item);
        AnalyticWrapper.event(context, CLICK_QUICKENTRY, m);
    }

    //second, buy
    public static void onEventKeyboardAdsDetail(Context context, String second, String buy) {
        HashMap<String, String> m = new HashMap<>();
        m.put("second", second);
        m.put("buy", buy);
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        AnalyticWrapper.event(context, KEYBOARD_ADS_DETAIL, m);
    }

    public static void onEventClickQuickMenu(Context context, String item) {
        HashMap<String, String> m = new HashMap<>();
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        m.put("newtitle", item);
        AnalyticWrapper.event(context, CLICK_QUICK_MENU, m);
    }

    //font,type
    public static void onEventClickFontSwitch(Context context, String font, String type) {
        HashMap<String, String> m = new HashMap<>();
        m.put("font", font);
        m.put("type", type);
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        AnalyticWrapper.event(context, CLICK_FONT_SWITCH, m);
    }

    public static void onEventClickFontSwitch(Context context, String font) {
        HashMap<String, String> m = new HashMap<>();
        m.put("font", font);
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        AnalyticWrapper.event(context, CLICK_FONT_SWITCH, m);
    }

    /**
     * Both color-theme methods report "click_colortheme" but use different keys, "themename" and
     * "customitem", so a report can tell built-in names from custom items by which key is present.
     */
    public static void onEventClickColorThemeSwitch(Context context, String theme) {
        HashMap<String, String> m = new HashMap<>();
        m.put("themename", theme);
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        AnalyticWrapper.event(context, CLICK_COLORTHEME_SWITCH, m);
    }

    public static void onEventClickColorThemeSwitchEx(Context context, String theme) {
        HashMap<String, String> m = new HashMap<>();
        m.put("customitem", theme);
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        AnalyticWrapper.event(context, CLICK_COLORTHEME_SWITCH, m);
    }

    public static void onEventShowadsWithoutPlay(Context context, String item) {
        HashMap<String, String> m = new HashMap<>();
        m.put("googleplay", item);
        AnalyticWrapper.event(context, ADS_SHOW_WITHOUTPLAY, m);
    }

    /**
     * Reads the stored theme name from the default shared preferences under "pref_key_theme_name",
     * falling back to "default" when nothing is stored. It feeds the "theme" key of the
     * activity-open events.
     */
    private static String getTheme(Context c) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPref.getString("pref_key_theme_name", "default");
    }

    /**
     * Here "newusedays" takes the caller's item as given, not AnalyticWrapper.getUserDays. The two
     * ad detail methods below do the same, so the caller decides what that key holds.
     */
    public static void onEventOpenSetting(Context context, String item) {
        HashMap<String, String> m = new HashMap<>();
        m.put("newusedays", item);
        AnalyticWrapper.event(context, OPEN_SETTING, m);
    }

    public static void onEventShowadsDetail(Context context, String item, String type) {
        HashMap<String, String> m = new HashMap<>();
        m.put("newusedays", item);
        m.put("position", type);
        AnalyticWrapper.event(context, ADS_SHOW_FULLADS_DETAIL, m);
    }

    public static void onEventShowEmojiAdsDetail(Context context, String item,String type) {
        HashMap<String, String> m = new HashMap<>();
        m.put("newusedays", item);
        m.put("type", type);
        AnalyticWrapper.event(context, ADS_SHOW_EMOJIADS_DETAIL, m);
    }

    public static void onEventClickTreeItem(Context context, String item) {
        HashMap<String, String> m = new HashMap<>();
        m.put("title", item);
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        AnalyticWrapper.event(context, CLICK_TREEITEM, m);
    }

    /**
     * The two Ex variants report under the same "click_treeitem" event as onEventClickTreeItem but
     * take the language from the caller and omit newusedays. Ex2 uses "titleother" so its titles
     * land apart from "title".
     */
    public static void onEventClickTreeItemEx(Context context, String item, String language) {
        HashMap<String, String> m = new HashMap<>();
        m.put("title", item);
        m.put("language", language);
        AnalyticWrapper.event(context, CLICK_TREEITEM, m);
    }

    public static void onEventClickTreeItemEx2(Context context, String item, String language) {
        HashMap<String, String> m = new HashMap<>();
        m.put("titleother", item);
        m.put("language", language);
        AnalyticWrapper.event(context, CLICK_TREEITEM, m);
    }

    /**
     * Generic event where the caller supplies the event name and the single value goes under
     * "status".
     */
    public static void onEventUpload(Context context, String key, String value) {
        HashMap<String, String> m = new HashMap<>();
        m.put("status", value);
        AnalyticWrapper.event(context, key, m);
    }

    /**
     * Sends exactly one caller-named pair. A null name becomes a null key, which HashMap allows.
     */
    public static void onEventUploadEx1(Context context, String key, String name, String value) {
        HashMap<String, String> m = new HashMap<>();
        m.put(name, value);
        AnalyticWrapper.event(context, key, m);
    }

    public static void onEventUploadEx(Context context, String key, String name1, String name2, String value1, String value2) {
        HashMap<String, String> m = new HashMap<>();
        // Each pair is added only when its name is non-empty, so a null name throws
        // NullPointerException before anything is sent. If both names are "", the event is sent
        // with an empty map.
        if (name1.length() > 0) {
            m.put(name1, value1);
        }
        if (name2.length() > 0) {
            m.put(name2, value2);
        }
        AnalyticWrapper.event(context, key, m);
    }

    public static void onEventPubnativeLoadAds(Context context, String time, String title,String marketurl) {
        HashMap<String, String> m = new HashMap<>();
        m.put("loadtime", time);
        // The market URL is stored under the key "pkg", not under a URL key.
        m.put("pkg", marketurl);
        m.put("title", title);
        AnalyticWrapper.event(context, PUBAD_LOADADS_TIME, m);
    }

    public static void onEventPubnativeClickAds(Context context, String title,String market) {
        HashMap<String, String> m = new HashMap<>();
        m.put("pkg", market);
        m.put("title", title);
        AnalyticWrapper.event(context, PUBAD_CLICKADS, m);
    }

    public static void onEventPubnativeLoadFinalurl(Context context, String time, String finalurl, String title,String pkg,String status) {
        HashMap<String, String> m = new HashMap<>();
        m.put("loadtime", time);
        m.put("status", status);
        // The raw final URL is stored even when null; only the derived referrer flag is guarded.
        m.put("url", finalurl);
        if (!TextUtils.isEmpty(finalurl)) {
            if (finalurl.contains("referrer")) {
                m.put("referrer", "true");
            } else {
                m.put("referrer", "false");
            }
        } else {
            m.put("referrer", "false");
        }
        m.put("pkg", pkg);
        m.put("title", title);
        AnalyticWrapper.event(context, PUBAD_LOADFINALURL_TIME, m);
    }

    /**
     * The caller names the event. Every such event gets the app version plus one free-form "extra"
     * value.
     */
    public static void onEventCustom(Context context, String eventname, String param) {
        HashMap<String, String> m = new HashMap<>();
        m.put("version", getAppVersionName(context));
        m.put("extra", param);
        AnalyticWrapper.event(context, eventname, m);
    }

    public static void onEventUploadLeak(Context context, String leakInfo) {
        HashMap<String, String> m = new HashMap<>();
        m.put("leak", leakInfo);
        AnalyticWrapper.event(context, LEAKCANARY_INFO, m);
    }

    public static void onEventLoadingYhAds(Context context, String item) {
        HashMap<String, String> m = new HashMap<>();
        m.put("pkg", item);
        AnalyticWrapper.event(context, LOADING_YHADS_DETAIL, m);
    }

    /**
     * The URL, short URL, referrer and type are passed as given, and the country comes from
     * AnalyticWrapper rather than from an argument.
     */
    public static void onEventLoadFinalYhAds(Context context, String item, String shorturl, String referer,String type) {
        HashMap<String, String> m = new HashMap<>();
        m.put("url", item);
        m.put("shorturl", shorturl);
        m.put("referrer", referer);
        m.put("type", type);
        m.put("country", AnalyticWrapper.getCountry(context));
        // The name is written as a literal here; it is the same string as LOAD_YHADS_FINALURL.
        AnalyticWrapper.event(context, "load_yhads_finalurl", m);

        // After sending, the final URL is handed to sentUrlRecordEvent under the same event name.
        sentUrlRecordEvent("load_yhads_finalurl",item);
    }

    // cc is appended to the event name as a suffix
    public static void onEventLoadYhAds(Context context, String item, String sec, String pkg, String bid, String status,String cc,String pos) {
        HashMap<String, String> m = new HashMap<>();
        m.put("seconds", sec);
        m.put("marketurl", item);
        m.put("pkg", pkg);
        m.put("bid", bid);
        m.put("status", status);
        // Position is added only when non-empty; the other five keys are put even if null.
        if (!TextUtils.isEmpty(pos)) {
            m.put("position", pos);
        }

        // The load details are also written to logcat at error level under the method's name
        // before the event is sent.
        Log.e("onEventLoadYhAds", "pkg:" + pkg + "\nmarketurl:" + item + "\nsec:" + sec + "\nbid:" + bid + "\nstatus:" + status + "\n");
        // With cc "_us" the event is named "load_yhads_detail_us". With cc "" the base name is
        // used. With null, string concatenation gives "load_yhads_detailnull", so callers should
        // pass "" rather than null for no suffix.
        AnalyticWrapper.event(context, LOAD_YHADS_DETAIL + cc, m);
        sentUrlRecordEvent("load_yhads_detail",item);
    }

    public static void sentUrlRecordEvent(String eventName,String url){
    }

    /**
     * Two-argument overload using CLICK_THEME_SWITCH, which is the same "click_theme" event as the
     * three-argument form, carrying only "theme".
     */
    public static void onEventClickThemeSwitch(Context context, String status) {
        HashMap<String, String> m = new HashMap<>();
        m.put("theme", status);
        AnalyticWrapper.event(context, CLICK_THEME_SWITCH, m);
    }

    public static void onEventEmojiInstall(Context context, String auto, String pkg) {
        HashMap<String, String> m = new HashMap<>();
        // A null auto becomes "" so the status key always carries a string, while emoji may still
        // be null.
        m.put("status", auto != null ? auto : "");
        m.put("emoji", pkg);
        m.put("usedays", "" + AnalyticWrapper.getUserDays(context));
        AnalyticWrapper.event(context, EMOJI_INSTALL, m);
    }

    /**
     * Same map as onEventEmojiInstall, sent under "emoji_install_v2", so the two versions can be
     * counted separately.
     */
    public static void onEventEmojiInstallV2(Context context, String auto, String pkg) {
        HashMap<String, String> m = new HashMap<>();
        m.put("status", auto != null ? auto : "");
        m.put("emoji", pkg);
        m.put("usedays", "" + AnalyticWrapper.getUserDays(context));
        AnalyticWrapper.event(context, EMOJI_INSTALL_V2, m);
    }

    public static void onEventOpenActivity(Context context, String item) {
        HashMap<String, String> m = new HashMap<>();
        // The key is spelled "postion" as written and shared with onEventOpenThemeActivity, so
        // reports must use that spelling.
        m.put("postion", item);
        m.put("userday", "" + AnalyticWrapper.getUserDays(context));
        m.put("country", AnalyticWrapper.getCountry(context));
        m.put("theme", getTheme(context));
        // "installeddate" is the value AnalyticWrapper.getUserDay returns for this app's own
        // package name, converted to text.
        m.put("installeddate", "" + AnalyticWrapper.getUserDay(context, context.getPackageName()));
        AnalyticWrapper.event(context, OPEN_APP_ACTIVITY, m);
    }

    /**
     * Same keys as onEventOpenActivity except "installeddate", reported under
     * "open_theme_activity".
     */
    public static void onEventOpenThemeActivity(Context context, String item) {
        HashMap<String, String> m = new HashMap<>();
        m.put("postion", item);
        m.put("userday", "" + AnalyticWrapper.getUserDays(context));
        m.put("country", AnalyticWrapper.getCountry(context));
        m.put("theme", getTheme(context));
        AnalyticWrapper.event(context, OPEN_THEME_ACTIVITY, m);
    }

    public static void onEventOnRefresh(Context context, String item, String pos) {
        HashMap<String, String> m = new HashMap<>();
        // The item argument is reported as "country". Position is optional, using the same empty
        // check as the other ad events.
        m.put("country", item);
        if (!TextUtils.isEmpty(pos)) {
            m.put("position", pos);
        }
        AnalyticWrapper.event(context, YHADS_CLICK_REFRESH, m);
    }

    public static void onEventOnRefreshLatin(Context context, String item, String status) {
        HashMap<String, String> m = new HashMap<>();
        m.put("country", item);
        // Unlike onEventOnRefresh, this event carries the user-day count and a status and has no
        // position.
        m.put("newusedays", "" + AnalyticWrapper.getUserDays(context));
        m.put("status", status);
        AnalyticWrapper.event(context, YHADS_CLICK_REFRESHLATIN, m);
    }

    public static void onEventOnCreate(Context context, String item, String pos) {
        HashMap<String, String> m = new HashMap<>();
        // Same shape as onEventOnRefresh but reported under "oncreate_yhads_detail".
        m.put("country", item);
        if (!TextUtils.isEmpty(pos)) {
            m.put("position", pos);
        }
        AnalyticWrapper.event(context, ONCREATE_YHADS_DETAIL, m);
    }


    public static void onEventGotAdsOver(Context context, String pkg, String bid, String sec, String prele, String country,String pos) {
        HashMap<String, String> m = new HashMap<>();
        m.put("pkg", pkg);
        m.put("bid", bid);
        m.put("sec", sec);
        // The prele argument is reported under "preload", and the country is taken from the caller
        // rather than from AnalyticWrapper.
        m.put("preload", prele);
        m.put("country", country);
        if (!TextUtils.isEmpty(pos)) {
            m.put("position", pos);
        }
        Log.e("onEventGotAdsOver", "pkg:" + pkg + "\nsec:" + sec + "\nbid:" + bid + "\npreload:" + prele + "\n");
        AnalyticWrapper.event(context, GOT_YHADS_DETAIL, m);
        // The package name, not a URL, is passed as the second argument to sentUrlRecordEvent for
        // this event.
        sentUrlRecordEvent("got_yhads_detail",pkg);
    }

    public static void onEventClickYhAds(Context context, String pkg, String sec, String bid, String status, String cc, String url,String pos) {
        HashMap<String, String> m = new HashMap<>();
        m.put("pkg", pkg);
        m.put("sec", sec);
        m.put("bid", bid);
        m.put("status", status);
        // The cc argument is reported as "country" here, whereas onEventLoadYhAds uses cc as an
        // event name suffix.
        m.put("country", cc);
        m.put("url", url);
        if (!TextUtils.isEmpty(pos)) {
            m.put("position", pos);
        }
        Log.e("onEventClickYhAds", "pkg:" + pkg + "\nsec:" + sec + "\nbid:" + bid + "\ncc:" + cc + "\nstatus:" + status + "\n");
        AnalyticWrapper.event(context, CLICK_YHADS_DETAIL, m);
        // The clicked URL is passed to sentUrlRecordEvent after the analytics event is sent.
        sentUrlRecordEvent("click_yhads_detail",url);
    }

    public static void onEventPopupExitAds(Context context, String info) {
        HashMap<String, String> m = new HashMap<>();
        // The info argument is sent under "resolution" in the exit-ad popup event.
        m.put("resolution", info);
        AnalyticWrapper.event(context, POPUP_EXIT_ADS, m);
    }

    public static String getAndroidIdString(Context cxt) {
        // A non-null cached id is returned without touching the content resolver. Only a null
        // cache triggers a lookup, so a device that yields null is queried on every call.
        if (androidId == null) {
            try {
                // Any exception is swallowed, leaving androidId null, and callers put that null
                // straight into their maps.
                androidId = Settings.System.getString(cxt.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                //ignore
            }
        }
        return androidId;
    }

    public static String getAppVersionName(Context context) {
        // "" is what the method returns when getPackageInfo throws, so callers never see the
        // exception.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flag 0 requests the basic package info without extra sections, which is enough to
            // read versionName.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

}
