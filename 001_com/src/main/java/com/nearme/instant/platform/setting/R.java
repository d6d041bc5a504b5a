package com.nearme.instant.platform.setting;

public final class R {
	private R() {
	}

	public static final class anim {
		public static final int fragment_close_enter = 2130772169;
		public static final int fragment_close_exit = 2130772170;
		public static final int fragment_open_enter = 2130772174;
		public static final int fragment_open_exit = 2130772175;

		private anim() {
		}
	}

	public static final class attr {
		public static final int enableFollowSystemForceDarkRank = 2130969771;

		private attr() {
		}
	}

	public static final class color {
		public static final int C20 = 2131099667;
		public static final int action_open = 2131099805;
		public static final int color_0000008A = 2131100001;
		public static final int color_000000E5 = 2131100002;
		public static final int color_66000000 = 2131100052;
		public static final int color_66FFFFFF = 2131100054;
		public static final int color_89000000 = 2131100061;
		public static final int color_8c000000 = 2131100067;
		public static final int color_DB382C = 2131100079;
		public static final int color_action_bar_bg = 2131100110;
		public static final int color_clean = 2131100125;
		public static final int color_delete_confirm = 2131100136;
		public static final int color_delete_gray = 2131100137;
		public static final int color_delete_gray_dark = 2131100138;
		public static final int color_e32e27 = 2131100149;
		public static final int color_f3f4f6 = 2131100156;
		public static final int color_fffafafa = 2131100164;
		public static final int color_shape_bg = 2131100180;
		public static final int color_status_bar_bg = 2131100183;
		public static final int color_text_blue = 2131100184;
		public static final int color_white_bg = 2131100188;
		public static final int divider = 2131101493;
		public static final int page_bg = 2131102363;
		public static final int page_settings_bg = 2131102364;
		public static final int pot_red = 2131102374;
		public static final int setting_delete_choose = 2131102455;
		public static final int setting_delete_items = 2131102456;
		public static final int setting_title = 2131102457;
		public static final int settings_item_detail = 2131102458;
		public static final int settings_item_disable = 2131102459;
		public static final int settings_item_disable_dark = 2131102460;
		public static final int settings_item_title = 2131102461;
		public static final int storage_divider = 2131102484;
		public static final int storage_progress_bg = 2131102485;
		public static final int storage_progress_tint = 2131102486;
		public static final int switch_summery = 2131102646;
		public static final int tab_selected_color = 2131102660;
		public static final int tab_unselected_color = 2131102661;
		public static final int to_general_setting = 2131102691;

		private color() {
		}
	}

	public static final class dimen {
		public static final int color_action_bar_height = 2131165681;
		public static final int item_min_height = 2131167548;
		public static final int oppo_action_bar_title_text_size = 2131168130;
		public static final int permission_item_height = 2131168248;
		public static final int setting_single_item = 2131168318;
		public static final int setting_single_item_sub = 2131168319;
		public static final int setting_single_item_sub_lines = 2131168320;
		public static final int switch_margin_right = 2131168682;
		public static final int switch_min_height = 2131168683;
		public static final int toolbar_min_height = 2131168827;

		private dimen() {
		}
	}

