package org.brivirel.features;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int anim_fade_out = 0x7f01005f;
        public static final int anim_trans = 0x7f010060;

        private anim() {
        }
    }

    public static final class array {
        public static final int item_preview = 0x7f030011;

        private array() {
        }
    }

    public static final class color {
        public static final int audio_background_color = 0x7f060107;
        public static final int audio_primary_color = 0x7f060108;
        public static final int audio_secondary_color = 0x7f060109;
        public static final int contents_text = 0x7f06021d;
        public static final int encode_view = 0x7f0607d6;
        public static final int possible_result_points = 0x7f060aa5;
        public static final int prompt_loading_color = 0x7f060ab5;
        public static final int prompt_loading_view_bg_color = 0x7f060ab6;
        public static final int result_minor_text = 0x7f060acd;
        public static final int result_points = 0x7f060ace;
        public static final int result_text = 0x7f060acf;
        public static final int result_view = 0x7f060ad0;
        public static final int status_text = 0x7f060b13;
        public static final int transparent = 0x7f060bed;
        public static final int viewfinder_laser = 0x7f060c16;
        public static final int viewfinder_mask = 0x7f060c17;

        private color() {
        }
    }

    public static final class dimen {
        public static final int audio_notification_icon_margin_bottom = 0x7f07013c;
        public static final int audio_notification_icon_margin_start = 0x7f07013d;
        public static final int audio_notification_icon_margin_top = 0x7f07013e;
        public static final int audio_notification_icon_width = 0x7f07013f;
        public static final int audio_notification_next_margin_end = 0x7f070140;
        public static final int audio_notification_previous_margin_end = 0x7f070141;
        public static final int audio_notification_previous_padding = 0x7f070142;
        public static final int audio_notification_text_margin_end = 0x7f070143;
        public static final int audio_notification_text_width = 0x7f070144;
        public static final int text_size_indicator = 0x7f070de9;
        public static final int viewpager_indicator_margin = 0x7f070ea2;
        public static final int viewpager_page_margin = 0x7f070ea3;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_float_window = 0x7f080444;
        public static final int bg_float_window_dark = 0x7f080445;
        public static final int floatwindow_back = 0x7f080724;
        public static final int floatwindow_back_dark = 0x7f080725;
        public static final int barcode_flash_off_normal = 0x7f08042a;
        public static final int barcode_flash_on_normal = 0x7f08042b;
        public static final int barcode_flash_selector = 0x7f08042c;
        public static final int bg_audio_placeholder = 0x7f080435;
        public static final int choose_search_bg = 0x7f080486;
        public static final int ic_back = 0x7f08077e;
        public static final int ic_close = 0x7f08078a;
        public static final int ic_media_close = 0x7f0807a7;
        public static final int ic_media_notification_next = 0x7f0807b1;
        public static final int ic_media_notification_next1 = 0x7f0807b2;
        public static final int ic_media_notification_pause = 0x7f0807b3;
        public static final int ic_media_notification_pause1 = 0x7f0807b4;
        public static final int ic_media_notification_play = 0x7f0807b5;
        public static final int ic_media_notification_play1 = 0x7f0807b6;
        public static final int ic_media_notification_previous = 0x7f0807b7;
        public static final int ic_media_notification_previous1 = 0x7f0807b8;
        public static final int location_loading = 0x7f080818;
        public static final int progress_indeterminate_circle = 0x7f080955;
        public static final int progressbar_indeterminate_circle = 0x7f08095a;
        public static final int selector_choose_done_btn = 0x7f08099f;
        public static final int white_round_bottom_bg = 0x7f080b5b;

        private drawable() {
        }
    }

    public static final class id {
        public static final int fl_icon = 0x7f0904c2;
        public static final int ll_control = 0x7f0906d5;
        public static final int message = 0x7f09074b;
        public static final int title = 0x7f090b65;

        public static final int audio_artist = 0x7f090192;
        public static final int audio_title = 0x7f090193;
        public static final int decode = 0x7f090386;
        public static final int decode_failed = 0x7f090387;
        public static final int decode_succeeded = 0x7f090388;
        public static final int icon = 0x7f090559;
        public static final int layout_notification = 0x7f09068a;
        public static final int next = 0x7f0907c6;
        public static final int play = 0x7f09085e;
        public static final int play_state = 0x7f090860;
        public static final int previous = 0x7f0908c4;
        public static final int quit = 0x7f0908fe;
        public static final int restart_preview = 0x7f090934;
        public static final int return_scan_result = 0x7f090936;
        public static final int textLinearLayout = 0x7f090b3c;
        public static final int viewfinder_view = 0x7f090d5c;

        public static final int preview_item_pre_photo_view = 0x7f0908be;
        public static final int preview_tv_indicator = 0x7f0908bf;
        public static final int preview_view = 0x7f0908c2;
        public static final int preview_vp_image = 0x7f0908c3;

        public static final int img_back = 0x7f090580;
        public static final int img_input_cancel = 0x7f090588;
        public static final int et_search_input = 0x7f09043e;
        public static final int launch_product_query = 0x7f090682;
        public static final int img_choose_poi = 0x7f090583;
        public static final int fl_choose_location_map_view = 0x7f0904bf;
        public static final int img_choose_search = 0x7f090584;
        public static final int status_view = 0x7f090aa8;
        public static final int img_choose_location_move_to_location = 0x7f090582;
        public static final int ll_map_view_list = 0x7f0906ed;
        public static final int rv_list_search_result = 0x7f0909b6;
        public static final int lv_list_dialog = 0x7f090713;
        public static final int bt_choose_done = 0x7f090214;
        public static final int img_navigation_destination = 0x7f09058c;
        public static final int choose_location_status_bar = 0x7f0902c5;
        public static final int tv_choose_location_title = 0x7f090c4c;
        public static final int rv_list_poi = 0x7f0909b5;
        public static final int tv_address_detail = 0x7f090c3f;
        public static final int tv_navi_map = 0x7f090c9a;
        public static final int img_choose_location_loading = 0x7f090581;
        public static final int loading_progress_bar = 0x7f090702;
        public static final int loading_text_view = 0x7f090707;
        public static final int fl_open_location_map_view = 0x7f0904c3;
        public static final int img_open_location_move_to_location = 0x7f09058d;
        public static final int tv_address_name = 0x7f090c40;
        public static final int open_location_status_bar = 0x7f0907f1;

        public static final int tv_poi_address = 0x7f090ca3;
        public static final int tv_poi_name = 0x7f090ca4;
        public static final int slide_floating_window_text = 0x7f090a66;
        public static final int slide_floating_window_icon = 0x7f090a64;
        public static final int slide_floating_window_back = 0x7f090a63;
        public static final int slide_floating_window_layout_back = 0x7f090a65;
        public static final int scan_flashlight = 0x7f0909df;

        private id() {
        }
    }

    public static final class layout {
        public static final int audio_notification = 0x7f0c009d;

        public static final int instant_capture = 0x7f0c0206;

        public static final int dialog_preview = 0x7f0c0182;
        public static final int item_preview_photo = 0x7f0c0214;

        public static final int choose_location_layout = 0x7f0c00ad;
        public static final int choose_location_poi_item = 0x7f0c00ae;
        public static final int choose_location_poi_search_item = 0x7f0c00af;
        public static final int choose_navi_map_layout = 0x7f0c00b0;
        public static final int bottom_layout = 0x7f0c00a2;
        public static final int open_location_layout = 0x7f0c02a6;
        public static final int prompt_loading_layout = 0x7f0c02d4;
        public static final int audio_notification_collapsed = 0x7f0c009e;
        public static final int audio_notification_text_artist = 0x7f0c009f;
        public static final int audio_notification_text_play_state = 0x7f0c00a0;
        public static final int audio_notification_text_title = 0x7f0c00a1;
        public static final int slide_floating_window = 0x7f0c02fa;
        public static final int shortcut_dialog_content = 0x7f0c02f6;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int icon_back = 0x7f0e0010;
        public static final int input_cancel = 0x7f0e001e;
        public static final int move_to_location = 0x7f0e0020;
        public static final int icon_search = 0x7f0e001b;
        public static final int navigation_to_map_app = 0x7f0e0021;
        public static final int icon_radio_selected = 0x7f0e001a;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int beep = 0x7f110003;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f120140;
        public static final int a_map = 0x7f120003;
        public static final int qq_map = 0x7f1207e6;
        public static final int button_ok = 0x7f12015c;
        public static final int baidu_map = 0x7f12014c;
        public static final int open_location_title = 0x7f1206e1;
        public static final int dlg_permission_reject = 0x7f120239;
        public static final int no_map = 0x7f1206b4;
        public static final int send_sms_tip = 0x7f120872;
        public static final int loading_hint = 0x7f1205f9;
        public static final int install_baidu_map_tip = 0x7f1205c9;
        public static final int dlg_permission_accept = 0x7f120233;

        public static final int choose_done_btn = 0x7f120184;
        public static final int choose_location_title = 0x7f120185;
        public static final int choose_search_hint = 0x7f120186;

        public static final int float_window_browser_count_down1 = 0x7f120559;
        public static final int float_window_browser_count_down2 = 0x7f12055a;
        public static final int float_window_browser_content_default = 0x7f120558;

        public static final int get_contactlist_tip = 0x7f1205a3;

        public static final int webview_loading = 0x7f120ad3;
        public static final int set_alarm_tip = 0x7f12087c;

        public static final int card_request_default_name = 0x7f120178;
        public static final int card_request_location = 0x7f120179;

        public static final int preview_save_successfully = 0x7f1207b5;
        public static final int preview_share_to = 0x7f1207b7;
        public static final int preview_share_failed = 0x7f1207b6;
        public static final int preview_save_failed = 0x7f1207b4;
        public static final int feature_barcode_flight = 0x7f120373;
        public static final int share_title = 0x7f1208b7;
        public static final int freeze_agree = 0x7f120566;
        public static final int freeze_cancle = 0x7f120567;
        public static final int freeze_message = 0x7f120568;
        public static final int freeze_message_oversea = 0x7f120569;
        public static final int freeze_title = 0x7f12056a;
        public static final int features_media_ringtone_msg = 0x7f120374;
        public static final int audio_playing_label = 0x7f120144;
        public static final int audio_paused_label = 0x7f120143;
        public static final int msg_default_status = 0x7f12067b;
        public static final int dlg_shortcut_title = 0x7f120246;
        public static final int shortcut_success = 0x7f1208c2;
        public static final int shortcut_fail = 0x7f1208c1;
        public static final int dlg_shortcut_ok = 0x7f120244;
        public static final int dlg_shortcut_cancel = 0x7f12023e;
        public static final int dlg_shortcut_message = 0x7f12023f;
        public static final int download_mobile_network_content = 0x7f12024c;
        public static final int download_mobile_network_negative = 0x7f12024d;
        public static final int download_mobile_network_positive = 0x7f12024e;
        public static final int download_mobile_network_title = 0x7f12024f;
        public static final int notify_power_consumption_inbackground = 0x7f1206d1;
        public static final int notify_power_consumption = 0x7f1206d0;
        public static final int msg_camera_framework_bug = 0x7f12067a;

        private string() {
        }
    }

    public static final class style {
        public static final int back_button_anim_fade = 0x7f1306df;
        public static final int back_button_anim_trans = 0x7f1306e0;
        public static final int HapTheme_WebView = 0x7f130261;

        private style() {
        }
    }

    public static final class xml {
        public static final int provider_paths = 0x7f150014;

        private xml() {
        }
    }
}
