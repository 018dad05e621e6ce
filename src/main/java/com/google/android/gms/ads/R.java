package com.google.android.gms.ads;

public final class R {
    public static final class attr {
        public static final int adSize = 2130772015;
        public static final int adSizes = 2130772016;
        public static final int adUnitId = 2130772017;
        public static final int circleCrop = 2130772074;
        public static final int imageAspectRatio = 2130772073;
        public static final int imageAspectRatioAdjust = 2130772072;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 2131427369;
        public static final int common_signin_btn_dark_text_default = 2131427370;
        public static final int common_signin_btn_dark_text_disabled = 2131427371;
        public static final int common_signin_btn_dark_text_focused = 2131427372;
        public static final int common_signin_btn_dark_text_pressed = 2131427373;
        public static final int common_signin_btn_default_background = 2131427374;
        public static final int common_signin_btn_light_text_default = 2131427375;
        public static final int common_signin_btn_light_text_disabled = 2131427376;
        public static final int common_signin_btn_light_text_focused = 2131427377;
        public static final int common_signin_btn_light_text_pressed = 2131427378;
        public static final int common_signin_btn_text_dark = 2131427439;
        public static final int common_signin_btn_text_light = 2131427440;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837760;
        public static final int common_ic_googleplayservices = 2130837761;
        public static final int common_signin_btn_icon_dark = 2130837762;
        public static final int common_signin_btn_icon_disabled_dark = 2130837763;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837764;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837765;
        public static final int common_signin_btn_icon_disabled_light = 2130837766;
        public static final int common_signin_btn_icon_focus_dark = 2130837767;
        public static final int common_signin_btn_icon_focus_light = 2130837768;
        public static final int common_signin_btn_icon_light = 2130837769;
        public static final int common_signin_btn_icon_normal_dark = 2130837770;
        public static final int common_signin_btn_icon_normal_light = 2130837771;
        public static final int common_signin_btn_icon_pressed_dark = 2130837772;
        public static final int common_signin_btn_icon_pressed_light = 2130837773;
        public static final int common_signin_btn_text_dark = 2130837774;
        public static final int common_signin_btn_text_disabled_dark = 2130837775;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837776;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837777;
        public static final int common_signin_btn_text_disabled_light = 2130837778;
        public static final int common_signin_btn_text_focus_dark = 2130837779;
        public static final int common_signin_btn_text_focus_light = 2130837780;
        public static final int common_signin_btn_text_light = 2130837781;
        public static final int common_signin_btn_text_normal_dark = 2130837782;
        public static final int common_signin_btn_text_normal_light = 2130837783;
        public static final int common_signin_btn_text_pressed_dark = 2130837784;
        public static final int common_signin_btn_text_pressed_light = 2130837785;
        public static final int ic_plusone_medium_off_client = 2130837844;
        public static final int ic_plusone_small_off_client = 2130837845;
        public static final int ic_plusone_standard_off_client = 2130837846;
        public static final int ic_plusone_tall_off_client = 2130837847;
    }
    public static final class id {
        public static final int adjust_height = 2131492901;
        public static final int adjust_width = 2131492902;
        public static final int none = 2131492880;
        public static final int normal = 2131492876;
        public static final int wrap_content = 2131492908;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131361796;
    }
    public static final class raw {
        public static final int gtm_analytics = 2131034113;
    }
    public static final class string {
        public static final int accept = 2131099727;
        public static final int common_android_wear_notification_needs_update_text = 2131099682;
        public static final int common_android_wear_update_text = 2131099683;
        public static final int common_android_wear_update_title = 2131099684;
        public static final int common_google_play_services_enable_button = 2131099685;
        public static final int common_google_play_services_enable_text = 2131099686;
        public static final int common_google_play_services_enable_title = 2131099687;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131099688;
        public static final int common_google_play_services_install_button = 2131099689;
        public static final int common_google_play_services_install_text_phone = 2131099690;
        public static final int common_google_play_services_install_text_tablet = 2131099691;
        public static final int common_google_play_services_install_title = 2131099692;
        public static final int common_google_play_services_invalid_account_text = 2131099693;
        public static final int common_google_play_services_invalid_account_title = 2131099694;
        public static final int common_google_play_services_needs_enabling_title = 2131099695;
        public static final int common_google_play_services_network_error_text = 2131099696;
        public static final int common_google_play_services_network_error_title = 2131099697;
        public static final int common_google_play_services_notification_needs_installation_title = 2131099698;
        public static final int common_google_play_services_notification_needs_update_title = 2131099699;
        public static final int common_google_play_services_notification_ticker = 2131099700;
        public static final int common_google_play_services_sign_in_failed_text = 2131099701;
        public static final int common_google_play_services_sign_in_failed_title = 2131099702;
        public static final int common_google_play_services_unknown_issue = 2131099703;
        public static final int common_google_play_services_unsupported_text = 2131099704;
        public static final int common_google_play_services_unsupported_title = 2131099705;
        public static final int common_google_play_services_update_button = 2131099706;
        public static final int common_google_play_services_update_text = 2131099707;
        public static final int common_google_play_services_update_title = 2131099708;
        public static final int common_open_on_phone = 2131099709;
        public static final int common_signin_button_text = 2131099710;
        public static final int common_signin_button_text_long = 2131099711;
        public static final int commono_google_play_services_api_unavailable_text = 2131099712;
        public static final int create_calendar_message = 2131099744;
        public static final int create_calendar_title = 2131099745;
        public static final int decline = 2131099746;
        public static final int store_picture_message = 2131099846;
        public static final int store_picture_title = 2131099847;
    }
    public static final class style {
        public static final int Theme_IAPTheme = 2131230991;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {2130772015, 2130772016, 2130772017};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {2130772072, 2130772073, 2130772074};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }
}
