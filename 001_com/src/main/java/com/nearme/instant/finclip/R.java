package com.nearme.instant.finclip;

public final class R {
    private R() {
    }


    public static final class id {
        public static final int url_loading_desc = 2131299579;
        public static final int refresh_btn = 2131298599;
        public static final int back_btn = 2131296695;
        public static final int loading_failed_view = 2131298048;
        public static final int progress = 2131298503;
        public static final int error_message = 2131297330;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name =2131886400;
        public static final int wechat_sdk_app_id =2131888853;
        public static final int fin_applet_router_url_scheme =2131887309;
        private string() {
        }
    }
    public static final class layout {
        public static final int layout_finclip_loading=2131493427;
        public static final int loading_retriable_fail = 2131493453;
        private layout() {
        }
    }
}
