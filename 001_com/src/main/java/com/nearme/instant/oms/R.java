package com.nearme.instant.oms;

public final class R {
    private R() {}

    public static final class anim {
        public static final int fragment_enter = 2130772171;
        public static final int fragment_exit = 2130772172;
        public static final int view_enter = 2130772249;
        public static final int view_exit = 2130772250;

        private anim() {}
    }

    public static final class color {
        public static final int background_empty = 2131099914;
        public static final int bule = 2131099957;
        public static final int cash_background = 2131099979;
        public static final int cash_background_dark = 2131099980;
        public static final int empty_color = 2131101653;
        public static final int my_statusbar_color = 2131102274;
        public static final int prgress_bar = 2131102377;
        public static final int red = 2131102405;
        public static final int result_background = 2131102411;
        public static final int result_background_dark = 2131102412;

        private color() {}

    }

    public static final class drawable {
        public static final int back_icon = 2131231784;
        public static final int back_icon_dark = 2131231785;
        public static final int retry = 2131233142;
        public static final int wait = 2131233611;

        private drawable() {}

    }

    public static final class id {
        public static final int action_bar = 2131296341;
        public static final int action_bar_back = 2131296343;


        public static final int cash_dialog = 2131296905;
        public static final int cash_title = 2131296906;
        public static final int cash_webview = 2131296907;

        public static final int error_image = 2131297324;
        public static final int error_message = 2131297330;
        public static final int error_page = 2131297333;
        public static final int error_reason = 2131297335;

        public static final int left_closeBtn = 2131297943;

        public static final int navigation_bar = 2131298201;
        public static final int new_result_page = 2131298245;
        public static final int pay_container = 2131298345;
        public static final int progressBar = 2131298504;
        public static final int progressBar_text = 2131298505;
        public static final int progressBar_view =  2131298506;
        public static final int retry_button = 2131298613;

        private id() {}
    }

    public static final class layout {
        public static final int cash_dialog = 2131493031;
        public static final int new_result_page = 2131493516;
        public static final int pay_activity = 2131493548;

        private layout() {}

    }

    public static final class string {
        public static final int Application_not_intalled = 2131886080;
        public static final int app_name = 2131886400;
        public static final int cash = 2131886458;
        public static final int cash_close_btn = 2131886459;
        public static final int load_error = 2131887595;
        public static final int loading = 2131887598;
        public static final int pay_result_message = 2131887918;
        public static final int pay_result_updating = 2131887919;
        public static final int push_channel_name = 2131888065;
        public static final int retry = 2131888142;

        private string() {}
    }

    public static final class style {
        public static final int DialogActivityTheme = 2131952154;
        public static final int PayDialogTheme = 2131952266;
        public static final int ResultPageAnimation = 2131952383;

        private style() {}
    }
}
