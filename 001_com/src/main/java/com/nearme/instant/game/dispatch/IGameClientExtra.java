/*
 * Declares app-facing launch parameter names and flag values as interface constants, which are
 * implicitly public static final. Short forms such as "_FS_" and "_NQG_" sit beside the long
 * EXTRA_ intent keys.
 */
package com.nearme.instant.game.dispatch;

/**
 * 其他一些面向 app 的参数
 */
public interface IGameClientExtra {
  String EXTRA_SOURCE = "EXTRA_SOURCE";

  String EXTRA_ORIGIN = "EXTRA_ORIGIN";

  String EXTRA_CALLING_PKG  = "EXTRA_CALLING_PKG";

  String PARAM_FROM  = "f";

  String EXTRA_FROM = "EXTRA_FROM";

  String EXTRA_FORCE_UPDATE  = "FORCE_UPDATE";

  /**
   * The string "1" marks forced update as enabled; SHOW_WHEN_LOCKED and SHORTCUT_DISABLE reuse the
   * same value.
   */
  String FORCE_UPDATE_ENABLE = "1";

  String PARAM_FORCE_UPDATE = "_FORCE_UPDATE_";

  String KEY_REFER = "_REFER_";

  String SHOW_WHEN_LOCKED = "1"; //锁屏状态下是否显示

  String PARAM__SWL_ = "_SWL_"; //swl的短参

  String EXTRA_FROM_SHORTCUT = "EXTRA_FROM_SHORTCUT";

  String LAUNCH_FROM_SHORTCUT = "launch_from_shortcut";

  String SHORTCUT_DISABLE = "1";

  /**
   * A literal "false" string, checked separately from the "1" disable value.
   */
  String SHORTCUT_FALSE = "false";

  String PARAM_REMIND_SHORTCUT  = "shortcut";

  String PARAM_SNAPSHOT_URI =  "_SNAPSHOT_";  // 游戏快照导图

  String PARAM__DSP_ = "_DSP_"; //设置是否无动画拉起

  String PARAM_CALLED_PLATFORM = "calledPlatform"; //调用厂商的包名

  String PARAMS_GAME_EXTRA_OPTIONS = "_GEOS_"; //游戏的配置选项的参数

  String PARAMS_ORIENTATION = "_ORNT_"; //游戏的屏幕方向的参数

  String PARAM_FS = "_FS_"; //需要使用独立的srpk

  String PARAM_NO_QUIT_GUIDE = "_NQG_"; //拉起游戏中不提示退出

}
