package org.brivirel.platform;

public final class R {
    private R() {}

    public static final class anim {
        public static final int activity_close_enter = 2130772012;
        public static final int activity_close_exit = 2130772013;
        public static final int activity_open_enter = 2130772020;
        public static final int activity_open_exit = 2130772021;

        private anim() {}
    }

    public static final class attr {
        public static final int enableFollowSystemForceDarkRank = 2130969771;
        public static final int indicatorColor = 2130970077;
        public static final int indicatorName = 2130970081;
        public static final int maxHeight = 2130970390;
        public static final int maxWidth = 2130970398;
        public static final int minHeight = 2130970405;
        public static final int minWidth = 2130970413;
        public static final int startingWindowTitle = 2130970853;
        public static final int windowPreviewType = 2130971224;
        public static final int windowSnapshotPreviewToken = 2130971225;

        private attr() {}
    }

    public static final class bool {
        public static final int disable_verifier = 2131034120;

        private bool() {}
    }

    public static final class color {
        public static final int anim_loading_line_color = 2131099903;
        public static final int app_icon_disable_filter = 2131099909;
        public static final int colorAccent = 2131099995;
        public static final int colorPrimary = 2131099996;
        public static final int colorPrimaryDark = 2131099997;
        public static final int color_app_item_normal = 2131100112;
        public static final int color_app_item_pressed = 2131100113;
        public static final int color_check_update_msg = 2131100123;
        public static final int color_check_update_title = 2131100124;
        public static final int color_fail_bg = 2131100158;
        public static final int color_fail_message = 2131100159;
        public static final int color_fail_tv = 2131100160;
        public static final int color_flush_text = 2131100166;
        public static final int color_notification_bg = 2131100174;
        public static final int color_notification_split = 2131100175;
        public static final int color_pause_service_dec = 2131100176;
        public static final int color_pause_service_name = 2131100177;
        public static final int color_progressbar = 2131100178;
        public static final int color_snackbar_action = 2131100182;
        public static final int loadingColor = 2131101784;
        public static final int loading_error_btn_color1 = 2131101786;
        public static final int loading_error_btn_color2 = 2131101787;
        public static final int notificationTitleColor = 2131102286;
        public static final int very_dark_gray = 2131102736;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165288;
        public static final int activity_vertical_margin = 2131165300;
        public static final int anim_loading_circle_side = 2131165491;
        public static final int anim_loading_conner_radius = 2131165492;
        public static final int anim_loading_line_height = 2131165493;
        public static final int anim_loading_line_space = 2131165494;
        public static final int anim_loading_line_width = 2131165495;
        public static final int anim_loading_radius = 2131165496;
        public static final int anim_loading_width = 2131165497;
        public static final int text_size_14 = 2131168721;

        private dimen() {}
    }

    public static final class drawable {
        public static final int app = 2131231772;
        public static final int app_offline = 2131231773;
        public static final int app_unavailable = 2131231774;
        public static final int app_unusable = 2131231775;
        public static final int app_unusable_completely = 2131231776;
        public static final int arrow = 2131231777;
        public static final int arrow_dark = 2131231778;
        public static final int back_arrow = 2131231783;
        public static final int big_icon_placeholder = 2131231820;
        public static final int close_airplane_mode = 2131231883;
        public static final int custom_loading_progress = 2131232182;
        public static final int dark_app_offline = 2131232185;
        public static final int dark_app_unavailable = 2131232186;
        public static final int dark_app_unusable = 2131232187;
        public static final int dark_app_unusable_completely = 2131232188;
        public static final int dark_back_arrow = 2131232189;
        public static final int dark_close_airplane_mode = 2131232192;
        public static final int global_back_component_background = 2131232583;
        public static final int global_back_component_icon = 2131232584;
        public static final int ic_disabled = 2131232655;
        public static final int ic_load_fail = 2131232669;
        public static final int ic_no_network = 2131232708;
        public static final int ic_quickapp = 2131232716;
        public static final int loading_error_btn_bg1 = 2131232790;
        public static final int loading_error_btn_bg2 = 2131232791;
        public static final int multi_lines = 2131232881;
        public static final int no_network = 2131232892;
        public static final int notification_back_arrow = 2131232895;
        public static final int open_network = 2131232915;
        public static final int page_not_found = 2131233071;
        public static final int quick_app_center_icon = 2131233133;
        public static final int selector_app_item_info = 2131233180;
        public static final int shape_update = 2131233252;
        public static final int small_icon_placeholder = 2131233267;
        public static final int some_id = 2131233268;
        public static final int splash_loading_bg = 2131233269;
        public static final int splash_loading_dot1 = 2131233270;
        public static final int splash_loading_dot2 = 2131233271;
        public static final int splash_loading_dot3 = 2131233272;
        public static final int stroke_app = 2131233281;
        public static final int stroke_app_dark = 2131233282;
        public static final int vip_quickapp_icon = 2131233610;
        public static final int without_network = 2131233629;

