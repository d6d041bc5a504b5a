package com.nearme.instant.webpage;

public final class R {

    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int color_blue = 0x7f0601d8;

        public static final int color_background = 0x7f0601d2;

        public static final int color_background_dark = 0x7f0601d3;

        public static final int color_black_54 = 0x7f0601d5;

        public static final int color_black_90 = 0x7f0601d6;

        public static final int color_white_54 = 0x7f06021a;

        public static final int color_white_90 = 0x7f06021b;
    }


    public static final class drawable {
        private drawable() {
        }

        public static final int error_load_fail = 0x7f080652;

        public static final int error_load_fail_dark = 0x7f080653;

        public static final int error_no_network = 0x7f080654;

        public static final int error_no_network_dark = 0x7f080655;

        public static final int error_not_found = 0x7f080656;

        public static final int error_not_found_dark = 0x7f080657;

        public static final int refresh_icon = 0x7f080974;

        public static final int refresh_icon_dark = 0x7f080975;
    }



    public static final class id {
        private id() {
        }

        public static final int error_layout = 0x7f09042d;

        public static final int error_pic = 0x7f090436;

        public static final int error_retry = 0x7f090438;

        public static final int error_sub_summary = 0x7f09043a;

        public static final int error_summary = 0x7f09043b;

        public static final int loading_layout = 0x7f090701;

        public static final int loading_progress_bar = 0x7f090702;

        public static final int loading_text = 0x7f090706;

        public static final int main = 0x7f090714;

        public static final int stub_error_layout = 0x7f090aba;

        public static final int title_bar = 0x7f090b6b;

        public static final int webpage_titlebar_layout = 0x7f090d72;

        public static final int webpage_titlebar_name = 0x7f090d73;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_web_page_launcher = 0x7f0c0048;

        public static final int webpage_error_load_fail = 0x7f0c0382;

        public static final int webpage_error_no_network = 0x7f0c0383;

        public static final int webpage_error_not_found = 0x7f0c0384;

        public static final int webpage_loading_layout = 0x7f0c0385;

        public static final int webpage_tile_bar_layout = 0x7f0c0386;
    }

    public static final class string {
        private string() {
        }

        public static final int browse_ohter_things = 0x7f120157;

        public static final int check_network_settings = 0x7f120180;

        public static final int is_loading = 0x7f1205d8;

        public static final int load_fail = 0x7f1205ec;

        public static final int no_network_available = 0x7f1206b7;

        public static final int refresh_retry = 0x7f120804;

        public static final int service_not_found = 0x7f120879;
    }


}
