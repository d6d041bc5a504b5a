package com.talnetro.api;

/**
 * The resource ids that the reader and video modules look up through this class, taken from the
 * R that aapt writes for this package from the app's res/.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class Styleable {
        public static final int[] BatteryView = R.styleable.BatteryView;
        public static final int BatteryView_power = R.styleable.BatteryView_power;

        public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
        public static final int CircleProgressBar_textSize = R.styleable.CircleProgressBar_textSize;
        public static final int CircleProgressBar_textColor = R.styleable.CircleProgressBar_textColor;
        public static final int CircleProgressBar_text = R.styleable.CircleProgressBar_text;
        public static final int CircleProgressBar_strokeWidth = R.styleable.CircleProgressBar_strokeWidth;
        public static final int CircleProgressBar_trackColor = R.styleable.CircleProgressBar_trackColor;
        public static final int CircleProgressBar_progressColor = R.styleable.CircleProgressBar_progressColor;
        public static final int CircleProgressBar_progress = R.styleable.CircleProgressBar_progress;
        public static final int CircleProgressBar_style = R.styleable.CircleProgressBar_style;

        public static final int[] EqualRatioImageView = R.styleable.EqualRatioImageView;
        public static final int EqualRatioImageView_cornerRadius = R.styleable.EqualRatioImageView_cornerRadius;
        public static final int EqualRatioImageView_topLeftCorner = R.styleable.EqualRatioImageView_topLeftCorner;
        public static final int EqualRatioImageView_topRightCorner = R.styleable.EqualRatioImageView_topRightCorner;
        public static final int EqualRatioImageView_bottomLeftCorner = R.styleable.EqualRatioImageView_bottomLeftCorner;
        public static final int EqualRatioImageView_bottomRightCorner = R.styleable.EqualRatioImageView_bottomRightCorner;
        public static final int EqualRatioImageView_matchHeight = R.styleable.EqualRatioImageView_matchHeight;
        public static final int EqualRatioImageView_ratioX = R.styleable.EqualRatioImageView_ratioX;
        public static final int EqualRatioImageView_ratioY = R.styleable.EqualRatioImageView_ratioY;

        private Styleable() {
        }
    }

    /** The layouts the module's data-binding mappers bind. */
    public static final class Layout {
        public static final int dy_activity_bookrack = R.layout.dy_activity_bookrack;
        public static final int dy_activity_read_record = R.layout.dy_activity_read_record;
        public static final int dy_activity_reader = R.layout.dy_activity_reader;
        public static final int dy_br_bottomedit_layout = R.layout.dy_br_bottomedit_layout;
        public static final int dy_category_item = R.layout.dy_category_item;
        public static final int dy_disturb_reward_layout = R.layout.dy_disturb_reward_layout;
        public static final int dy_empty_read_record_layout = R.layout.dy_empty_read_record_layout;
        public static final int dy_fragment_bookcity_content = R.layout.dy_fragment_bookcity_content;
        public static final int dy_fragment_bookrack = R.layout.dy_fragment_bookrack;
        public static final int dy_fragment_category = R.layout.dy_fragment_category;
        public static final int dy_item_rank_module_tab = R.layout.dy_item_rank_module_tab;
        public static final int dy_item_read_record = R.layout.dy_item_read_record;
        public static final int dy_layout_chapter_error = R.layout.dy_layout_chapter_error;
        public static final int dy_layout_headerview_item = R.layout.dy_layout_headerview_item;
        public static final int dy_layout_item_bottom = R.layout.dy_layout_item_bottom;
        public static final int dy_layout_item_entry = R.layout.dy_layout_item_entry;
        public static final int dy_layout_item_four_columns = R.layout.dy_layout_item_four_columns;
        public static final int dy_layout_item_header = R.layout.dy_layout_item_header;
        public static final int dy_layout_item_interval = R.layout.dy_layout_item_interval;
        public static final int dy_layout_item_rank_book_cover = R.layout.dy_layout_item_rank_book_cover;
        public static final int dy_layout_item_side_interval = R.layout.dy_layout_item_side_interval;
        public static final int dy_layout_item_small_imgtxt = R.layout.dy_layout_item_small_imgtxt;
        public static final int dy_loading_error_layout = R.layout.dy_loading_error_layout;
        public static final int dy_read_slide_layout = R.layout.dy_read_slide_layout;
        public static final int dy_reader_bottom_ad_layout = R.layout.dy_reader_bottom_ad_layout;
        public static final int dy_reader_error_layout = R.layout.dy_reader_error_layout;
        public static final int dy_reader_footer = R.layout.dy_reader_footer;
        public static final int dy_reader_header_bar = R.layout.dy_reader_header_bar;
        public static final int ys_fragment_smart_recycler_home = R.layout.ys_fragment_smart_recycler_home;
        public static final int ys_fragment_sv_feed = R.layout.ys_fragment_sv_feed;
        public static final int ys_layout_ad_feed = R.layout.ys_layout_ad_feed;
        public static final int ys_layout_ad_feed_content = R.layout.ys_layout_ad_feed_content;
        public static final int ys_layout_album_feed_author_on = R.layout.ys_layout_album_feed_author_on;
        public static final int ys_layout_feed_tip = R.layout.ys_layout_feed_tip;
        public static final int ys_layout_sv_feed = R.layout.ys_layout_sv_feed;
        public static final int ys_layout_sv_feed_ad = R.layout.ys_layout_sv_feed_ad;


        public static final int activityReadRecord = R.layout.dy_activity_read_record;
        public static final int readRecordHeader = R.layout.dy_read_record_header;
        public static final int deleteConfirmDialog = R.layout.dy_delete_confirm_dialog;
        public static final int activityReader = R.layout.dy_activity_reader;
        public static final int fallbackAd = R.layout.dy_reader_fallback_ad;

        /** The video module's full-screen feed player (FeedFullVideoController). */
        public static final int layout_feed_full_video_controller = R.layout.ys_layout_feed_full_video_controller;

        private Layout() {
        }
    }

    /** The reader screens' texts. */
    public static final class String {
        public static final int readRecordTitle = R.string.reader_read_record_title;
        public static final int edit = R.string.reader_edit;
        public static final int done = R.string.reader_done;
        public static final int selectAll = R.string.reader_select_all;
        public static final int cancelSelect = R.string.reader_cancel_select;
        public static final int deleteCountFormat = R.string.reader_delete_count_format;
        public static final int bookUnavailable = R.string.reader_book_unavailable;
        public static final int firstChapter = R.string.reader_first_chapter;
        public static final int lastChapter = R.string.reader_last_chapter;
        public static final int networkError = R.string.reader_network_error;
        public static final int bookLoadFailed = R.string.reader_book_load_failed;
        public static final int rewardSuccess = R.string.reader_reward_success;
        public static final int rewardIncomplete = R.string.reader_reward_incomplete;
        public static final int rewardFailed = R.string.reader_reward_failed;
        public static final int rewardNoNetwork = R.string.reader_reward_no_network;
        public static final int bookOffShelf = R.string.reader_book_off_shelf;
        public static final int loadFailed = R.string.reader_load_failed;
        public static final int networkUnavailable = R.string.reader_network_unavailable;
        public static final int pageModeTip = R.string.reader_page_mode_tip;
        public static final int addShelfPrompt = R.string.reader_add_shelf_prompt;
        public static final int addShelf = R.string.reader_add_shelf;
        public static final int leaveReader = R.string.reader_leave;
        public static final int addShelfFailed = R.string.reader_add_shelf_failed;

        /** The full-screen feed player's texts. */
        public static final int retry = R.string.ys_feed_retry;
        public static final int load_failed = R.string.ys_feed_load_failed;
        public static final int network_unavailable = R.string.ys_feed_network_unavailable;
        public static final int continue_play = R.string.ys_feed_continue_play;
        public static final int mobile_play_hint = R.string.ys_feed_mobile_play_hint;
        public static final int mobile_autoplay_hint = R.string.ys_feed_mobile_autoplay_hint;
        public static final int wifi_autoplay_hint = R.string.ys_feed_wifi_autoplay_hint;
        public static final int mobile_network_toast = R.string.ys_feed_mobile_network_toast;
        public static final int speed_hint_title = R.string.ys_feed_speed_hint_title;
        public static final int speed_hint_desc = R.string.ys_feed_speed_hint_desc;

        private String() {
        }
    }

    /** The views the reader screens and their bindings look up. */
    public static final class Id {
        public static final int titleBack = R.id.titleBack;
        public static final int titleText = R.id.titleText;
        public static final int recyclerView = R.id.recyclerView;
        public static final int loadingView = R.id.loadingView;
        public static final int emptyView = R.id.emptyView;
        public static final int editBar = R.id.editBar;
        public static final int selectAllButton = R.id.selectAllButton;
        public static final int deleteButton = R.id.deleteButton;
        public static final int headerEdit = R.id.headerEdit;
        public static final int dialogCancel = R.id.dialogCancel;
        public static final int dialogConfirm = R.id.dialogConfirm;
        public static final int itemCheck = R.id.itemCheck;
        public static final int itemBookName = R.id.itemBookName;
        public static final int itemLatestChapter = R.id.itemLatestChapter;
        public static final int viewPager = R.id.nvp_content;
        public static final int pageFlipContainer = R.id.pageFlipContainer;
        public static final int back = R.id.back;
        public static final int close = R.id.close;
        public static final int addShelf = R.id.addShelf;
        public static final int catalog = R.id.catalog;
        public static final int catalogSort = R.id.catalogSort;
        public static final int dayNight = R.id.dayNight;
        public static final int setting = R.id.setting;
        public static final int level10 = R.id.level10;
        public static final int level15 = R.id.level15;
        public static final int level20 = R.id.level20;
        public static final int level25 = R.id.level25;
        public static final int fontDecrease = R.id.fontDecrease;
        public static final int fontIncrease = R.id.fontIncrease;
        public static final int moreSetting = R.id.moreSetting;
        public static final int previousChapter = R.id.previousChapter;
        public static final int nextChapter = R.id.nextChapter;
        public static final int revertProgress = R.id.revertProgress;
        public static final int fallbackAdIcon = R.id.fallbackAdIcon;
        public static final int drawerContent = R.id.drawerContent;
        public static final int pageView = R.id.pageView;
        public static final int headerLayout = R.id.headerLayout;
        public static final int headerContent = R.id.headerContent;
        public static final int modeImage = R.id.modeImage;
        public static final int bottomAdLayout = R.id.bottomAdLayout;
        public static final int bottomAdContainer = R.id.bottomAdContainer;
        public static final int pageModeTip = R.id.pageModeTip;
        public static final int topBar = R.id.topBar;
        public static final int bottomMenu = R.id.bottomMenu;
        public static final int errorLayout = R.id.errorLayout;
        public static final int disturbReward = R.id.disturbReward;
        public static final int progressTipLayout = R.id.progressTipLayout;
        public static final int progressText = R.id.progressText;
        public static final int chapterSeekBar = R.id.chapterSeekBar;
        public static final int settingLayout = R.id.settingLayout;
        public static final int catalogProgress = R.id.catalogProgress;
        public static final int tabIndicator = R.id.tabIndicator;
        public static final int catalogPager = R.id.catalogPager;
        public static final int errorContent = R.id.errorContent;
        public static final int errorBack = R.id.errorBack;
        public static final int errorMessage = R.id.errorMessage;
        public static final int errorRetry = R.id.errorRetry;
        public static final int countdownText = R.id.countdownText;
        public static final int loadingErrorText = R.id.loadingErrorText;
        public static final int loadingErrorRetry = R.id.loadingErrorRetry;

        /** The full-screen feed player's views. */
        public static final int iv_poster = R.id.iv_poster;
        public static final int iv_play = R.id.iv_play;
        public static final int tv_title = R.id.tv_title;
        public static final int layout_bottom_bar = R.id.layout_bottom_bar;
        public static final int layout_full_screen_bar = R.id.layout_full_screen_bar;
        public static final int tv_video_name = R.id.tv_video_name;
        public static final int tv_current_time = R.id.tv_current_time;
        public static final int layout_error = R.id.layout_error;
        public static final int tv_error_message = R.id.tv_error_message;
        public static final int tv_error_action = R.id.tv_error_action;
        public static final int layout_loading = R.id.layout_loading;
        public static final int iv_loading = R.id.iv_loading;
        public static final int progress_bar_bottom = R.id.progress_bar_bottom;
        public static final int seek_bar = R.id.seek_bar;
        public static final int tv_duration = R.id.tv_duration;
        public static final int tv_full_screen = R.id.tv_full_screen;
        public static final int iv_full_screen_back = R.id.iv_full_screen_back;
        public static final int stub_speed_hint = R.id.stub_speed_hint;
        public static final int tv_start_play = R.id.tv_start_play;
        public static final int speed_hint_icon_first = R.id.speed_hint_icon_first;
        public static final int speed_hint_icon_second = R.id.speed_hint_icon_second;
        public static final int speed_hint_text = R.id.speed_hint_text;

        private Id() {
        }
    }

    /** The reader screen's animations. */
    public static final class Anim {
        public static final int topIn = R.anim.dy_reader_top_in;
        public static final int topOut = R.anim.dy_reader_top_out;
        public static final int bottomIn = R.anim.dy_reader_bottom_in;
        public static final int bottomOut = R.anim.dy_reader_bottom_out;
        public static final int disturbRewardIn = R.anim.dy_disturb_reward_in;
        public static final int disturbRewardOut = R.anim.dy_disturb_reward_out;

        private Anim() {
        }
    }

    /** The reader screen's icons. */
    public static final class Drawable {
        public static final int addShelfDay = R.drawable.dy_reader_add_shelf_day;
        public static final int addShelfNight = R.drawable.dy_reader_add_shelf_night;
        public static final int fallbackAdDay = R.drawable.dy_reader_fallback_ad_day;
        public static final int fallbackAdNight = R.drawable.dy_reader_fallback_ad_night;
        public static final int modeDay = R.drawable.dy_reader_mode_day;
        public static final int modeNight = R.drawable.dy_reader_mode_night;
        public static final int pageModeTipIcon = R.drawable.dy_reader_page_mode_tip_icon;

        /** The full-screen feed player's icons and speed hint. */
        public static final int ic_play = R.drawable.ys_feed_ic_play;
        public static final int ic_pause = R.drawable.ys_feed_ic_pause;
        public static final int speed_hint_arrow_light = R.drawable.ys_feed_speed_hint_arrow_light;
        public static final int speed_hint_arrow_dark = R.drawable.ys_feed_speed_hint_arrow_dark;
        public static final int bg_speed_hint = R.drawable.ys_feed_bg_speed_hint;

        private Drawable() {
        }
    }

    /** The reader page's dimensions. */
    public static final class Dimen {
        public static final int curlMargin = R.dimen.reader_curl_margin;
        public static final int pageModeTipPadding = R.dimen.reader_page_mode_tip_padding;

        /** The full-screen feed player's offsets. */
        public static final int full_screen_btn_offset = R.dimen.ys_feed_full_screen_btn_offset;
        public static final int speed_hint_top_margin = R.dimen.ys_feed_speed_hint_top_margin;
        public static final int speed_hint_top_margin_full = R.dimen.ys_feed_speed_hint_top_margin_full;

        private Dimen() {
        }
    }

    /** The reader screens' colours. */
    public static final class Color {
        public static final int deleteEnabled = R.color.reader_delete_enabled;
        public static final int deleteDisabled = R.color.reader_delete_disabled;
        public static final int drawerScrim = R.color.reader_drawer_scrim;
        public static final int bottomAdDay = R.color.reader_bottom_ad_day;
        public static final int bottomAdNight = R.color.reader_bottom_ad_night;
        public static final int readerBackgroundDay = R.color.reader_background_day;
        public static final int readerBackgroundNight = R.color.reader_background_night;
        public static final int disturbRewardDay = R.color.reader_disturb_reward_day;
        public static final int disturbRewardNight = R.color.reader_disturb_reward_night;
        public static final int menuTextDay = R.color.reader_menu_text_day;
        public static final int menuTextNight = R.color.reader_menu_text_night;
        public static final int readerTextDay = R.color.reader_text_day;

        private Color() {
        }
    }

    /** The reader page's colours. */
    public static final class Colors {
        public static final int readerHighlight = R.color.reader_highlight;

        private Colors() {
        }
    }
}