	public static final class drawable {
		public static final int card_bottom_bg_no_margin = 2131231852;
		public static final int card_center_bg = 2131231853;
		public static final int card_default_bg_no_margin = 2131231854;
		public static final int card_top_bg_no_margin = 2131231855;
		public static final int coui_btn_radio = 2131231961;
		public static final int coui_btn_radio_off = 2131231962;
		public static final int coui_btn_radio_off_disabled = 2131231963;
		public static final int coui_btn_radio_off_to_on_animation = 2131231964;
		public static final int coui_btn_radio_on = 2131231965;
		public static final int coui_btn_radio_on_disabled = 2131231966;
		public static final int coui_btn_radio_on_to_off_animation = 2131231967;
		public static final int delete_confirm = 2131232197;
		public static final int delete_confirm_dark = 2131232198;
		public static final int delete_gray = 2131232199;
		public static final int delete_gray_dark = 2131232200;
		public static final int divider = 2131232211;
		public static final int icon_back = 2131232738;
		public static final int icon_icp_arrow_dark = 2131232744;
		public static final int icon_list_arrow_dark = 2131232745;
		public static final int icon_list_arrow_disable = 2131232746;
		public static final int icon_list_arrow_disable_dark = 2131232747;
		public static final int icon_list_arrow_normal = 2131232748;
		public static final int img_no_record_dark = 2131232772;
		public static final int img_no_record_light = 2131232773;
		public static final int pull_down_hint = 2131233121;
		public static final int pull_down_hint_dark = 2131233122;
		public static final int quick_app_center_icon = 2131233133;
		public static final int rounded_corner_bg = 2131233143;
		public static final int setting_arrow_dark = 2131233197;
		public static final int setting_arrow_normal = 2131233198;
		public static final int setting_cancel = 2131233199;
		public static final int setting_cancel_dark = 2131233200;
		public static final int setting_cancel_unuse = 2131233201;
		public static final int setting_cancel_unuse_dark = 2131233202;
		public static final int setting_card_bg = 2131233203;
		public static final int setting_delete = 2131233204;
		public static final int setting_delete_dark = 2131233205;
		public static final int setting_icon = 2131233206;
		public static final int setting_open = 2131233207;
		public static final int setting_open_dark = 2131233208;
		public static final int shape_badge_dot = 2131233216;
		public static final int shape_setting_bg = 2131233247;
		public static final int shape_setting_bg_bottom = 2131233248;
		public static final int shape_setting_bg_top = 2131233249;
		public static final int storage_blue = 2131233273;
		public static final int storage_clean_necessary_icon = 2131233274;
		public static final int storage_clean_progress = 2131233275;
		public static final int storage_clean_quickapp_icon = 2131233276;
		public static final int storage_clean_quickgame_icon = 2131233277;
		public static final int storage_gray = 2131233278;
		public static final int storage_gray_dark = 2131233279;
		public static final int storage_yellow = 2131233280;
		public static final int toolbar_back = 2131233588;
		public static final int toolbar_back_dark = 2131233589;
		public static final int toolbar_menu = 2131233590;
		public static final int toolbar_menu_dark = 2131233591;

		private drawable() {
		}
	}

