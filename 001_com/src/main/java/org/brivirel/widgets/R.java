package org.brivirel.widgets;

public final class R {
  private R() {
  }

  public static final class color {

    public static final int video_pg_background_color = 2131102738;

    public static final int video_primary_color = 2131102739;
    public static final int video_secondary_color = 2131102740;
    public static final int video_secondary_pressed_color = 2131102741;
    public static final int video_contorls_retry_bg_color = 2131102737;

    public static final int quick_service_title_color = 2131102400;
    public static final int quick_service_msg_color = 2131102399;

    public static final int screen_cast_cover_color = 2131102448;

    public static final int image_placeholder_color;
    public static final int image_placeholder_color_dark;

    public static final int near_transparent_color;


    static {
      image_placeholder_color = 2131101772;
      image_placeholder_color_dark = 2131101773;
      near_transparent_color = 2131102275;
    }

    private color() {
    }
  }

  public static final class drawable {

    public static final int select_background;
    public static final int tab_indicator;

    /**
     * media controls
     */
    public static final int skb_media_contorls_progress = 2131233263;
    public static final int skb_media_contorls_thumb_normal = 2131233264;
    public static final int skb_media_contorls_thumb_pressed = 2131233265;
    public static final int skb_media_controls_thumb = 2131233266;
    public static final int fastforward_bg = 2131232345;
    public static final int btn_media_controls_retry_bg = 2131231846;

    public static final int screen_cast;
    public static final int cast_device;
    public static final int media_dialog_bg = 2131232812;
    public static final int webprogress_head;
    public static final int webprogress_tail;
    public static final int webprogress_highlight;
    public static final int shape_corner = 2131233223;
    public static final int shape_corner_blue = 2131233224;
    public static final int shape_corner_pressed = 2131233225;

    public static final int controls_lock;
    public static final int controls_unlock;

    public static final int shape_media_title_background = 2131233232;

    public static final int ic_media_exit_fullscreen_widget;

    public static final int ic_notice = 2131232710;
    public static final int ic_cancel = 2131232647;
    public static final int ic_media_loading_bg = 2131232688;
    public static final int cast_loading = 2131231868;
    public static final int shape_bg_green = 2131233217;
    public static final int popup_background;

    public static final int ic_clear = 2131232648;
    public static final int btn_default_bg_selector;

    // 安全验证
    public static final int icon_security = 2131232755;

    public static final int ic_rating_background;
    public static final int ic_rating_foreground;

    // Media controller
    public static final int ic_media_dialog_brightness = 2131232683;
    public static final int pg_media_dialog_progress = 2131233094;
    public static final int ic_media_dialog_close_volume;
    public static final int ic_media_dialog_add_volume;
    public static final int ic_media_pause;
    public static final int ic_media_play;
    public static final int ic_media_star_video;
    public static final int ic_play_poster = 2131232712;
    public static final int fast_forward_playing = 2131232344;
    public static final int ic_media_back = 2131232678;
    public static final int ic_media_controls_bg = 2131232680;
    public static final int ic_media_enter_fullscreen_widget;
    public static final int ic_media_dialog_forward;
    public static final int ic_media_dialog_backward;
    public static final int pg_media_loading;

    static {
      select_background = 2131233157;
      tab_indicator = 2131233541;
      screen_cast = 2131233150;
      cast_device = 2131231866;
      webprogress_head = 2131233620;
      webprogress_tail = 2131233622;
      webprogress_highlight = 2131233621;
      controls_lock = 2131231906;
      controls_unlock = 2131231907;
      ic_media_exit_fullscreen_widget = 2131232687;
      popup_background = 2131233105;
      btn_default_bg_selector = 2131231844;

      ic_media_dialog_backward = 2131232682;
      ic_media_dialog_forward = 2131232685;
      ic_media_enter_fullscreen_widget = 2131232686;
      pg_media_loading = 2131233095;
      ic_media_star_video = 2131232699;
      ic_media_dialog_close_volume = 2131232684;
      ic_media_dialog_add_volume = 2131232681;
      ic_media_play = 2131232698;
      ic_media_pause = 2131232697;

      ic_rating_background = 2131232717;
      ic_rating_foreground = 2131232718;
    }

    private drawable() {
    }
  }

  public static final class dimen {
    public static final int page_loading_progress_height = 2131168234;
    public static final int m1 = 2131167578;
    public static final int m10 = 2131167579;

    public static final int slider_max_height = 2131168350;

    /**
     * media controls
     */
    public static final int video_button_height;
    public static final int video_controls_bottom_height;
    public static final int video_controls_bar_height;
    public static final int video_controls_height = 2131168913;
    public static final int video_controls_seekbar_height = 2131168915;
    public static final int video_default_text_size = 2131168917;
    public static final int video_title_text_size = 2131168926;
    public static final int video_default_padding = 2131168916;
    public static final int video_controls_restry_bg_radius = 2131168914;


