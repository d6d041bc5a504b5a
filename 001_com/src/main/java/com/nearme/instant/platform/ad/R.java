package com.nearme.instant.platform.ad;

public final class R {
	private R() {
	}

	public static final class color {
		public static final int color_black_000000 = 2131100116;

		private color() {
		}
	}

	public static final class dimen {
		public static final int ad_app_info_child_left_margin = 2131165301;
		public static final int ad_app_info_child_min_width = 2131165302;
		public static final int ad_app_info_font_size = 2131165303;
		public static final int ad_app_info_max_height_oneline = 2131165304;
		public static final int ad_app_info_max_height_twoline = 2131165305;
		public static final int ad_app_info_max_text_width = 2131165306;
		public static final int ad_app_info_max_width = 2131165307;
		public static final int ad_app_info_min_width_in_one_line = 2131165308;
		public static final int ad_app_info_min_width_in_two_line = 2131165309;
		public static final int ad_app_name_max_width_in_oneline = 2131165310;
		public static final int ad_app_name_max_width_in_twoline = 2131165311;
		public static final int ad_app_version_max_width_in_oneline = 2131165312;
		public static final int ad_app_version_max_width_in_twoline = 2131165313;
		public static final int ad_developer_name_max_width_in_oneline = 2131165314;
		public static final int ad_developer_name_max_width_in_twoline = 2131165315;
		public static final int ad_privacy_font_size = 2131165316;
		public static final int ad_privacy_max_height_oneline = 2131165317;
		public static final int ad_vertical_line_width = 2131165318;
		public static final int privacy_area_width = 2131168268;

		private dimen() {
		}
	}

	public static final class id {
		public static final int ad_app_info_area = 2131296368;
		public static final int ad_app_info_area_first_line = 2131296369;
		public static final int ad_app_info_area_second_line = 2131296370;
		public static final int ad_app_introduction = 2131296371;
		public static final int ad_app_name = 2131296372;
		public static final int ad_app_size = 2131296373;
		public static final int ad_app_version = 2131296374;
		public static final int ad_button_view = 2131296379;
		public static final int ad_click_area_desc = 2131296380;
		public static final int ad_click_area_permission = 2131296381;
		public static final int ad_click_area_privacy = 2131296382;
		public static final int ad_devloper_name = 2131296385;
		public static final int ad_permission = 2131296409;
		public static final int ad_privacy = 2131296410;
		public static final int ad_privacy_area = 2131296411;
		public static final int ad_six_element_layout = 2131296412;
		public static final int guideline = 2131297577;
		public static final int guideline1 = 2131297578;
		public static final int guideline2 = 2131297579;
		public static final int guideline3 = 2131297580;
		public static final int line_1 = 2131297962;
		public static final int line_2 = 2131297963;
		public static final int line_3 = 2131297964;
		public static final int line_4 = 2131297965;
		public static final int line_5 = 2131297966;
		public static final int media_ad_view = 2131298097;

		private id() {

		}
	}

	public static final class layout {
		public static final int ad_app_info_one_line = 2131492938;
		public static final int ad_app_info_two_line = 2131492939;
		public static final int ad_privacy_area = 2131492940;

		private layout() {
		}
	}

	public static final class string {
		public static final int app_name = 2131886400;
		public static final int splash_open = 2131888342;

		private string() {
		}
	}

	public static final class xml {
		public static final int file_paths = 2132082690;
		public static final int mobad_provider_paths = 2132082703;

		private xml() {
		}
	}

}