	public static final class id {
		public static final int about_go = 2131296293;
		public static final int about_settings = 2131296294;
		public static final int about_title = 2131296295;
		public static final int action_bar_detail = 2131296346;
		public static final int action_bar_icon = 2131296347;
		public static final int action_delete = 2131296354;
		public static final int action_service = 2131296362;
		public static final int additional_content = 2131296430;
		public static final int additional_go = 2131296431;
		public static final int additional_settings = 2131296432;
		public static final int additional_title = 2131296433;
		public static final int appBarLayout = 2131296637;
		public static final int app_storage = 2131296643;
		public static final int app_storage_num = 2131296644;
		public static final int app_storage_title = 2131296645;
		public static final int cache_storage = 2131296886;
		public static final int cache_storage_num = 2131296887;
		public static final int cache_storage_title = 2131296888;
		public static final int checkbox = 2131296949;
		public static final int click_area = 2131297001;
		public static final int container = 2131297054;
		public static final int data_storage = 2131297150;
		public static final int data_storage_num = 2131297151;
		public static final int data_storage_title = 2131297152;
		public static final int delete = 2131297171;
		public static final int delete_all_check = 2131297173;
		public static final int delete_cache = 2131297176;
		public static final int delete_cache_title = 2131297177;
		public static final int delete_cancel = 2131297178;
		public static final int delete_image = 2131297179;
		public static final int delete_quick_qpp = 2131297181;
		public static final int delete_title = 2131297182;
		public static final int delete_total = 2131297183;
		public static final int delete_total_title = 2131297184;
		public static final int delete_tv = 2131297185;
		public static final int divider_1 = 2131297228;
		public static final int divider_2 = 2131297229;
		public static final int divider_3 = 2131297230;
		public static final int divider_4 = 2131297231;
		public static final int divider_5 = 2131297232;
		public static final int divider_6 = 2131297233;
		public static final int divider_about_quickapp = 2131297234;
		public static final int divider_motion_manager = 2131297236;
		public static final int empty_status = 2131297299;
		public static final int fragment_container = 2131297495;
		public static final int game_bottom_hint = 2131297515;
		public static final int game_global_switch = 2131297518;
		public static final int game_header_container = 2131297519;
		public static final int game_header_desc = 2131297520;
		public static final int game_header_title = 2131297521;
		public static final int general_scroll = 2131297535;
		public static final int general_settings_container = 2131297536;
		public static final int go_arrow = 2131297562;
		public static final int history_list = 2131297602;
		public static final int hybrid_view = 2131297622;
		public static final int image = 2131297650;
		public static final int image_icon = 2131297653;
		public static final int item_checkbox = 2131297712;
		public static final int item_content = 2131297713;
		public static final int item_date = 2131297714;
		public static final int item_icon = 2131297716;
		public static final int item_title = 2131297722;
		public static final int iv_about_number = 2131297786;
		public static final int iv_about_quickapp = 2131297787;
		public static final int iv_app_icon = 2131297788;
		public static final int iv_general_about = 2131297803;
		public static final int iv_general_clean = 2131297804;
		public static final int iv_general_help = 2131297805;
		public static final int iv_general_manager = 2131297806;
		public static final int iv_general_motion = 2131297807;
		public static final int iv_general_notification_manager = 2131297808;
		public static final int iv_general_privacy = 2131297809;
		public static final int iv_general_pull_manager = 2131297810;
		public static final int iv_general_young = 2131297811;
		public static final int iv_open_quickapp_home_arrow = 2131297835;
		public static final int iv_privacy = 2131297838;
		public static final int iv_record_number_arrow = 2131297839;
		public static final int iv_subject_info_arrow = 2131297849;
		public static final int iv_update = 2131297851;
		public static final int jump_action = 2131297859;
		public static final int ll_0 = 2131297993;
		public static final int ll_1 = 2131297994;
		public static final int ll_2 = 2131297995;
		public static final int ll_about_number = 2131297996;
		public static final int ll_about_quickapp = 2131297997;
		public static final int ll_general_about = 2131298012;
		public static final int ll_general_clean = 2131298013;
		public static final int ll_general_help = 2131298014;
		public static final int ll_general_manager = 2131298015;
		public static final int ll_general_motion_manager = 2131298016;
		public static final int ll_general_notification_manager = 2131298017;
		public static final int ll_general_privacy = 2131298018;
		public static final int ll_general_pull_manager = 2131298019;
		public static final int ll_general_version_code = 2131298020;
		public static final int ll_general_young = 2131298021;
		public static final int ll_open_quickapp_home = 2131298032;
		public static final int ll_record_number = 2131298034;
		public static final int ll_subject_info = 2131298039;
		public static final int motion_scroll = 2131298154;
		public static final int motion_settings_container = 2131298155;
		public static final int necessary_icon = 2131298213;
		public static final int necessary_progressBar = 2131298214;
		public static final int necessary_storage = 2131298215;
		public static final int notification_go = 2131298267;
		public static final int notification_settings = 2131298270;
		public static final int notification_title = 2131298273;
		public static final int operate = 2131298290;
		public static final int operate_container = 2131298291;
		public static final int operate_desc = 2131298292;
		public static final int operate_icon = 2131298293;
		public static final int operate_panel = 2131298294;
		public static final int other_app_title = 2131298304;
		public static final int permission_list = 2131298362;
		public static final int permission_name = 2131298363;
		public static final int permission_state = 2131298364;
		public static final int permission_time = 2131298365;
		public static final int permission_used_list = 2131298366;
		public static final int permissions_detail = 2131298367;
		public static final int permissions_go = 2131298368;
		public static final int permissions_management = 2131298369;
		public static final int permissions_title = 2131298370;
		public static final int quickAppCacheText = 2131298544;
		public static final int quickAppProgressBar = 2131298545;
		public static final int quickAppUsedSize = 2131298546;
		public static final int quickAppUsedSizeRatio = 2131298547;
		public static final int quickGameCacheText = 2131298548;
		public static final int quickGameProgressBar = 2131298549;
		public static final int quick_app_clean_btn = 2131298550;
		public static final int quick_app_icon = 2131298551;
		public static final int quick_app_manager = 2131298552;
		public static final int quick_app_manager_btn = 2131298553;
		public static final int quick_app_title = 2131298554;
		public static final int quick_game_icon = 2131298555;
		public static final int quick_game_manager = 2131298556;
		public static final int quick_game_manager_btn = 2131298557;
		public static final int radio_off = 2131298569;
		public static final int radio_on = 2131298570;
		public static final int rb0 = 2131298572;
		public static final int rb1 = 2131298573;
		public static final int rb2 = 2131298574;
		public static final int recycler_view = 2131298590;
		public static final int remain_title = 2131298607;
		public static final int rpkCacheSize = 2131298697;
		public static final int rpkIcon = 2131298698;
		public static final int rpkName = 2131298699;
		public static final int scene_address = 2131298784;
		public static final int scene_address_company = 2131298785;
		public static final int scene_address_company_check = 2131298786;
		public static final int scene_address_company_detail = 2131298787;
		public static final int scene_address_company_title = 2131298788;
		public static final int scene_address_home = 2131298789;
		public static final int scene_address_home_check = 2131298790;
		public static final int scene_address_home_detail = 2131298791;
		public static final int scene_address_home_title = 2131298792;
		public static final int scene_address_title = 2131298793;
		public static final int scene_commute = 2131298794;
		public static final int scene_commute_check = 2131298795;
		public static final int scene_commute_detail = 2131298796;
		public static final int scene_commute_tip = 2131298797;
		public static final int scene_commute_title = 2131298798;
		public static final int scene_info_container = 2131298799;
		public static final int scene_location = 2131298800;
		public static final int scene_location_check = 2131298801;
		public static final int scene_location_detail = 2131298802;
		public static final int scene_location_tip = 2131298803;
		public static final int scene_location_title = 2131298804;
		public static final int scrollView = 2131298813;
		public static final int select_all = 2131298846;
		public static final int setting_app_name = 2131298863;
		public static final int setting_app_version = 2131298864;
		public static final int setting_content_others = 2131298865;
		public static final int setting_content_storage = 2131298866;
		public static final int setting_delete_quickapp = 2131298867;
		public static final int setting_history_container = 2131298868;
		public static final int setting_icon_bar = 2131298869;
		public static final int setting_item_split = 2131298870;
		public static final int setting_item_split_1 = 2131298871;
		public static final int setting_item_split_2 = 2131298872;
		public static final int setting_item_split_3 = 2131298873;
		public static final int setting_item_split_4 = 2131298874;
		public static final int setting_manager_area = 2131298875;
		public static final int setting_manager_state = 2131298876;
		public static final int setting_open = 2131298878;
		public static final int setting_open_image = 2131298879;
		public static final int setting_open_tv = 2131298880;
		public static final int setting_permission_container = 2131298881;
		public static final int setting_permission_used_container = 2131298882;
		public static final int setting_stop = 2131298883;
		public static final int setting_stop_image = 2131298884;
		public static final int setting_stop_tv = 2131298885;
		public static final int setting_switch = 2131298886;
		public static final int setting_toolbar = 2131298887;
		public static final int split = 2131298949;
		public static final int storageCleanProgressBar = 2131298987;
		public static final int storage_cache_list = 2131298988;
		public static final int storage_clean_container = 2131298989;
		public static final int storage_clean_list_split = 2131298990;
		public static final int storage_clean_split = 2131298991;
		public static final int storage_clean_split1 = 2131298992;
		public static final int storage_clean_split2 = 2131298993;
		public static final int storage_manager = 2131298994;
		public static final int storage_manager_container = 2131298995;
		public static final int storage_manager_detail = 2131298996;
		public static final int storage_manager_go = 2131298997;
		public static final int storage_manager_title = 2131298998;
		public static final int summery = 2131299019;
		public static final int switchWidget = 2131299084;
		public static final int tab_layout = 2131299098;
		public static final int text_no_record = 2131299152;
		public static final int title = 2131299173;
		public static final int toolbar_divider = 2131299253;
		public static final int total_manager_ll = 2131299261;
		public static final int total_storage = 2131299262;
		public static final int total_storage_num = 2131299263;
		public static final int total_storage_title = 2131299264;
		public static final int tv_about_number = 2131299386;
		public static final int tv_about_quickapp = 2131299387;
		public static final int tv_about_quickapp_version = 2131299388;
		public static final int tv_app_category = 2131299393;
		public static final int tv_app_desc = 2131299394;
		public static final int tv_app_name = 2131299395;
		public static final int tv_detail_build_date = 2131299415;
		public static final int tv_detail_build_tool_version = 2131299416;
		public static final int tv_detail_cancel = 2131299417;
		public static final int tv_detail_category = 2131299418;
		public static final int tv_detail_platform_version = 2131299419;
		public static final int tv_detail_quickapp_name = 2131299420;
		public static final int tv_detail_quickapp_package = 2131299421;
		public static final int tv_detail_subject = 2131299422;
		public static final int tv_detail_version = 2131299423;
		public static final int tv_detail_version_code = 2131299424;
		public static final int tv_general_about = 2131299445;
		public static final int tv_general_clean = 2131299446;
		public static final int tv_general_help = 2131299447;
		public static final int tv_general_manager = 2131299448;
		public static final int tv_general_motion = 2131299449;
		public static final int tv_general_motion_state = 2131299450;
		public static final int tv_general_notification_manager = 2131299451;
		public static final int tv_general_privacy = 2131299452;
		public static final int tv_general_pull_manager = 2131299453;
		public static final int tv_general_settings = 2131299454;
		public static final int tv_general_version_action = 2131299455;
		public static final int tv_general_version_code = 2131299456;
		public static final int tv_general_young = 2131299457;
		public static final int tv_general_young_state = 2131299458;
		public static final int tv_quickapp_service = 2131299496;
		public static final int tv_quickapp_service_close = 2131299497;
		public static final int tv_quickapp_service_content = 2131299498;
		public static final int tv_record_number = 2131299500;
		public static final int tv_subject_name = 2131299517;
		public static final int tv_update_des = 2131299525;
		public static final int tv_update_name = 2131299526;
		public static final int tv_update_version = 2131299527;
		public static final int tv_version_info = 2131299535;
		public static final int updating_switch = 2131299577;
		public static final int url_switch = 2131299580;
		public static final int user_information_go = 2131299584;
		public static final int user_information_settings = 2131299585;
		public static final int user_information_title = 2131299586;
		public static final int user_permission_used = 2131299588;
		public static final int user_permission_used_go = 2131299589;
		public static final int user_permission_used_title = 2131299590;
		public static final int view_pager = 2131299667;