    public static final int video_dialog_progress_radius = 2131168922;
    public static final int video_dialog_bg_radius = 2131168918;
    public static final int video_dialog_height = 2131168919;
    public static final int video_dialog_width = 2131168923;
    public static final int video_dialog_pg_height = 2131168920;
    public static final int video_dialog_progress_height = 2131168921;

    public static final int video_error_text_size = 2131168925;
    public static final int video_error_text_padding = 2131168924;

    // control lock dimension
    public static final int control_lock_left_padding = 2131165703;

    public static final int dialog_text_size = 2131167077;
    public static final int dialog_icon_drawable_padding = 2131167071;

    public static final int m9 = 2131167746;
    public static final int m8 = 2131167745;
    public static final int m7 = 2131167744;
    public static final int m6 = 2131167743;
    public static final int m5 = 2131167742;
    public static final int m4 = 2131167741;
    public static final int m3 = 2131167581;
    public static final int m2 = 2131167580;

    // dialog
    public static final int dialog_custom_horizontal_padding = 2131167069;
    public static final int dialog_custom_vertical_padding = 2131167070;

    public static final int dialog_message_horizontal_padding = 2131167072;
    public static final int dialog_message_vertical_padding = 2131167073;

    public static final int dialog_checkbox_horizontal_padding = 2131167066;
    public static final int dialog_checkbox_vertical_padding = 2131167067;

    public static final int dialog_title_horizontal_padding = 2131167078;
    public static final int dialog_title_vertical_padding = 2131167079;



    static {
      video_button_height = 2131168910;
      video_controls_bottom_height = 2131168912;
      video_controls_bar_height = 2131168911;
    }

    private dimen() {
    }
  }

  public static final class layout {
    public static final int select_text;
    // dialog
    public static final int web_download_dialog;
    public static final int web_notice_view;

    public static final int slide_view_item_button;
    public static final int slider;

    public static final int surface_view;
    public static final int glsurface_view = 2131493372;
    public static final int fast_forward_bar = 2131493267;
    public static final int video_layout;
    public static final int media_controller;
    public static final int media_dialog_brightness;
    public static final int media_dialog_volume;
    public static final int media_dialog_progress;

    public static final int screen_cast_cover = 2131493612;

    public static final int dialog_quickapp_service_title;

    public static final int dialog_quickapp_service_bottom = 2131493251;

    public static final int video_error_msg_layout = 2131493745;

    public static final int cast_content;
    public static final int cast_content_device_list_item;
    public static final int cast_content_error = 2131493034;
    public static final int cast_content_list = 2131493035;
    public static final int cast_content_loading = 2131493036;

    public static final int reader_page_container;

    public static final int item_phone_list;

    static {
      select_text = 2131493616;
      slide_view_item_button = 2131493627;
      slider = 2131493628;
      media_controller = 2131493473;
      media_dialog_brightness = 2131493474;
      dialog_quickapp_service_title = 2131493252;
      reader_page_container = 2131493599;
      item_phone_list = 2131493394;

      video_layout = 2131493746;
      surface_view = 2131493638;
      web_download_dialog = 2131493758;
      web_notice_view = 2131493759;

      media_dialog_volume = 2131493476;

      media_dialog_progress = 2131493475;

      cast_content = 2131493032;

      cast_content_device_list_item = 2131493033;
    }

    private layout() {
    }
  }

  public static final class id {

    public static final int controls_layout;

    public static final int glsurface_view = 2131297561;

    public static final int mediacontroller_progress;

    public static final int tv_brightness;
    public static final int brightness_progressbar;
    public static final int duration_image_tip;
    public static final int duration_progressbar;
    public static final int tv_duration;
    public static final int tv_volume;
    public static final int volume_image_tip;
    public static final int volume_progressbar;
    public static final int tv_current;
    public static final int stub_fast_forward_bar;
    public static final int stub_poster_layout;
    public static final int poster_layout = 2131298482;
    public static final int fast_forward_bar;
    public static final int stub_control_lock;
    public static final int stub_play_layout;
    public static final int stub_texture_view_layout;

    public static final int stub_controller_layout;
    public static final int controller_layout = 2131297070;
    public static final int play_layout = 2131298399;
    public static final int control_btn_frame;
    public static final int control_lock = 2131297069;

    public static final int time;
    public static final int time_current;
    public static final int surface_view;
    public static final int texture_view_layout = 2131299162;
    public static final int bottom_frame;
    public static final int title;
    public static final int back_arrow_video;
    public static final int full_screen;
    public static final int pause;
    public static final int progress_frame;
    public static final int file_name;
    public static final int file_size;

