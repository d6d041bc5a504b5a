/*
 * Shared constants for the shortcut strategy code: log tags, strategy type codes,
 * SharedPreferences file names, key prefixes, the source codes of two businesses, keys for the
 * automatic strategy, and time limits in milliseconds.
 */
package com.nearme.play.sdk.shortcut;

public class XGameShortcutConstants {


    public final static String TAG = "XGame_Shortcut_TAG";
    public final static String AD_TAG = "XGame_Shortcut_TAG_AD";
    public final static String AUTO_TAG = "XGame_Shortcut_TAG_AUTO";


    public static final int STRATEGY_TYPE_CUSTOM = 1;
    public static final int STRATEGY_TYPE_GLOBAL = 2;
    public static final int STRATEGY_TYPE_AD = 3;
    public static final int STRATEGY_TYPE_AUTO = 4;

    public static final String XGAME_SHORTCUT_SP_NAME = "game_sc_strategy";

    /**
     * Prefixes like these are joined to a package name or strategy id to build per-item preference
     * keys, and the "_pre"-suffixed names below work the same way.
     */
    public static final String XGAME_SHORTCUT_PKG_PRE = "pkg_";
    public static final String XGAME_SHORTCUT_ID_PRE = "id_";
    public static final String XGAME_SHORTCUT_ID_ARRAY = "id_array";

    public static final String XGAME_SHORTCUT_CLEAR_ONCE_KEY = "clear_once_key";
    public static final String XGAME_SHORTCUT_COMMON_KEY = "common_key";

    public static final String PREF_KEY_TOTAL_TIMES_PRE = "total_st_";
    public static final String PREF_KEY_RECOVERY_PRE = "st_rec_";
    public static final String PREF_KEY_LAST_CREATE_PRE = "last_st_";
    public static final String PREF_KEY_LAST_AD_REWARD = "last_ad_reward_";
    public static final String PREF_KEY_AD_REWARD_COUNT = "ad_reward_count_";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. This fits in an int before widening, but the field is
     * not final, so any code could reassign it.
     */
    public static long ONE_DAY = 24 * 60 * 60 * 1000;


    public static final String XGAME_AD_SHORTCUT_SP_NAME = "game_ad_sc_strategy";

    //各个业务的来源
    public static final String SHORTCUT_FROM_AUTO_ADD = "7";
    public static final String SHORTCUT_FROM_BUBBLE_BUTTON = "6";


    public static final String G_AUTO_STRATEGY = "gAutoShortcut";
    public static final String G_AUTO_STRATEGY_TIME = "gAutoShortcut_time";
    public static final String G_AUTO_STRATEGY_CANCEL_COUNT = "gAutoShortcut_cancel_count";
    public static final String G_AUTO_STRATEGY_CANCEL_TIME = "gAutoShortcut_ct_pkg_";
    public static final String G_AUTO_STRATEGY_ADD_COUNT = "gAutoShortcut_add_count";
    /**
     * 30 days is 2,592,000,000 ms, which exceeds Integer.MAX_VALUE (2,147,483,647). The final
     * 1000L makes the product long-valued, whereas an all-int product would overflow.
     */
    public static final long G_AUTO_STRATEGY_LIMIT_TIME = 30 * 24 * 60 * 60 * 1000L;
    /**
     * A count limit of five cancellations used by the automatic strategy.
     */
    public static final int G_AUTO_STRATEGY_CANCEL_FIVE = 5;

}
