package com.nearme.instant.platform;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165288;
        public static final int activity_vertical_margin = 2131165300;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int dark_ic_launcher_round = 2131232193;
        public static final int icon_nfc = 2131232752;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886400;
        public static final int colorSupportOptions = 2131886476;
        public static final int menu_close_debug = 2131887671;
        public static final int menu_create_shortcut = 2131888864;
        public static final int menu_open_debug = 2131887673;
        public static final int network_permission_dialog_message = 2131887781;
        public static final int network_permission_dialog_message_without_simcard = 2131887782;
        public static final int no_mobile_permission = 2131887797;
        public static final int no_notification_permission = 2131887804;
        public static final int no_wlan_permission = 2131887806;
        public static final int not_allowed_mobile = 2131887808;
        public static final int not_allowed_wlan = 2131887811;
        public static final int set_allowed = 2131888253;
        public static final int set_forbidden = 2131888254;
        public static final int skip = 2131888340;
        public static final int summary_tos_for_suw = 2131888398;
        public static final int title_tos_for_suw = 2131888683;
        public static final int toast_close_debug = 2131888684;
        public static final int toast_open_debug = 2131888691;
        public static final int wechat_sdk_app_id = 2131888853;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme_AppBarOverlay = 2131951682;
        public static final int AppTheme_PopupOverlay = 2131951684;
        public static final int HapTheme_NoActionBar = 2131952223;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2132082705;
        public static final int runtime_config = 2132082712;

        private xml() {
        }
    }

    private R() {
    }
}