    public static final int describle_tv;
    public static final int casting_device;
    public static final int phone_text;
    public static final int screen_cast_layout;
    public static final int searched_device_icon;
    public static final int searched_device_name;
    public static final int searched_device_state;
    public static final int cast_search_devices = 2131296921;
    public static final int delete_btn;
    public static final int screen_cast = 2131298808;
    public static final int text_error_detail;
    public static final int text_error;
    public static final int toolkit_ad;
    public static final int fast_forwarding_description = 2131297357;


    // loading layout
    public static final int stub_loading_layout;
    public static final int loading_layout = 2131298049;

    // error layout
    public static final int stub_error_layout;
    public static final int error_layout;
    public static final int error_msg;
    public static final int btn_retry;
    public static final int tv_continue_to_visit;
    public static final int tv_exit;

    // screen cast layout
    public static final int stub_screen_cast;
    public static final int stub_screen_cast_layout;
    public static final int cast_layout_loading;
    public static final int cast_layout_error;
    public static final int cast_layout_seaching_list;
    public static final int button_text;
    public static final int button_icon;

    public static final int reader_layout_view = 2131298577;
    public static final int reader_content_tv;
    public static final int reader_title_tv;
    public static final int reader_title_layout;
    public static final int reader_mid_page;
    public static final int reader_next_page;
    public static final int reader_pre_page;

    public static final int button_cast_exit;
    public static final int button_cast_function;

    public static final int title_container;
    public static final int title_bar_container;
    public static final int status_bar_bg;

    public static final int qa_service_icon;

    public static final int iv_cancel;

    public static final int refresh = 2131298597;

    public static final int title_tv;

    public static final int ll_top = 2131298041;


    static {
      back_arrow_video = 2131296694;
      bottom_frame = 2131296754;
      brightness_progressbar = 2131296775;
      btn_retry = 2131296849;
      button_cast_exit = 2131296870;
      button_cast_function = 2131296871;
      button_icon = 2131296873;
      button_text = 2131296877;
      cast_layout_error = 2131296917;
      cast_layout_loading = 2131296918;
      cast_layout_seaching_list = 2131296919;
      casting_device = 2131296923;
      control_btn_frame = 2131297068;
      controls_layout = 2131297071;
      delete_btn = 2131297174;
      describle_tv = 2131297190;
      duration_image_tip = 2131297272;
      duration_progressbar = 2131297273;
      error_layout = 2131297325;
      error_msg = 2131297331;
      fast_forward_bar = 2131297356;
      file_name = 2131297373;
      file_size = 2131297374;
      full_screen = 2131297503;
      iv_cancel = 2131297792;
      mediacontroller_progress = 2131298099;
      pause = 2131298343;
      phone_text = 2131298371;
      progress_frame = 2131298511;
      qa_service_icon = 2131298536;
      reader_content_tv = 2131298576;
      reader_mid_page = 2131298578;
      reader_next_page = 2131298579;
      reader_pre_page = 2131298580;
      reader_title_layout = 2131298581;
      reader_title_tv = 2131298582;
      screen_cast_layout = 2131298809;
      searched_device_icon = 2131298836;
      searched_device_name = 2131298837;
      searched_device_state = 2131298838;
      status_bar_bg = 2131298980;
      stub_control_lock = 2131299000;
      stub_controller_layout = 2131299001;
      stub_error_layout = 2131299002;
      stub_fast_forward_bar = 2131299003;
      stub_loading_layout = 2131299004;
      stub_play_layout = 2131299005;
      stub_poster_layout = 2131299006;
      stub_screen_cast = 2131299007;
      stub_screen_cast_layout = 2131299008;
      stub_texture_view_layout = 2131299009;
      surface_view = 2131299023;
      text_error = 2131299142;
      text_error_detail = 2131299143;
      time = 2131299164;
      time_current = 2131299165;
      title = 2131299173;
      title_bar_container = 2131299180;
      title_container = 2131299181;
      title_tv = 2131299192;
      toolkit_ad = 2131299255;
      tv_brightness = 2131299400;
      tv_continue_to_visit = 2131299410;
      tv_current = 2131299412;
      tv_duration = 2131299433;
      tv_exit = 2131299434;
      tv_volume = 2131299536;
      volume_image_tip = 2131299683;
      volume_progressbar = 2131299684;
    }

    private id() {
    }
  }

  public static final class string {
    public static final int media_contorls_retry;

    public static final int cast_searching_hint;
    public static final int app_name = 2131886400;
    public static final int permission_request_location_service;
    public static final int connect_failed;
    public static final int no_network;

    public static final int refresh;

    public static final int notice_block_risk_content = 2131887816;
    public static final int notice_continue_to_visit = 2131887817;
    public static final int notice_exit = 2131887818;
    public static final int notice_stopped_visiting = 2131887819;

