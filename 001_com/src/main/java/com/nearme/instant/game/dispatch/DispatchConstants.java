/*
 * Collects the string keys, values and path constants used to build and read dispatch intents and
 * launch parameters. Several values are identical to constants in IGameClientExtra, such as
 * "EXTRA_SOURCE", "FORCE_UPDATE", "f" and "launch_from_shortcut", so either constant addresses the
 * same extra.
 */
package com.nearme.instant.game.dispatch;

public class DispatchConstants {
  public static final String FROM_INSTANT_SDK = "ins_sdk";

  public static final String EXTRA_SOURCE = "EXTRA_SOURCE";
  public static final String EXTRA_MODE = "EXTRA_MODE";
  public static final String EXTRA_PATH = "EXTRA_PATH";
  public static final String EXTRA_FROM_SHORTCUT = "EXTRA_FROM_SHORTCUT";
  public static final String EXTRA_APP = "EXTRA_APP";
  public static final String EXTRA_FROM_BACKDOOR = "EXTRA_FROM_BACKDOOR";
  /**
   * The value is "EXTRA_STAT_PARAMS", not the constant's own name, so code must use the constant
   * rather than spell the key.
   */
  public static final String EXTRA_KEY_STAT_PARAMS = "EXTRA_STAT_PARAMS";
  /**
   * These short lowercase keys differ in style from the EXTRA_ names; they are kept exactly as the
   * strings that are read and written.
   */
  public static final String EXTRA_KEY_VERSION = "version";
  public static final String EXTRA_KEY_SIGN_TYPE = "sgtp";
  public static final String EXTRA_KEY_ENCRYPT = "encrypt";
  public static final String EXTRA_KEY_TS = "ts";
  public static final String EXTRA_KEY_ORIGIN = "origin";
  public static final String EXTRA_KEY_FROM = "from";
  public static final String EXTRA_KEY_REQUEST_URL = "req_url";
  public static final String EXTRA_KEY_EXTEND_PARAMS = "EXTRA_EXTEND_PARAMS";
  public static final String EXTRA_KEY_DEEPLINK_PARAMS = "EXTRA_DEEPLINK_PARAMS";
  public static final String EXTRA_FORCE_UPDATE = "FORCE_UPDATE";
  public static final String EXTRA_APP_AVAILABLE = "APP_AVAILABLE";
  public static final String EXTRA_APP_EXTRA = "EXTRA_APP_EXTRA";
  public static final String EXTRA_WITHOUT_ANIM = "WITHOUT_ANIM";
  public static final String EXTRA_LAUNCH_FROM = "EXTRA_LAUNCH_FROM";

  public static final String LAUNCH_FROM_SHORTCUT = "launch_from_shortcut";

  public static final String KEY_CALLING_PKG = "calling_pkg";

  public static final String KEY_FROM = "f";

  public static final String KEY_SHOW_WHEN_LOCKED = "swl";
  public static final String JUMP_CONTROL_TYPE = "jp_type";
  /**
   * A string "1", not a number, so compare it with equals against the "sgtp" value.
   */
  public static final String SIGN_TYPE_PLATFORM = "1";

  public static final int MODE_LAUNCHED_FROM_HISTORY = 1;

  /**
   * These path values each begin with a slash.
   */
  public static final String PATH_BOOT = "/boot";
  public static final String PATH_SUPPORT = "/support";
  public static final String PATH_APP = "/app";

  /**
   * The two type codes, "1" and "2", are strings and must be compared with equals.
   */
  public static final String TYPE_APP_TO_QUICK_APP = "1";

  public static final String TYPE_QUICK_APP_TO_QUICK_APP = "2";

  public static final String PROP_SOURCE = "runtime.source";
}