        private drawable() {}
    }

    public static final class id {
        public static final int activity_launcher_page_not_found = 2131296367;
        public static final int anchor = 2131296626;
        public static final int appBarLayout = 2131296637;
        public static final int appName = 2131296639;
        public static final int appNameStub = 2131296640;
        public static final int app_logo = 2131296641;
        public static final int app_name = 2131296642;
        public static final int arrow = 2131296650;
        public static final int backAppIcon = 2131296689;
        public static final int back_area = 2131296692;
        public static final int back_arrow = 2131296693;
        public static final int back_btn = 2131296695;
        public static final int big_game_icon = 2131296745;
        public static final int button1 = 2131296864;
        public static final int button2 = 2131296865;
        public static final int checkbox = 2131296949;
        public static final int circle_progress = 2131296970;
        public static final int click_area = 2131297001;
        public static final int description = 2131297191;
        public static final int error_app_icon = 2131297320;
        public static final int error_app_name = 2131297321;
        public static final int error_btn_bottom = 2131297322;
        public static final int error_btn_top = 2131297323;
        public static final int error_message = 2131297330;
        public static final int game_name = 2131297529;
        public static final int hybrid_view = 2131297622;
        public static final int hybrid_view_pause = 2131297623;
        public static final int icon = 2131297625;
        public static final int image = 2131297650;
        public static final int image_icon = 2131297653;
        public static final int jump_action = 2131297859;
        public static final int ll_content = 2131298003;
        public static final int ll_fail_container = 2131298009;
        public static final int loadingMsg = 2131298045;
        public static final int loading_failed_view = 2131298048;
        public static final int loading_slogan = 2131298053;
        public static final int message = 2131298123;
        public static final int multi_lines = 2131298185;
        public static final int notification_split = 2131298272;
        public static final int progress = 2131298503;
        public static final int progressBar = 2131298504;
        public static final int recycler3 = 2131298588;
        public static final int refresh_btn = 2131298599;
        public static final int setting_toolbar = 2131298887;
        public static final int skip = 2131298909;
        public static final int splash_root = 2131298947;
        public static final int split = 2131298949;
        public static final int title = 2131299173;
        public static final int update_desc_1 = 2131299569;
        public static final int update_desc_2 = 2131299570;
        public static final int url_loading_desc = 2131299579;

        private id() {}
    }

    public static final class integer {
        public static final int anim_loading_duration = 2131361796;

        private integer() {}
    }

    public static final class layout {
        public static final int activity_check_update = 2131492901;
        public static final int activity_launcher_page_not_found_layout = 2131492911;
        public static final int activity_notification = 2131492920;
        public static final int adapter_appiteminfo = 2131492941;
        public static final int app_name_view = 2131493020;
        public static final int dialog_change_permission_custom = 2131493230;
        public static final int fail = 2131493266;
        public static final int global_back_component = 2131493371;
        public static final int loading = 2131493450;
        public static final int loading_nonretriable_fail = 2131493451;
        public static final int loading_retriable_fail = 2131493453;
        public static final int pause_service = 2131493547;
        public static final int splash = 2131493630;
        public static final int update_view = 2131493726;
        public static final int url_jump_loading = 2131493727;

        private layout() {}
    }