		private id() {
		}
	}

	public static final class layout {
		public static final int activity_about_quick_app = 2131492897;
		public static final int activity_about_quick_app_settings = 2131492898;
		public static final int activity_delete_quick_app = 2131492902;
		public static final int activity_general_settings = 2131492906;
		public static final int activity_manage_setting = 2131492914;
		public static final int activity_menubar_setting_about = 2131492915;
		public static final int activity_motion_manager = 2131492916;
		public static final int activity_permission_used_record = 2131492923;
		public static final int activity_privacy = 2131492927;
		public static final int activity_pull_manager_settings = 2131492929;
		public static final int activity_quickapp_manager = 2131492931;
		public static final int adapter_history = 2131492942;
		public static final int adapter_pull_manager = 2131492943;
		public static final int adapter_pull_manager_header = 2131492944;
		public static final int additional_settings_activity = 2131492945;
		public static final int dialog_about_app_detail = 2131493221;
		public static final int fragment_launch_app = 2131493362;
		public static final int fragment_launch_game = 2131493363;
		public static final int layout_update_content = 2131493447;
		public static final int list_item_layout = 2131493449;
		public static final int menubar_settings_activity = 2131493479;
		public static final int permission_activity = 2131493554;
		public static final int permission_list_item = 2131493556;
		public static final int permission_used_item = 2131493557;
		public static final int permission_used_sub_item = 2131493558;
		public static final int scene_information_manager_activity = 2131493611;
		public static final int setting_activity = 2131493618;
		public static final int setting_preference = 2131493620;
		public static final int storage_clean_activity = 2131493633;
		public static final int storage_clean_list_activity = 2131493634;
		public static final int storage_clean_list_item = 2131493635;
		public static final int storage_manager_activity = 2131493636;

