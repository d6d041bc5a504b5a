/*
 * Holds only public static final String constants and no logic: one broadcast action with its
 * extra key, three keys named OUTER_KEY, and a file name followed by the SP_KEY entry keys.
 */
package com.nearme.play.sdk.task.floating;

public class FloatingConstant {

  /**
   * The action and extra key are meant to be used as a pair. Both are plain string literals, and
   * nothing in this class reads them.
   */
  public static final String BROADCAST_ACTION_PT_AD_FREE = "floating_action_pt_ad_free";
  public static final String BROADCAST_KEY_PT_AD_FREE_TIME = "floating_key_pt_ad_free_time";
  /**
   * These are short opaque keys. Any data written under one of them can only be read back with the
   * identical literal, so changing a value here cuts off data stored under the old one.
   */
  public static final String OUTER_KEY_HOPE_SHOW = "gfv";
  public static final String OUTER_KEY_INTENT_EXTRA = "extend_params";
  public static final String OUTER_KEY_USER_INFO = "gui";

  /**
   * SP_FILE_NAME and each SP_KEY below are distinct literals. Renaming one orphans any value
   * already saved under the old literal, and two keys sharing one literal would overwrite each
   * other.
   */
  public static final String SP_FILE_NAME = "gsp_fv_cg";
  public static final String SP_KEY_ACTIVITY_REMIND_FIRST = "fv_k_activity_rem_first";
  public static final String SP_KEY_BANNER_DIALOG_RECOMMEND = "fv_k_bdr";
  public static final String SP_KEY_COUPON_ID_EXPLORE = "fv_k_cie";
  public static final String SP_KEY_COUPON_ID_STORE = "fv_k_cis";
  public static final String SP_KEY_GAME_GIFT_REMIND_HISTORY = "fv_k_game_gift_his";
  public static final String SP_KEY_GAME_WHITE_LIST = "fv_k_gwl";
  public static final String SP_KEY_GAME_WHITE_LIST_TIMES_STAMP = "fv_k_gwl_tmp";
  public static final String SP_KEY_MINI_HALL_REMIND_HISTORY = "fv_k_mini_rem_his";
  public static final String SP_KEY_PLATFORM_AD_FREE_REMIND_SHOW_TIME_PRE =
      "fv_k_pt_ad_free_rst_p";
  public static final String SP_KEY_PLATFORM_AD_FREE_REMIND_USE_HISTORY =
      "fv_k_pt_ad_free_use_his";
  public static final String SP_KEY_SHOW_FLOATING_VIEW_HOPE = "fv_k_sfvh";
  public static final String SP_KEY_SHOW_FLOATING_VIEW_HOPE_TMP = "fv_k_sfvh_tmp";
  public static final String SP_KEY_SHOW_GUIDED_STRONG = "fv_k_sgs";
  public static final String SP_KEY_SHOW_GUIDED_WEAK = "fv_k_sgw";
  public static final String SP_KEY_TAB_DATA_RECORD_PREFIX = "fv_k_tab_dr";
  public static final String SP_KEY_TAB_HAS_SHOWED_PREFIX = "fv_k_tab_hs";
  public static final String SP_KEY_TASK_REMIND_FIRST = "fv_k_task_rem_first";
  public static final String SP_KEY_TASK_REMIND_REWARD = "fv_k_task_rem_reward";
  public static final String SP_KEY_TASK_REMIND_TIME_PROGRESSS = "fv_k_task_rem_time_progress";
  public static final String SP_KEY_VIP_ENTRY_YES_EXPLORE = "fv_k_vip_yes_explore";
  public static final String SP_KEY_VIP_EXPIRE_DATE = "fv_k_vip_exp_date";
  public static final String SP_KEY_VIP_OPEN_TIPS_DATE = "fv_k_vip_open_tips_date";

}
