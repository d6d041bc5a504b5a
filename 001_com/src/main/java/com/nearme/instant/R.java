package com.nearme.instant;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int circle_progress_bar = 2131231881;
        public static final int circle_progress_bar_bg = 2131231882;

        private drawable() {}
    }

    public static final class color {

        public static final  int bottom_tool_navi_enable_color                    = 2131099950;
        public static final  int color_d9000000                                                  = 2131100132;

        private color() {}
    }

    public static final class string {
        public static final  int dialog_service_cancel = 2131886628;
        public static final  int dialog_service_msg = 2131886629;
        public static final  int dialog_service_open = 2131886630;
        public static final  int dialog_service_title = 2131886631;
        public static final  int loading                                                         = 2131887598;
        public static final  int scene_cancel                                                       = 2131888210;
        public static final  int scene_servic_address_company          = 2131888221;
        public static final  int scene_servic_address_home                      = 2131888222;
        public static final  int scene_servic_auth_remind         = 2131888223;
        public static final  int scene_servic_auth_remind_auth        = 2131888224;
        public static final  int scene_servic_dialog_title             = 2131888225;
        public static final  int scene_servic_location_info       = 2131888226;
        public static final  int scene_servic_travel_mode         = 2131888227;
        public static final  int scene_sure   = 2131888228;

        public static final  int breeno_suggestions                                                        = 2131886422;
        public static final  int upgrade = 2131888770;


        public static final  int uninstall_instant_app              = 2131888753;

        public static final  int upgrade_dialog_download_fail = 2131888772;
        public static final  int upgrade_error_md5 = 2131888773;
        public static final  int upgrade_no_enough_space = 2131888774;

        private string() {}
    }

    public static final class layout {
        public static final  int webview_activity = 2131493767;


        private layout() {}
    }

    public static final class id {
        public static final int action_bar_back = 2131296343;

        public static final  int action_bar_back_area = 2131296344;

        public static final  int action_bar_title           =  2131296351;

        public static final  int setting_action_bar                          = 2131298862;

        public static final  int web_frame                                                        = 2131299696;

        private id() {}
    }

    public static final class style {
        public static final int NoActionBar_Dialog = 2131952256;
        public static final int HapTheme_TransitEntry = 2131952224;

        private style() {}
    }


    public static final class xml {

        public static final  int query_per_preference = 2132082711;

        public static final  int upgrader_file_paths = 2132082720;

        private xml() {}
    }
}