		private layout() {
		}
	}

	public static final class menu {
		public static final int quick_app_manager_menu = 2131558405;

		private menu() {
		}
	}

	public static final class plurals {
		public static final int delete_title = 2131755012;
		public static final int dialog_delete_all_title = 2131755013;
		public static final int settings_permissions_count = 2131755017;
		public static final int storage_cache_clean_sub_title = 2131755018;

		private plurals() {
		}
	}

	public static final class string {
		public static final int about_app_category = 2131886119;
		public static final int about_build_date = 2131886120;
		public static final int about_build_tool_version = 2131886121;
		public static final int about_net_new_icp = 2131886122;
		public static final int about_number = 2131886123;
		public static final int about_open_quickapp_home = 2131886124;
		public static final int about_platform_version = 2131886125;
		public static final int about_quickapp = 2131886126;
		public static final int about_quickapp_name = 2131886127;
		public static final int about_quickapp_package = 2131886128;
		public static final int about_record_number = 2131886129;
		public static final int about_subject_info = 2131886130;
		public static final int about_version_code = 2131886131;
		public static final int about_version_info = 2131886132;
		public static final int app_name = 2131886400;
		public static final int auto_updating_detail = 2131886409;
		public static final int auto_updating_title = 2131886410;
		public static final int cache_confirm_dialog_title = 2131886434;
		public static final int cache_confirm_message = 2131886435;
		public static final int deliver_server_summary = 2131886595;
		public static final int deliver_server_title = 2131886596;
		public static final int dialog_delete_message = 2131886614;
		public static final int dialog_delete_title = 2131886615;
		public static final int freeze_title = 2131887466;
		public static final int game_launch_bottom_hint = 2131887477;
		public static final int game_launch_manager_desc = 2131887478;
		public static final int game_launch_manager_title = 2131887479;
		public static final int general_about = 2131887486;
		public static final int general_app_name = 2131887487;
		public static final int general_app_name_setting = 2131887488;
		public static final int general_clean = 2131887489;
		public static final int general_clean_msg = 2131887490;
		public static final int general_clean_result = 2131887491;
		public static final int general_clean_title = 2131887492;
		public static final int general_cleaned = 2131887493;
		public static final int general_cleaning = 2131887494;
		public static final int general_donload = 2131887495;
		public static final int general_donload_tips = 2131887496;
		public static final int general_downloading = 2131887497;
		public static final int general_help = 2131887498;
		public static final int general_lastest = 2131887499;
		public static final int general_manager = 2131887500;
		public static final int general_notification_manager = 2131887501;
		public static final int general_other = 2131887502;
		public static final int general_privacy = 2131887503;
		public static final int general_pull_manager = 2131887504;
		public static final int general_service_settings = 2131887505;
		public static final int general_settings = 2131887506;
		public static final int general_settings_hint = 2131887507;
		public static final int general_settings_title = 2131887508;
		public static final int general_update_pause = 2131887509;
		public static final int general_version = 2131887510;
		public static final int general_version_code = 2131887511;
		public static final int general_version_quickapp = 2131887512;
		public static final int general_version_size = 2131887513;
		public static final int general_version_update = 2131887514;
		public static final int general_young = 2131887515;
		public static final int general_young_off = 2131887516;
		public static final int general_young_on = 2131887517;
		public static final int go_to_click_open_service = 2131887529;
		public static final int go_to_hint = 2131887530;
		public static final int go_to_open_service = 2131887532;
		public static final int go_to_open_service_oversea = 2131887533;
		public static final int go_to_quick_app_enter = 2131887534;
		public static final int go_turn = 2131887536;
		public static final int icp_text = 2131887555;
		public static final int menu_delete = 2131887672;
		public static final int menu_setting = 2131887676;
		public static final int menubar_dlg_about = 2131887679;
		public static final int motion_manager_allow = 2131887733;
		public static final int motion_manager_not_allowed = 2131887734;
		public static final int motion_manager_splash_only = 2131887735;
		public static final int motion_manager_splash_only_summary = 2131887736;
		public static final int motion_manager_state_splash_only = 2131887737;
		public static final int no_history = 2131887795;
		public static final int no_record = 2131887805;
		public static final int not_turned_on = 2131887815;
		public static final int permission_access_clipboard = 2131887927;
		public static final int permission_camera_desc = 2131887933;
		public static final int permission_coarse_location_desc = 2131887935;
		public static final int permission_fine_location_desc = 2131887986;
		public static final int permission_read_calendar_desc = 2131887993;
		public static final int permission_read_contacts_desc = 2131887995;
		public static final int permission_read_external_storage_desc = 2131887996;
		public static final int permission_read_media_audio = 2131887997;
		public static final int permission_read_media_images = 2131887998;
		public static final int permission_read_media_video = 2131887999;
		public static final int permission_read_phone_state_desc = 2131888000;
		public static final int permission_read_sms_desc = 2131888001;
		public static final int permission_receive_sms_desc = 2131888002;
		public static final int permission_record_audio_desc = 2131888004;
		public static final int permission_send_sms_desc = 2131888007;
		public static final int permission_state_allow = 2131888009;
		public static final int permission_state_not_allow = 2131888010;
		public static final int permission_state_while_using = 2131888011;
		public static final int permission_step_counter_desc = 2131888012;
		public static final int permission_write_calendar_desc = 2131888029;
		public static final int permission_write_clipboard = 2131888030;
		public static final int permission_write_contacts_desc = 2131888031;
		public static final int permission_write_external_storage_desc = 2131888032;
		public static final int privacy_personal_low = 2131888057;
		public static final int pull_manager_settings_detail = 2131888058;
		public static final int pull_manager_settings_item = 2131888059;
		public static final int pull_up_allow = 2131888060;
		public static final int pull_up_blacklist = 2131888062;
		public static final int pull_up_user_confirm = 2131888064;
		public static final int quick_app = 2131888104;
		public static final int quick_game = 2131888111;
		public static final int quickapp_service = 2131888115;
		public static final int quickapp_service_content = 2131888116;
		public static final int quickapp_service_content_oversea = 2131888117;
		public static final int scene_address = 2131888205;
		public static final int scene_address_company = 2131888206;
		public static final int scene_address_company_title = 2131888207;
		public static final int scene_address_home = 2131888208;
		public static final int scene_address_home_title = 2131888209;
		public static final int scene_commute = 2131888211;
		public static final int scene_commute_habits = 2131888212;
		public static final int scene_commute_title = 2131888213;
		public static final int scene_information_manager_detail_01 = 2131888214;
		public static final int scene_information_manager_detail_02 = 2131888215;
		public static final int scene_information_manager_detail_preference = 2131888216;
		public static final int scene_information_manager_title = 2131888217;
		public static final int scene_location = 2131888218;
		public static final int scene_location_remind = 2131888219;
		public static final int scene_location_title = 2131888220;
		public static final int setting_app_storage = 2131888255;
		public static final int setting_cache_clean = 2131888256;
		public static final int setting_cache_storage = 2131888257;
		public static final int setting_cancel = 2131888258;
		public static final int setting_cancel_select_all = 2131888259;
		public static final int setting_close = 2131888260;
		public static final int setting_data_storage = 2131888261;
		public static final int setting_delete = 2131888262;
		public static final int setting_delete_data_dialog_content = 2131888263;
		public static final int setting_delete_data_dialog_title = 2131888264;
		public static final int setting_deleting = 2131888265;
		public static final int setting_open = 2131888266;
		public static final int setting_select_all = 2131888270;
		public static final int setting_select_tiele = 2131888271;
		public static final int setting_service_close = 2131888272;
		public static final int setting_storage_delete_cache = 2131888273;
		public static final int setting_storage_delete_data = 2131888274;
		public static final int setting_storage_manager = 2131888275;
		public static final int setting_storage_occupancy = 2131888276;
		public static final int setting_total_storage = 2131888277;
		public static final int setting_version = 2131888278;
		public static final int settings_about_title = 2131888286;
		public static final int settings_additional = 2131888287;
		public static final int settings_motion_manager = 2131888288;
		public static final int settings_motion_manager_permission = 2131888289;
		public static final int settings_notifications = 2131888290;
		public static final int settings_permissions_detail = 2131888292;
		public static final int settings_permissions_title = 2131888293;
		public static final int settings_privacy_manager = 2131888294;
		public static final int settings_pull_manager = 2131888295;
		public static final int settings_storage_manager = 2131888296;
		public static final int settings_storage_title = 2131888297;
		public static final int settings_user_information_title = 2131888298;
		public static final int settings_user_permission_used_title = 2131888299;
		public static final int settings_version_latest = 2131888300;
		public static final int storage_calculation = 2131888378;
		public static final int storage_clean_manager_necessary = 2131888379;
		public static final int storage_clean_manager_quick_app = 2131888380;
		public static final int storage_clean_manager_quick_game = 2131888381;
		public static final int storage_clean_manager_text = 2131888382;
		public static final int storage_clean_quick_app_cache = 2131888383;
		public static final int storage_clean_quick_game_cache = 2131888384;
		public static final int storage_empty = 2131888385;
		public static final int storage_necessary = 2131888386;
		public static final int storage_other_app_title = 2131888387;
		public static final int storage_quick_app_title = 2131888388;
		public static final int storage_quick_app_used_size = 2131888389;
		public static final int storage_quickapp_cache_manager = 2131888390;
		public static final int storage_remain_title = 2131888391;
		public static final int storage_used_ratio = 2131888392;
		public static final int storgae_storage_calculation_tips = 2131888393;
		public static final int talkback_back = 2131888670;
		public static final int unfreeze_agree = 2131888749;
		public static final int unfreeze_cancle = 2131888750;
		public static final int unfreeze_message = 2131888751;
		public static final int unfreeze_title = 2131888752;
		public static final int url_settings_detail = 2131888778;
		public static final int user_tips = 2131888792;