    public static final int check_user_status = 2131886465;
    public static final int reject;
    public static final int agree_and_follow;
    public static final int follow_title;
    public static final int follow_service;
    public static final int header_2_space;
    public static final int follow_remind;
    public static final int view_details;
    public static final int follow;
    public static final int still_follow;
    public static final int cancel_follow;
    public static final int no_canvas;
    public static final int no_map;
    public static final int text_ok;
    public static final int text_cancel;
    public static final int webrtc_warn_title = 2131888850;
    public static final int webrtc_warn_camera = 2131888845;
    public static final int webrtc_warn_microphone = 2131888847;
    public static final int webrtc_warn_double_permission = 2131888846;
    public static final int webrtc_warn_single_permission = 2131888849;
    public static final int webrtc_warn_allow = 2131888844;
    public static final int webrtc_warn_reject = 2131888848;
    public static final int retry;
    public static final int cancel_follow_detail;

    public static final int not_agree;
    public static final int subscribe_button_text_assistant_screen;
    public static final int subscribe_button_text_launcher;
    public static final int location_warn_title;
    public static final int location_warn_message;
    public static final int location_warn_allow;
    public static final int location_warn_reject;
    public static final int follow_detail;
    public static final int un_flow;
    public static final int flowed;
    public static final int location_warn_remember_pref;

    public static final int dlg_permission_ok;

    public static final int is_connected;
    public static final int is_connecting;
    public static final int is_not_connected;
    public static final int current_wlan;
    public static final int search_cast_devices;
    public static final int full_screens_not_supported;

    public static final int switch_device = 2131888665;

    public static final int follow_service_number = 2131887458;

    public static final int web_loading_name = 2131888817;

    public static final int web_invalid_filename = 2131888816;

    public static final int web_file_already_exists = 2131888815;

    public static final int web_dialog_save_file;

    public static final int web_download_unsupported_url;

    public static final int web_download_no_permission;

    public static final int web_download_invalid_url;

    public static final int web_dialog_file_size;

    public static final int web_download_no_file_name;

    public static final int web_dialog_file_name = 2131888808;

    public static final int fast_forwarding_2times = 2131886939;

    public static final int no_device_hint;
    public static final int no_device;

    public static final int exit_screen_cast = 2131886932;

    public static final int screen_casting = 2131888229;

    public static final int card_full_screens_not_supported = 2131886452;

    static {
      agree_and_follow = 2131886157;
      cancel_follow = 2131886450;
      cancel_follow_detail = 2131886451;
      cast_searching_hint = 2131886460;
      connect_failed = 2131886496;
      current_wlan = 2131886590;
      dlg_permission_ok = 2131886648;
      flowed = 2131887451;
      follow = 2131887454;
      follow_detail = 2131887455;
      follow_remind = 2131887456;
      follow_service = 2131887457;
      follow_title = 2131887460;
      full_screens_not_supported = 2131887467;
      header_2_space = 2131887550;
      is_connected = 2131887574;
      is_connecting = 2131887575;
      is_not_connected = 2131887577;
      location_warn_allow = 2131887614;
      location_warn_message = 2131887615;
      location_warn_reject = 2131887616;
      location_warn_remember_pref = 2131887617;
      location_warn_title = 2131887618;
      media_contorls_retry = 2131887668;
      no_canvas = 2131887792;
      no_device = 2131887793;
      no_device_hint = 2131887794;
      no_map = 2131887796;
      no_network = 2131887798;
      not_agree = 2131887807;
      permission_request_location_service = 2131888005;
      refresh = 2131888131;
      reject = 2131888133;
      retry = 2131888142;
      search_cast_devices = 2131888230;
      still_follow = 2131888377;
      subscribe_button_text_assistant_screen = 2131888395;
      subscribe_button_text_launcher = 2131888396;
      text_cancel = 2131888677;
      text_ok = 2131888678;
      un_flow = 2131888748;
      view_details = 2131888805;
      web_dialog_file_size = 2131888809;
      web_dialog_save_file = 2131888810;
      web_download_invalid_url = 2131888811;
      web_download_no_file_name = 2131888812;
      web_download_no_permission = 2131888813;
      web_download_unsupported_url = 2131888814;
    }

    private string() {
    }
  }

  public static final class style {

    public static final int VerticalButStyle;

    public static final int Media_Dialog_Progress;

    public static final int AppTextAppearance_Dialog = 2131951678;
    public static final int AppTextAppearance_Dialog_Medium = 2131951679;
    public static final int NearAlertDialogBottomLogo = 2131952255;


    static {
      VerticalButStyle = 2131952882;
      Media_Dialog_Progress = 2131952249;
    }

    private style() {
    }
  }
}
