package com.lantavel.oneemoji.appres;

public final class R {

    public static final class array {
        public static final int internal_theme_list = 2131034114;
        public static final int keyboard_theme_drawables = 2131034115;
        public static final int keyboard_theme_ids = 2131034116;
        public static final int keyboard_theme_names = 2131034117;
    }

    public static final class color {
        public static final int action_bar_color = 2131165190;
        public static final int category_background_color = 2131165209;
        public static final int color_action_bar_title = 2131165210;
        public static final int drawer_item_background_color_normal = 2131165240;
        public static final int drawer_item_background_color_pressed = 2131165241;
        public static final int drawer_item_text_color_normal = 2131165242;
        public static final int drawer_item_text_color_pressed = 2131165243;
        public static final int drawer_item_text_color_selector = 2131165453;
        public static final int function_grid_view_background = 2131165269;
        public static final int keyboard_drawer_bk_color = 2131165279;
        public static final int keyboard_drawer_click_background = 2131165280;
        public static final int keyboard_drawer_line_color = 2131165281;
        public static final int keyboard_drawer_text_color = 2131165282;
        public static final int keyboard_drawer_text_color2 = 2131165283;
        public static final int keyboard_drawer_text_press_color = 2131165284;
        public static final int new_ads_dialog_btn_background_color = 2131165323;
        public static final int rate_dialog_btn_text_color_normal = 2131165334;
        public static final int rate_dialog_btn_text_color_pressed = 2131165335;
        public static final int rate_dialog_msg_background_line_color = 2131165336;
        public static final int remote_item_title_background_color = 2131165346;
        public static final int remote_theme_item_background = 2131165359;
        public static final int remote_theme_item_line_color = 2131165360;
        public static final int remote_theme_item_title_color_selected = 2131165361;
        public static final int remote_theme_item_title_color_unselected = 2131165362;
        public static final int remote_theme_main_color = 2131165367;
        public static final int settingentry_normal = 2131165378;
        public static final int settingentry_pressed = 2131165379;
        public static final int splash_loading_text_background_color = 2131165381;
        public static final int tab_layout_background = 2131165388;
        public static final int tab_selected_color = 2131165389;
        public static final int tab_unselected_color = 2131165390;
        public static final int theme_background = 2131165391;
        public static final int transparent = 2131165398;
    }

    public static final class dimen {
        public static final int drawer_layout_item_text_size = 2131230816;
        public static final int drawer_layout_logo_size = 2131230817;
        public static final int emoji_hev_item_span_space = 2131230818;
    }

    public static final class drawable {
        public static final int advanced_icon = 2130837583;
        public static final int dlg_check_box_icon = 2130837627;
        public static final int dlg_normal_frame_icon = 2130837628;
        public static final int download_icon_normal = 2130837629;
        public static final int download_icon_pressed = 2130837630;
        public static final int drawer_item_background_color_selector = 2130837631;
        public static final int emoji_icon = 2130837633;
        public static final int emoji_settings_icon = 2130837636;
        public static final int exit_icon = 2130837643;
        public static final int feedback_icon = 2130837645;
        public static final int font_icon = 2130837646;
        public static final int font_settings_icon = 2130837652;
        public static final int gesture_typing_icon = 2130837671;
        public static final int guide_icon = 2130837675;
        public static final int ic_keyboard_icon = 2130837681;
        public static final int ic_logo = 2130837686;
        public static final int languages_icon = 2130837813;
        public static final int menu_icon = 2130837817;
        public static final int more_icon = 2130837833;
        public static final int new_dlg_ok_btn_background = 2130837837;
        public static final int onesms_icon = 2130837846;
        public static final int preferences_icon = 2130837849;
        public static final int rate_icon = 2130837853;
        public static final int return_icon = 2130837899;
        public static final int right_icon_normal = 2130837902;
        public static final int right_icon_pressed = 2130837903;
        public static final int s_app_icon = 2130837904;
        public static final int setting_icon = 2130837906;
        public static final int sound_icon = 2130837910;
        public static final int splash_animator_image_list = 2130837914;
        public static final int splash_background = 2130837915;
        public static final int start_page_01 = 2130837919;
        public static final int start_page_02 = 2130837920;
        public static final int start_page_03 = 2130837921;
        public static final int start_page_04 = 2130837922;
        public static final int start_page_05 = 2130837923;
        public static final int tect_correstion_icon = 2130837946;
        public static final int theme_insall = 2130837949;
        public static final int theme_install_btn_default = 2130837950;
        public static final int theme_install_btn_pressed = 2130837951;
        public static final int theme_keyboard_preview_black_white = 2130837953;
        public static final int theme_keyboard_preview_blue_ray = 2130837954;
        public static final int theme_keyboard_preview_christmas = 2130837955;
        public static final int theme_keyboard_preview_holo_blue = 2130837956;
        public static final int theme_keyboard_preview_holo_white = 2130837957;
        public static final int theme_keyboard_preview_material_dark = 2130837958;
        public static final int theme_keyboard_preview_material_light = 2130837959;
        public static final int theme_keyboard_preview_rainbow = 2130837960;
        public static final int theme_keyboard_preview_white = 2130837961;
        public static final int theme_settings_icon = 2130837962;
        public static final int twitter_emoji_poster = 2130837970;
    }

    public static final class id {
        public static final int loading = 2131361997;
        public static final int splash_animator_image_view = 2131361994;
        public static final int title1 = 2131361995;
        public static final int title2 = 2131361996;
    }

    public static final class layout {
        public static final int fragment_splash = 2130903093;
    }

    public static final class string {
        public static final int app_label = 2131492889;
        public static final int authority = 2131492891;
        public static final int default_metadata_uri = 2131492917;
        public static final int dictionary_pack_client_id = 2131492920;
        public static final int dictionary_pack_metadata_uri = 2131492921;
        public static final int dictionary_pack_settings_activity = 2131492922;
        public static final int keyboard_theme_black_white = 2131492936;
        public static final int keyboard_theme_blue_ray = 2131492937;
        public static final int keyboard_theme_christmas = 2131492938;
        public static final int keyboard_theme_holo_blue = 2131492939;
        public static final int keyboard_theme_holo_white = 2131492940;
        public static final int keyboard_theme_material_dark = 2131492941;
        public static final int keyboard_theme_material_light = 2131492942;
        public static final int keyboard_theme_rainbow = 2131492943;
        public static final int keyboard_theme_white = 2131492944;
        public static final int local_metadata_filename = 2131492945;
        public static final int theme_hint_install_tip = 2131492972;
        public static final int theme_hint_no = 2131492973;
        public static final int theme_hint_title = 2131492974;
        public static final int theme_hint_yes = 2131492975;
    }
}