		private string() {
		}
	}

	public static final class style {
		public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131951808;
		public static final int ColorSupport_Base_ThemeOverlay_AppCompatSupport_ActionBar = 2131952139;
		public static final int PullManagerTabTextAppearance = 2131952374;
		public static final int PullManagerTheme = 2131952375;
		public static final int SettingTheme = 2131952402;
		public static final int ToolbarTitleTextAppearance = 2131952875;
		public static final int Widget_ColorSupport_AppCompatSupport_SearchView = 2131953092;
		public static final int Widget_ColorSupport_AppCompatSupport_SearchView_ActionBar = 2131953093;
		public static final int permission_state = 2131953441;
		public static final int setting_single_card = 2131953450;
		public static final int settings_group_title = 2131953452;
		public static final int settings_item_detail = 2131953453;
		public static final int settings_item_icon = 2131953454;
		public static final int settings_item_title = 2131953455;
		public static final int settings_pull_manager_detail = 2131953456;
		public static final int switch_summery = 2131953468;
		public static final int switch_title = 2131953469;

		private style() {
		}
	}

	public static final class styleable {
		public static final int[] OPPOTheme = {
                2130969771, 2130970853, 2130971224, 2130971225
		};
		public static final int OPPOTheme_enableFollowSystemForceDarkRank = 0;
		public static final int OPPOTheme_startingWindowTitle = 1;
		public static final int OPPOTheme_windowPreviewType = 2;
		public static final int OPPOTheme_windowSnapshotPreviewToken = 3;

		private styleable() {
		}
	}

	public static final class xml {
		public static final int preference_setting = 2132082706;

		private xml() {
		}
	}
}