    public static final class mipmap {
        public static final int instant_ic_launcher_round = 2131623967;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131886400;
        public static final int banner_bar = 2131886415;
        public static final int btn_nfc = 2131886427;
        public static final int create_shortcut_for_quickapp_center = 2131886580;
        public static final int dlg_permission_always = 2131886644;
        public static final int dlg_permission_change_using = 2131886646;
        public static final int dlg_power_consumption_tip = 2131886653;
        public static final int dlg_shortcut_cancel = 2131886654;
        public static final int dlg_shortcut_message_hapcenter_on_count = 2131886656;
        public static final int dlg_shortcut_message_on_count = 2131886657;
        public static final int dlg_shortcut_message_on_exit = 2131886658;
        public static final int dlg_shortcut_message_on_timing = 2131886659;
        public static final int dlg_shortcut_ok = 2131886660;
        public static final int dlg_shortcut_title = 2131886662;
        public static final int error_app_noavailable = 2131886921;
        public static final int error_flight_mode = 2131886922;
        public static final int error_network_unconnect = 2131886924;
        public static final int error_no_network = 2131886925;
        public static final int error_upgrade = 2131886926;
        public static final int fail_message = 2131886938;
        public static final int go_to_market = 2131887531;
        public static final int go_to_quickapp_center = 2131887535;
        public static final int instant_restart_content = 2131887563;
        public static final int instant_update_again = 2131887564;
        public static final int instant_update_cancel = 2131887565;
        public static final int instant_update_confirm = 2131887566;
        public static final int instant_update_content = 2131887567;
        public static final int instant_update_fail = 2131887568;
        public static final int instant_update_fail_content = 2131887569;
        public static final int instant_update_loading = 2131887570;
        public static final int instant_update_ok = 2131887571;
        public static final int label_quick_game = 2131887588;
        public static final int later = 2131887591;
        public static final int loading_fail_back = 2131887600;
        public static final int loading_fail_btn_continue = 2131887601;
        public static final int loading_fail_btn_reinstall = 2131887602;
        public static final int loading_fail_message_incompatible_platform = 2131887603;
        public static final int loading_fail_message_install_error = 2131887604;
        public static final int loading_fail_message_no_network = 2131887605;
        public static final int loading_fail_message_package_certificate_changed = 2131887606;
        public static final int loading_fail_message_package_unavailable = 2131887607;
        public static final int loading_fail_refresh = 2131887608;
        public static final int loading_message = 2131887610;
        public static final int loading_slogan = 2131887611;
        public static final int lockscreen_bar = 2131887619;
        public static final int mobile = 2131887725;
        public static final int not_allowed_toast = 2131887809;
        public static final int not_allowed_toast_without_simcard = 2131887810;
        public static final int not_enabled = 2131887812;
        public static final int notification_manager = 2131887821;
        public static final int notification_manager2 = 2131887822;
        public static final int notify_bar = 2131887823;
        public static final int pause_service_date_format = 2131887904;
        public static final int pause_service_know = 2131887905;
        public static final int pause_service_message = 2131887906;
        public static final int pause_service_notice = 2131887907;
        public static final int pause_service_tip = 2131887908;
        public static final int pause_service_tip_click = 2131887909;
        public static final int pause_service_title = 2131887910;
        public static final int permission_key = 2131887987;
        public static final int platform_need_update = 2131888038;
        public static final int quick_app_name = 2131888107;
        public static final int quickapp_offline = 2131888114;
        public static final int quickapp_unusable = 2131888118;
        public static final int quickapp_unusable_compeletely = 2131888119;
        public static final int see_more_quickapps = 2131888233;
        public static final int start_error_message1 = 2131888366;
        public static final int start_error_message2 = 2131888367;
        public static final int statusbar_bar = 2131888376;
        public static final int tap_to_retry = 2131888671;
        public static final int unfreeze_agree = 2131888749;
        public static final int unfreeze_cancle = 2131888750;
        public static final int unfreeze_message = 2131888751;
        public static final int unfreeze_title = 2131888752;
        public static final int unsupport_exit = 2131888764;
        public static final int unsupport_message = 2131888765;
        public static final int upgrade_desc = 2131888771;
        public static final int upgraded_desc = 2131888775;
        public static final int upgrading_desc = 2131888776;
        public static final int url_loading_desc = 2131888777;
        public static final int user_tips = 2131888792;
        public static final int webview_loading = 2131888851;
        public static final int wlan = 2131888857;

        private string() {}
    }

    public static final class style {
        public static final int AVLoadingIndicatorView = 2131951616;
        public static final int AVLoadingIndicatorView_Large = 2131951617;
        public static final int AVLoadingIndicatorView_Small = 2131951618;
        public static final int AlertActivity = 2131951624;
        public static final int Animation = 2131951655;
        public static final int AppSplashTheme = 2131951677;
        public static final int AppTextAppearance_Medium = 2131951680;
        public static final int HapTheme_AliPayDispatcher = 2131952212;
        public static final int HapTheme_Dispatcher = 2131952217;
        public static final int HapTheme_HalfScreenActivity = 2131952220;
        public static final int HapTheme_Launcher = 2131952221;
        public static final int LauncherAnimation = 2131952229;
        public static final int NoAnimation = 2131952257;
        public static final int NotificationTheme = 2131952260;
        public static final int roundCornerStyle = 2131953449;

        private style() {}
    }

    public static final class styleable {
        public static final int AVLoadingIndicatorView_indicatorColor = 0;
        public static final int AVLoadingIndicatorView_indicatorName = 1;
        public static final int AVLoadingIndicatorView_maxHeight = 2;
        public static final int AVLoadingIndicatorView_maxWidth = 3;
        public static final int AVLoadingIndicatorView_minHeight = 4;
        public static final int AVLoadingIndicatorView_minWidth = 5;
        public static final int[] AVLoadingIndicatorView = {
            2130970077, 2130970081, 2130970390, 2130970398,
            2130970405, 2130970413
        };
        public static final int OPPOTheme_enableFollowSystemForceDarkRank = 0;
        public static final int OPPOTheme_startingWindowTitle = 1;
        public static final int OPPOTheme_windowPreviewType = 2;
        public static final int OPPOTheme_windowSnapshotPreviewToken = 3;
        public static final int[] OPPOTheme = {
            2130969771, 2130970853, 2130971224, 2130971225
        };

        private styleable() {}
    }
}
