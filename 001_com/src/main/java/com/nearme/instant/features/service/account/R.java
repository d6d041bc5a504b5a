package com.nearme.instant.features.service.account;

public final class R {
    private R() {
    }


    public static final class id {
        public static final int header_layout = 2131297589;
        public static final int header_logo = 2131297590;
        public static final int header_title = 2131297591;
        public static final int tv_cancel = 2131299402;
        public static final int sure = 2131299021;
        public static final int account_content = 2131296332;
        public static final int other_type_btn = 2131298305;
        public static final int text_privacy = 2131299154;
        public static final int privacy_tv = 2131298501;
        public static final int account_description = 2131296334;
        public static final int error_retry = 2131297336;
        public static final int error_summary = 2131297339;
        public static final int error_pic = 2131297334;
        public static final int no_login_for_wifi = 2131298255;
        public static final int account_content_view = 2131296333;
        public static final int checkbox_privacy = 2131296955;
        public static final int phone_text = 2131298371;
        public static final int manual_input_wifi_password = 2131298071;
        public static final int snackbar = 2131298932;


        private id() {
        }
    }

    public static final class string {
        public static final int account_login_remind = 2131886142;
        public static final int agree_login = 2131886158;
        public static final int abort_login = 2131886118;
        public static final int user_agree = 2131888780;
        public static final int other_login_method = 2131887889;
        public static final int apply_use_phone_number = 2131886402;
        public static final int user_account_privacy = 2131888779;
        public static final int auth_login = 2131886405;
        public static final int usercenter_no_exist = 2131888793;
        public static final int connect_error_and_input_psd = 2131886495;
        public static final int load_fail = 2131887596;
        public static final int input_psd_login = 2131887559;
        public static final int go_connect_wifi = 2131887527;
        public static final int one_key_name = 2131887831;
        public static final int one_key_public_info = 2131887833;
        public static final int one_key_cancel = 2131887828;
        public static final int one_key_and = 2131887827;
        public static final int one_key_detail = 2131887829;
        public static final int one_key_phone = 2131887832;
        public static final int one_key_account = 2131887826;
        public static final int one_key_login_success =  2131887830;

        public static final int refresh_retry =  2131888132;
        public static final int account_login_remind2 = 2131886143;
        public static final int account_login_remind3 = 2131886144;
        public static final int user_agree3 = 2131888782;
        public static final int user_agree2 = 2131888781;

        private string() {

        }
    }

    public static final class color {
        public static final int black_000000 = 2131099940;
        public static final int color_blue = 2131100120;
        public static final int color_black_90 = 2131100118;
        public static final int card_background = 2131099974;
        public static final int gray_54000000 = 2131101763;
        public static final int color_coui_botom_dialog = 2131100126;
        private color() {
        }
    }

    public static final class layout {
        public static final int dialog_content_view=2131493233;
        public static final int dialog_auth_privacy_prompt=2131493226;
        public static final int dialog_auth_prompt=2131493227;
        public static final int dialog_error_load_fail=2131493239;
        private layout() {

        }
    }

    public static final class drawable {
        public static final int error_load_fail=2131232338;
        public static final int error_load_fail_dark=2131232339;
        private drawable() {

        }
    }

    public static final class style {
        public static final int AuthPreLoadingTheme=2131951690;
        private style() {

        }
    }

}
