package android.googleservice.v9.module;

public final class R {
	public static final class string {
		public static final int accept = 2131492883;
		public static final int common_google_play_services_enable_button = 2131492892;
		public static final int common_google_play_services_enable_text = 2131492893;
		public static final int common_google_play_services_enable_title = 2131492894;
		public static final int common_google_play_services_install_button = 2131492895;
		public static final int common_google_play_services_install_text = 2131492896;
		public static final int common_google_play_services_install_title = 2131492897;
		public static final int common_google_play_services_notification_ticker = 2131492898;
		public static final int common_google_play_services_unknown_issue = 2131492899;
		public static final int common_google_play_services_unsupported_text = 2131492900;
		public static final int common_google_play_services_update_button = 2131492901;
		public static final int common_google_play_services_update_text = 2131492902;
		public static final int common_google_play_services_update_title = 2131492903;
		public static final int common_google_play_services_updating_text = 2131492904;
		public static final int common_google_play_services_wear_update_text = 2131492905;
		public static final int common_open_on_phone = 2131492906;
		public static final int common_signin_button_text = 2131492907;
		public static final int common_signin_button_text_long = 2131492908;
		public static final int create_calendar_message = 2131492910;
		public static final int create_calendar_title = 2131492911;
		public static final int debug_menu_ad_information = 2131492912;
		public static final int debug_menu_creative_preview = 2131492913;
		public static final int debug_menu_title = 2131492914;
		public static final int debug_menu_troubleshooting = 2131492915;
		public static final int decline = 2131492916;
		public static final int store_picture_message = 2131492964;
		public static final int store_picture_title = 2131492965;

	}

	public static final class styleable {
		public static final int[] AdsAttrs = new int[] { 2130772003, 2130772004,
				2130772005 };
		public static final int[] LoadingImageView = new int[] { 2130772162,
				2130772163, 2130772164 };
		public static final int[] SignInButton = new int[] { 2130772202,
				2130772203, 2130772204 };
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}

	public static final class integer {
		public static final int google_play_services_version = 2131427365;

	}

	public static final class id {
		public static final int adjust_height = 2131361826;
		public static final int adjust_width = 2131361827;
		public static final int auto = 2131361836;
		public static final int dark = 2131361837;
		public static final int icon_only = 2131361833;
		public static final int light = 2131361838;
		public static final int none = 2131361812;
		public static final int standard = 2131361834;
		public static final int wide = 2131361835;
	}

	public static final class drawable {
		public static final int common_full_open_on_phone = 2130837595;
		public static final int common_google_signin_btn_icon_dark = 2130837596;
		public static final int common_google_signin_btn_icon_dark_focused = 2130837597;
		public static final int common_google_signin_btn_icon_dark_normal = 2130837598;
		public static final int common_google_signin_btn_icon_dark_normal_background = 2130837599;
		public static final int common_google_signin_btn_icon_disabled = 2130837600;
		public static final int common_google_signin_btn_icon_light = 2130837601;
		public static final int common_google_signin_btn_icon_light_focused = 2130837602;
		public static final int common_google_signin_btn_icon_light_normal = 2130837603;
		public static final int common_google_signin_btn_icon_light_normal_background = 2130837604;
		public static final int common_google_signin_btn_text_dark = 2130837605;
		public static final int common_google_signin_btn_text_dark_focused = 2130837606;
		public static final int common_google_signin_btn_text_dark_normal = 2130837607;
		public static final int common_google_signin_btn_text_dark_normal_background = 2130837608;
		public static final int common_google_signin_btn_text_disabled = 2130837609;
		public static final int common_google_signin_btn_text_light = 2130837610;
		public static final int common_google_signin_btn_text_light_focused = 2130837611;
		public static final int common_google_signin_btn_text_light_normal = 2130837612;
		public static final int common_google_signin_btn_text_light_normal_background = 2130837613;
		public static final int googleg_disabled_color_18 = 2130837673;
		public static final int googleg_standard_color_18 = 2130837674;
	}

	public static final class color {
		public static final int common_google_signin_btn_text_dark = 2131165450;
		public static final int common_google_signin_btn_text_dark_default = 2131165214;
		public static final int common_google_signin_btn_text_dark_disabled = 2131165215;
		public static final int common_google_signin_btn_text_dark_focused = 2131165216;
		public static final int common_google_signin_btn_text_dark_pressed = 2131165217;
		public static final int common_google_signin_btn_text_light = 2131165451;
		public static final int common_google_signin_btn_text_light_default = 2131165218;
		public static final int common_google_signin_btn_text_light_disabled = 2131165219;
		public static final int common_google_signin_btn_text_light_focused = 2131165220;
		public static final int common_google_signin_btn_text_light_pressed = 2131165221;
		public static final int common_google_signin_btn_tint = 2131165452;
	}

	public static final class style {
		public static final int Theme_IAPTheme = 2131558651;
	}

	public static final class attr {
		public static final int adSize = 2130772003;
		public static final int adSizes = 2130772004;
		public static final int adUnitId = 2130772005;
		public static final int buttonSize = 2130772202;
		public static final int circleCrop = 2130772164;
		public static final int colorScheme = 2130772203;
		public static final int imageAspectRatio = 2130772163;
		public static final int imageAspectRatioAdjust = 2130772162;
		public static final int scopeUris = 2130772204;
	}
}
