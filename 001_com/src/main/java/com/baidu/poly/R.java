package com.baidu.poly;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int loading_rotate = 2130772183;
        public static final int poly_sdk_common_dialog_fragment_in = 2130772202;
        public static final int poly_sdk_common_dialog_fragment_out = 2130772203;
        public static final int popupwindow_grow_fade_in = 2130772204;
        public static final int popupwindow_grow_fade_in_from_bottom = 2130772205;
        public static final int popupwindow_shrink_fade_out = 2130772206;
        public static final int popupwindow_shrink_fade_out_from_bottom = 2130772207;
        public static final int slide_in_bottom = 2130772215;
        public static final int slide_left_2_right = 2130772221;
        public static final int slide_out_bottom = 2130772222;
        public static final int slide_right_2_left = 2130772228;

        private anim() {
        }
    }

    public static final class attr {
        public static final int kswAnimationDuration = 2130970152;
        public static final int kswBackColor = 2130970153;
        public static final int kswBackDrawable = 2130970154;
        public static final int kswBackRadius = 2130970155;
        public static final int kswFadeBack = 2130970156;
        public static final int kswTextAdjust = 2130970157;
        public static final int kswTextExtra = 2130970158;
        public static final int kswTextOff = 2130970159;
        public static final int kswTextOn = 2130970160;
        public static final int kswTextThumbInset = 2130970161;
        public static final int kswThumbColor = 2130970162;
        public static final int kswThumbDrawable = 2130970163;
        public static final int kswThumbHeight = 2130970164;
        public static final int kswThumbMargin = 2130970165;
        public static final int kswThumbMarginBottom = 2130970166;
        public static final int kswThumbMarginLeft = 2130970167;
        public static final int kswThumbMarginRight = 2130970168;
        public static final int kswThumbMarginTop = 2130970169;
        public static final int kswThumbRadius = 2130970170;
        public static final int kswThumbRangeRatio = 2130970171;
        public static final int kswThumbWidth = 2130970172;
        public static final int kswTintColor = 2130970173;
        public static final int maxHeightRatio = 2130970391;
        public static final int minHeightRatio = 2130970406;
        public static final int popupAnimationStyle = 2130970570;
        public static final int popupBackground = 2130970571;
        public static final int textColor = 2130971007;
        public static final int vcv_et_bg = 2130971180;
        public static final int vcv_et_cursor = 2130971181;
        public static final int vcv_et_cursor_visible = 2130971182;
        public static final int vcv_et_number = 2130971183;
        public static final int vcv_et_spacing = 2130971184;
        public static final int vcv_et_text_color = 2130971185;
        public static final int vcv_et_text_size = 2130971186;
        public static final int vcv_et_width = 2130971187;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099939;
        public static final int cashersdk_divide_line = 2131099981;
        public static final int cashier_sdk_coupon_price_background = 2131099982;
        public static final int cashier_sdk_dialog_background_color = 2131099983;
        public static final int cashiersdk_common_dialog_leftbtn_text_color = 2131099984;
        public static final int cashiersdk_common_dialog_line_color = 2131099985;
        public static final int cashiersdk_common_dialog_rightbtn_text_color = 2131099986;
        public static final int cashiersdk_common_dialog_title_content_color = 2131099987;
        public static final int cashiersdk_common_dialog_title_text_color = 2131099988;
        public static final int channel_bg = 2131099989;
        public static final int coupon_description = 2131101440;
        public static final int coupon_item_subtitle_color = 2131101441;
        public static final int coupon_item_title_color = 2131101442;
        public static final int coupon_subtitle_color = 2131101443;
        public static final int divider_color = 2131101494;
        public static final int duxiaomancolor = 2131101496;
        public static final int ksw_md_back_color = 2131101774;
        public static final int ksw_md_ripple_checked = 2131101775;
        public static final int ksw_md_ripple_normal = 2131101776;
        public static final int ksw_md_solid_checked = 2131101777;
        public static final int ksw_md_solid_checked_disable = 2131101778;
        public static final int ksw_md_solid_disable = 2131101779;
        public static final int ksw_md_solid_normal = 2131101780;
        public static final int ksw_md_solid_shadow = 2131101781;
        public static final int money_color = 2131102216;
        public static final int period_item_checked_color = 2131102370;
        public static final int period_item_sub_title_color = 2131102371;
        public static final int pop_tips_content_color = 2131102372;
        public static final int right_action_btn_text_color = 2131102419;
        public static final int subtitle_color = 2131102488;
        public static final int text_color_open_channel_list_fold = 2131102671;
        public static final int title_color = 2131102685;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cashiersdk_common_dialog_button_height = 2131165620;
        public static final int cashiersdk_common_dialog_content_margin = 2131165621;
        public static final int cashiersdk_common_dialog_line = 2131165622;
        public static final int channel_list_icon_size = 2131165663;
        public static final int channel_list_icon_title_margin = 2131165664;
        public static final int channel_list_item_height = 2131165665;
        public static final int channel_list_item_left_margin = 2131165666;
        public static final int channel_list_item_right_margin = 2131165667;
        public static final int channel_list_landscape_margin = 2131165668;
        public static final int channel_list_open_fold = 2131165669;
        public static final int channel_list_portrait_default_height = 2131165670;
        public static final int channel_list_subtitle_text_size = 2131165671;
        public static final int channel_list_title_subtitle_margin = 2131165672;
        public static final int channel_list_title_text_size = 2131165673;
        public static final int channel_loading_icon_size = 2131165674;
        public static final int confirm_pay_button_height = 2131165699;
        public static final int confirm_pay_button_hor_margin = 2131165700;
        public static final int confirm_pay_button_top_shadow_height = 2131165701;
        public static final int confirm_pay_button_ver_margin = 2131165702;
        public static final int ksw_md_thumb_ripple_size = 2131167554;
        public static final int ksw_md_thumb_shadow_inset = 2131167555;
        public static final int ksw_md_thumb_shadow_inset_bottom = 2131167556;
        public static final int ksw_md_thumb_shadow_inset_top = 2131167557;
        public static final int ksw_md_thumb_shadow_offset = 2131167558;
        public static final int ksw_md_thumb_shadow_size = 2131167559;
        public static final int ksw_md_thumb_solid_inset = 2131167560;
        public static final int ksw_md_thumb_solid_size = 2131167561;
        public static final int pay_loading_icon_size = 2131168241;
        public static final int pay_money_layout_height = 2131168242;
        public static final int poly_sp_13 = 2131168249;
        public static final int poly_sp_3 = 2131168250;
        public static final int real_pay_money_size = 2131168274;
        public static final int text_size_open_channel_list_flod = 2131168746;
        public static final int title_height = 2131168799;
        public static final int title_size = 2131168800;
        public static final int title_top_margin = 2131168801;
        public static final int total_pay_money_size = 2131168868;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int cashersdk_common_dialog_background_shape = 2131231856;
        public static final int cashersdk_common_dialog_background_shape_buttom = 2131231857;
        public static final int cashersdk_common_skeleton_load_eeeeee_oval_shape = 2131231858;
        public static final int cashersdk_common_skeleton_load_eeeeee_r_5_shape = 2131231859;
        public static final int cashersdk_common_skeleton_load_eeeeee_r_8_shape = 2131231860;
        public static final int cashersdk_common_skeleton_move_light = 2131231861;
        public static final int cashersdk_conpon_item_background_left = 2131231862;
        public static final int cashersdk_conpon_item_background_right = 2131231863;
        public static final int cashersdk_coupon_buttom_shadow = 2131231864;
        public static final int cashersdk_dash_line_horizontal = 2131231865;
        public static final int channel_checked = 2131231871;
        public static final int channel_closenew = 2131231872;
        public static final int channel_list_installment_shape = 2131231873;
        public static final int channel_list_installment_shape_selected = 2131231874;
        public static final int channel_list_installment_shape_selector = 2131231875;
        public static final int conpon_item_checked = 2131231904;
        public static final int conpon_item_unchecked = 2131231905;
        public static final int coupon_item_line = 2131232175;
        public static final int coupon_item_line_no_use = 2131232176;
        public static final int coupon_more = 2131232177;
        public static final int coupon_selector = 2131232178;
        public static final int cut = 2131232184;
        public static final int discount_coupon_background_vip_tag = 2131232210;
        public static final int du_vip_guide_bg = 2131232228;
        public static final int guide_no_pwd_pay_window_bg = 2131232586;
        public static final int huabei_price_background_shape = 2131232587;
        public static final int ic_loading_4_toast = 2131232670;
        public static final int ic_loading_for_dialog = 2131232671;
        public static final int ic_no_pwd_pay_guide = 2131232709;
        public static final int ic_pay_back = 2131232711;
        public static final int ic_poly_sdk_drmb_pay_fail = 2131232715;
        public static final int ic_success_4_toast = 2131232730;
        public static final int icon_back = 2131232738;
        public static final int icon_more_channel_list = 2131232750;
        public static final int installment_to_change = 2131232778;
        public static final int ksw_md_thumb = 2131232784;
        public static final int loading = 2131232789;
        public static final int miui_back_drawable = 2131232864;
        public static final int miui_thumb_drawable = 2131232865;
        public static final int more = 2131232867;
        public static final int oval_top_left_right = 2131233069;
        public static final int pay_button_top_shape = 2131233073;
        public static final int pay_success = 2131233084;
        public static final int pay_view_bg = 2131233085;
        public static final int period_background_shape = 2131233086;
        public static final int period_item_checked_background_shape = 2131233087;
        public static final int period_list_confirm_button_enable_background_shape = 2131233088;
        public static final int period_list_confirm_button_pressed_background_shape = 2131233089;
        public static final int period_list_confirm_button_selector = 2131233090;
        public static final int period_list_confirm_button_unenable_background_shape = 2131233091;
        public static final int poly_black_back_arrow = 2131233097;
        public static final int poly_sdk_common_light_toast_bg = 2131233098;
        public static final int poly_sdk_pay_back_view_bg = 2131233099;
        public static final int poly_sdk_simple_toast_bg = 2131233100;
        public static final int poly_sdk_verification_code_cursor_bg = 2131233101;
        public static final int poly_sdk_verification_code_et_bg = 2131233102;
        public static final int poly_sdk_verification_code_et_error_bg = 2131233103;
        public static final int pop_window_bg = 2131233104;
        public static final int popup_view_bg = 2131233106;
        public static final int success = 2131233284;
        public static final int tip_view_bg = 2131233545;
        public static final int tips_loading = 2131233546;
        public static final int toast_loading_view_bg = 2131233587;
        public static final int unchecked = 2131233597;
        public static final int wechat_sign_bottom_back = 2131233623;
        public static final int wechat_sign_query_doing = 2131233624;
        public static final int wechat_sign_query_fail = 2131233625;
        public static final int wechat_sign_query_success = 2131233626;

        private drawable() {
        }
    }

    public static final class id {
        public static final int agree_no_pwd_pay_btn = 2131296436;
        public static final int back = 2131296688;
        public static final int bg_view = 2131296742;
        public static final int bt_pay_already_finish = 2131296790;
        public static final int bt_pay_meet_problems = 2131296791;
        public static final int bt_radio = 2131296792;
        public static final int cashersdk_tv_coupon_price = 2131296908;
        public static final int cashier_couponlist_view = 2131296909;
        public static final int cashier_fl_title_content = 2131296910;
        public static final int cashiersdk_btn_view_group = 2131296911;
        public static final int cashiersdk_common_dialog_tv_content = 2131296912;
        public static final int cashiersdk_common_dialog_tv_title = 2131296913;
        public static final int cashiersdk_conmon_dialog_btn_left = 2131296914;
        public static final int cashiersdk_conmon_dialog_btn_right = 2131296915;
        public static final int cashiersdk_conmon_dialog_line = 2131296916;
        public static final int channel_desc_view = 2131296939;
        public static final int channel_icon_view = 2131296940;
        public static final int channel_list_container = 2131296941;
        public static final int channel_list_scroll_view = 2131296942;
        public static final int channel_list_view = 2131296943;
        public static final int channel_name_view = 2131296944;
        public static final int channel_pop_view = 2131296945;
        public static final int channel_select_view = 2131296946;
        public static final int chosePeriod = 2131296966;
        public static final int close_button = 2131297020;
        public static final int commission = 2131297029;
        public static final int commissionText = 2131297030;
        public static final int coupon = 2131297115;
        public static final int coupon_item_ll = 2131297116;
        public static final int coupon_layout = 2131297117;
        public static final int coupon_list_layout = 2131297118;
        public static final int coupon_no_use_item_ll = 2131297119;
        public static final int coupon_no_use_title = 2131297120;
        public static final int coupon_subtitle = 2131297121;
        public static final int coupon_title = 2131297122;
        public static final int coupon_vip_tag = 2131297123;
        public static final int cut = 2131297143;
        public static final int finish_payment = 2131297439;
        public static final int hostmarket = 2131297612;
        public static final int icon_more = 2131297632;
        public static final int installmentTitle = 2131297697;
        public static final int installmentTotal = 2131297698;
        public static final int installmentTotalText = 2131297699;
        public static final int iv_close = 2131297794;
        public static final int iv_guide_icon = 2131297812;
        public static final int iv_pay_back = 2131297837;
        public static final int layout_check_order_status = 2131297927;
        public static final int left_action_btn = 2131297940;
        public static final int line = 2131297959;
        public static final int ll_installment_group = 2131298024;
        public static final int ll_instalment_detail = 2131298025;
        public static final int ll_instalment_money = 2131298026;
        public static final int loading_progress_view = 2131298051;
        public static final int money = 2131298143;
        public static final int move_light = 2131298157;
        public static final int no_pwd_img = 2131298256;
        public static final int pay_button = 2131298344;
        public static final int pay_money_layout = 2131298346;
        public static final int pay_text = 2131298347;
        public static final int period_item_view = 2131298353;
        public static final int period_layout = 2131298354;
        public static final int period_list = 2131298355;
        public static final int period_sub_title = 2131298356;
        public static final int period_title = 2131298357;
        public static final int poly_apply_sign_success_view = 2131298405;
        public static final int poly_apply_sign_title = 2131298406;
        public static final int poly_apply_sign_view = 2131298407;
        public static final int poly_back_business_page = 2131298408;
        public static final int poly_back_icon = 2131298409;
        public static final int poly_bg = 2131298410;
        public static final int poly_bottom_bar = 2131298411;
        public static final int poly_content_view = 2131298412;
        public static final int poly_guide_agree_no_pwd_close = 2131298413;
        public static final int poly_layout_action_of_btn = 2131298414;
        public static final int poly_market_view = 2131298415;
        public static final int poly_notice_dialog_left_action_btn = 2131298416;
        public static final int poly_notice_dialog_progress_view = 2131298417;
        public static final int poly_notice_dialog_right_action_btn = 2131298418;
        public static final int poly_notice_dialog_single_btn = 2131298419;
        public static final int poly_notice_dialog_tips = 2131298420;
        public static final int poly_notice_dialog_title = 2131298421;
        public static final int poly_notice_known_single_btn = 2131298422;
        public static final int poly_query_sign_renew_status = 2131298423;
        public static final int poly_random_market_subtitle = 2131298424;
        public static final int poly_random_market_title = 2131298425;
        public static final int poly_sdk_bank_icon = 2131298426;
        public static final int poly_sdk_bank_layout = 2131298427;
        public static final int poly_sdk_bank_list_back = 2131298428;
        public static final int poly_sdk_bank_list_view = 2131298429;
        public static final int poly_sdk_bank_name = 2131298430;
        public static final int poly_sdk_bank_select_view = 2131298431;
        public static final int poly_sdk_channel_list_back = 2131298432;
        public static final int poly_sdk_choose_other_bank = 2131298433;
        public static final int poly_sdk_digital_bank_pay = 2131298434;
        public static final int poly_sdk_digital_bank_view = 2131298435;
        public static final int poly_sdk_digital_dynamic_code_view = 2131298436;
        public static final int poly_sdk_layout_agree_notice = 2131298437;
        public static final int poly_sdk_layout_agree_result = 2131298438;
        public static final int poly_sdk_no_pwd_img_tip = 2131298439;
        public static final int poly_sdk_no_pwd_tip_detail = 2131298440;
        public static final int poly_sdk_pay_channel_disable_desc = 2131298441;
        public static final int poly_sdk_retry_get_verify_code = 2131298442;
        public static final int poly_sdk_toast_msg_icon = 2131298443;
        public static final int poly_sdk_toast_msg_tv = 2131298444;
        public static final int poly_sdk_tv_verify_code_tip = 2131298445;
        public static final int poly_sdk_verify_code_view = 2131298446;
        public static final int poly_sdk_verify_mobile_tip = 2131298447;
        public static final int poly_sign_auto_renew_back_btn = 2131298448;
        public static final int poly_sign_auto_renew_query_layout = 2131298449;
        public static final int poly_sign_renew_confirm = 2131298450;
        public static final int poly_sign_renew_notice = 2131298451;
        public static final int poly_sign_renew_status = 2131298452;
        public static final int poly_sign_renew_status_img = 2131298453;
        public static final int poly_sign_renew_success = 2131298454;
        public static final int poly_sign_renew_tip_layout = 2131298455;
        public static final int poly_web_view = 2131298456;
        public static final int pop_button = 2131298458;
        public static final int pop_tips = 2131298459;
        public static final int pop_title = 2131298460;
        public static final int popup_view = 2131298471;
        public static final int progress_bar = 2131298507;
        public static final int repayment = 2131298608;
        public static final int right_action_btn = 2131298623;
        public static final int root_layout = 2131298691;
        public static final int select_icon = 2131298849;
        public static final int select_no_use_icon = 2131298850;
        public static final int sub_text = 2131299010;
        public static final int subtitle = 2131299016;
        public static final int switch_button = 2131299086;
        public static final int text_view = 2131299155;
        public static final int tip_loading_progress_parent = 2131299167;
        public static final int tip_loading_view = 2131299168;
        public static final int tip_skeleton_screen_loading_view = 2131299169;
        public static final int tip_text_view = 2131299170;
        public static final int tip_view = 2131299171;
        public static final int title = 2131299173;
        public static final int title_layout = 2131299183;
        public static final int toast_loading_view = 2131299245;
        public static final int toast_text_view = 2131299247;
        public static final int tv_guide_btn = 2131299459;
        public static final int tv_guide_msg = 2131299460;
        public static final int tv_installment_total = 2131299468;
        public static final int tv_instalment_money = 2131299469;
        public static final int tv_open_fold = 2131299488;
        public static final int tv_service_charge = 2131299508;
        public static final int view_du_vip_bg = 2131299664;
        public static final int view_translucence_shade = 2131299670;
        public static final int vip_guide_view = 2131299678;
        public static final int webView = 2131299693;

        private id() {
        }
    }

    public static final class integer {
        public static final int animation_default_duration = 2131361798;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_guide_agree_no_pwd_pay = 2131492907;
        public static final int activity_pay_web = 2131492922;
        public static final int activity_poly = 2131492924;
        public static final int activity_poly_web_view = 2131492925;
        public static final int activity_sign_auto_renew = 2131492933;
        public static final int button_progress = 2131493027;
        public static final int coupon_entrance = 2131493196;
        public static final int coupon_list = 2131493197;
        public static final int coupon_list_item = 2131493198;
        public static final int default_pop_window = 2131493205;
        public static final int dialog_common_cashiersdk = 2131493232;
        public static final int dialog_couponlist_cashiersdk = 2131493237;
        public static final int digital_bank_channel_list_item = 2131493260;
        public static final int hostmarket_item = 2131493375;
        public static final int layout_poly_digital_wallet_view = 2131493436;
        public static final int layout_poly_sdk_common_toast = 2131493437;
        public static final int layout_poly_sdk_simple_toast = 2131493438;
        public static final int pay_confirm = 2131493549;
        public static final int pay_success = 2131493551;
        public static final int period_list = 2131493552;
        public static final int period_list_item = 2131493553;
        public static final int poly_activity_apply_sign_ability = 2131493559;
        public static final int poly_dialog_guide_no_secret_pay_dialog = 2131493560;
        public static final int poly_notice_dialog_window = 2131493561;
        public static final int poly_sdk_bank_list = 2131493562;
        public static final int poly_view_apply_sign = 2131493563;
        public static final int poly_view_apply_sign_success = 2131493564;
        public static final int poly_view_market = 2131493565;
        public static final int poly_view_random_marekt = 2131493566;
        public static final int view_channel_list = 2131493747;
        public static final int view_channel_list_item = 2131493748;
        public static final int view_confirm_finish = 2131493749;
        public static final int view_du_vip_guide = 2131493750;
        public static final int view_radio_window = 2131493752;
        public static final int view_skeleton_screen_loading = 2131493754;
        public static final int view_tip = 2131493756;
        public static final int view_toast_loading = 2131493757;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886400;
        public static final int calculate_price_default_error = 2131886441;
        public static final int commission = 2131886488;
        public static final int common_error_tips = 2131886489;
        public static final int coupon_calculate_error = 2131886578;
        public static final int finish = 2131887446;
        public static final int finish_already = 2131887447;
        public static final int get_channel_fail = 2131887522;
        public static final int host_market_calculate_error = 2131887553;
        public static final int installment_total = 2131887562;
        public static final int open_channel_list = 2131887836;
        public static final int order_tracking = 2131887884;
        public static final int pay_confirm = 2131887911;
        public static final int pay_confirm_sub_text = 2131887912;
        public static final int pay_fail_please_tran_again = 2131887913;
        public static final int pay_failed = 2131887914;
        public static final int pay_failed_sub_text = 2131887915;
        public static final int pay_first_interface_fail = 2131887916;
        public static final int pay_meet_problems = 2131887917;
        public static final int pay_second_interface_fail = 2131887923;
        public static final int paying = 2131887924;
        public static final int paying_4_no_pwd = 2131887925;
        public static final int poly_error_tips = 2131888041;
        public static final int poly_fast_pay_loading = 2131888042;
        public static final int poly_sign_dialog_content = 2131888043;
        public static final int poly_sign_dialog_title = 2131888044;
        public static final int poly_sign_success_know = 2131888045;
        public static final int poly_sign_success_tip = 2131888046;
        public static final int poly_sign_tip = 2131888047;
        public static final int repayment = 2131888135;
        public static final int user_know = 2131888790;
        public static final int wechat_not_available = 2131888852;
        public static final int wx_h5_trade_fail = 2131888858;

        private string() {
        }
    }

    public static final class style {
        public static final int CashierSDK_CommonDialog = 2131952136;
        public static final int PolyTheme = 2131952282;
        public static final int PolyTranslucentTheme = 2131952283;
        public static final int PopupWindow_DropDownDown = 2131952284;
        public static final int PopupWindow_DropDownUp = 2131952285;
        public static final int cashier_coupon_dialog_anim = 2131953378;
        public static final int poly_sdk_dialog_fragment_anim = 2131953442;
        public static final int poly_sdk_dialog_fragment_theme = 2131953443;
        public static final int poly_sdk_result_proxy_activity = 2131953444;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] MaxHeightScrollView;
        public static final int MaxHeightScrollView_maxHeightRatio = 0;
        public static final int MaxHeightScrollView_minHeightRatio = 1;
        public static final int[] PolyVerificationCodeView;
        public static final int PolyVerificationCodeView_vcv_et_bg = 0;
        public static final int PolyVerificationCodeView_vcv_et_cursor = 1;
        public static final int PolyVerificationCodeView_vcv_et_cursor_visible = 2;
        public static final int PolyVerificationCodeView_vcv_et_number = 3;
        public static final int PolyVerificationCodeView_vcv_et_spacing = 4;
        public static final int PolyVerificationCodeView_vcv_et_text_color = 5;
        public static final int PolyVerificationCodeView_vcv_et_text_size = 6;
        public static final int PolyVerificationCodeView_vcv_et_width = 7;
        public static final int[] PopupWindow;
        public static final int PopupWindow_android_popupAnimationStyle = 1;
        public static final int PopupWindow_android_popupBackground = 0;
        public static final int PopupWindow_overlapAnchor = 2;
        public static final int PopupWindow_popupAnimationStyle = 3;
        public static final int PopupWindow_popupBackground = 4;
        public static final int[] ProgressButton;
        public static final int ProgressButton_textColor = 0;
        public static final int[] SwitchButton;
        public static final int SwitchButton_kswAnimationDuration = 0;
        public static final int SwitchButton_kswBackColor = 1;
        public static final int SwitchButton_kswBackDrawable = 2;
        public static final int SwitchButton_kswBackRadius = 3;
        public static final int SwitchButton_kswFadeBack = 4;
        public static final int SwitchButton_kswTextAdjust = 5;
        public static final int SwitchButton_kswTextExtra = 6;
        public static final int SwitchButton_kswTextOff = 7;
        public static final int SwitchButton_kswTextOn = 8;
        public static final int SwitchButton_kswTextThumbInset = 9;
        public static final int SwitchButton_kswThumbColor = 10;
        public static final int SwitchButton_kswThumbDrawable = 11;
        public static final int SwitchButton_kswThumbHeight = 12;
        public static final int SwitchButton_kswThumbMargin = 13;
        public static final int SwitchButton_kswThumbMarginBottom = 14;
        public static final int SwitchButton_kswThumbMarginLeft = 15;
        public static final int SwitchButton_kswThumbMarginRight = 16;
        public static final int SwitchButton_kswThumbMarginTop = 17;
        public static final int SwitchButton_kswThumbRadius = 18;
        public static final int SwitchButton_kswThumbRangeRatio = 19;
        public static final int SwitchButton_kswThumbWidth = 20;
        public static final int SwitchButton_kswTintColor = 21;

        static {
            int[] maxHeightScrollViewAttrs = {R.attr.maxHeightRatio, R.attr.minHeightRatio};
            MaxHeightScrollView = maxHeightScrollViewAttrs;
            int[] verificationCodeViewAttrs = {R.attr.vcv_et_bg, R.attr.vcv_et_cursor, R.attr.vcv_et_cursor_visible, R.attr.vcv_et_number, R.attr.vcv_et_spacing, R.attr.vcv_et_text_color, R.attr.vcv_et_text_size, R.attr.vcv_et_width};
            PolyVerificationCodeView = verificationCodeViewAttrs;
            // third entry is the overlapAnchor attribute
            int[] popupWindowAttrs = {16843126, 16843465, 2130970522, R.attr.popupAnimationStyle, R.attr.popupBackground};
            PopupWindow = popupWindowAttrs;
            ProgressButton = new int[]{R.attr.textColor};
            SwitchButton = new int[]{R.attr.kswAnimationDuration, R.attr.kswBackColor, R.attr.kswBackDrawable, R.attr.kswBackRadius, R.attr.kswFadeBack, R.attr.kswTextAdjust, R.attr.kswTextExtra, R.attr.kswTextOff, R.attr.kswTextOn, R.attr.kswTextThumbInset, R.attr.kswThumbColor, R.attr.kswThumbDrawable, R.attr.kswThumbHeight, R.attr.kswThumbMargin, R.attr.kswThumbMarginBottom, R.attr.kswThumbMarginLeft, R.attr.kswThumbMarginRight, R.attr.kswThumbMarginTop, R.attr.kswThumbRadius, R.attr.kswThumbRangeRatio, R.attr.kswThumbWidth, R.attr.kswTintColor};
        }

        private styleable() {
        }
    }

}
