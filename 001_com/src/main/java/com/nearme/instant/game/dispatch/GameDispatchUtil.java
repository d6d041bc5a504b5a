/*
 * Holds launch URI prefixes and dispatcher activity names. It classifies an intent's data URI as a
 * game launch and stamps start timing, session and source extras onto launch intents. Dispatcher
 * class names come from the registered platform provider when one exists, otherwise from the
 * constants here.
 */
package com.nearme.instant.game.dispatch;

import android.content.Intent;
import android.text.TextUtils;

import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;

import java.util.Map;
import java.util.UUID;

public class GameDispatchUtil {

  /**
   * All prefixes are lowercase, which matches the lowercasing done in isGameDispatch.
   */
  public static final String HAP_SWAN_PREFIXES = "heytapswan://swan/";
  public static final String HAP_APP_PREFIXES = "hap://app/";
  public static final String HAP_GAME_PREFIXES = "hap://game/";
  public static final String ROUTER_GAME_PREFIXES = "content://hap_game";
  public static final String OAPS_APP_PREFIXES = "oaps://instant/app/";
  public static final String OAPS_GAME_PREFIXES = "oaps://instant/game/";

  public static final String CLASS_NAME_HAP_DISPATCHER_ACTIVITY = "com.nearme.instant.platform.dispatch.activity.HapDispatcherActivity";
  public static final String CLASS_NAME_GAME_HAP_DISPATCHER_ACTIVITY = "com.nearme.instant.platform.dispatch.activity.GameHapDispatcherActivity";

  public static final String QUICK_GAME_CENTER_PKG = "com.nearme.quickgame";

  public static final String QUICK_APP_CENTER_PKG = "com.nearme.quickapp.center";


  public static String getHapAppDisPatcherActivity() {
    // With no provider registered under "PatformGameAbilityProvider", the built-in class name
    // below is returned.
    PatformGameAbilityProvider provider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
    if (provider != null) {
      return provider.getHapAppDisPatcherActivity();
    }
    return CLASS_NAME_HAP_DISPATCHER_ACTIVITY;
  }

  public static String getHapGameDisPatcherActivity() {
    PatformGameAbilityProvider provider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
    if (provider != null) {
      return provider.getHapGameDisPatcherActivity();
    }
    return CLASS_NAME_GAME_HAP_DISPATCHER_ACTIVITY;
  }

  /**
   * Same as the four-argument form with no extra data.
   */
  public static void handleStartParams(Intent intent, long startTime, String sourceType) {
    handleStartParams(intent, startTime, sourceType, null);
  }

  public static boolean isGameDispatch(Intent intent, boolean isSupportQuickGame) {
    boolean isGameDispatch = false;
    String dataString = intent.getDataString();
    if (!TextUtils.isEmpty(dataString)) {
      String data = dataString.toLowerCase();
      if (data.startsWith(HAP_GAME_PREFIXES) || data.startsWith(OAPS_GAME_PREFIXES)) {
        isGameDispatch = true;
      }
      if (isSupportQuickGame) {
        if (data.startsWith(HAP_APP_PREFIXES + QUICK_GAME_CENTER_PKG)
            || data.startsWith(OAPS_APP_PREFIXES + QUICK_GAME_CENTER_PKG)) {
          isGameDispatch = true;
        }
      }
    }
    return isGameDispatch;
  }

  /**
   * A null intent is ignored. Otherwise the start time is always written, a global session id is
   * always set, and a source type is set only when missing.
   */
  public static void handleStartParams(Intent intent, long startTime, String sourceType, Map<String, String> extraData) {
    if (intent == null) {
      return;
    }
    intent.putExtra("EXTRA_START_CURRENT_TIME_MILLIS", startTime);
    // 高优先级参数
    String globalSessionId;
    // Precedence is the map's "E_g_session_id", then the same intent extra, then an existing
    // "EXTRA_LAUNCH_GLOBAL_SESSION_ID", then a new random UUID. The map wins whenever it holds the
    // key, even with a null or empty value.
    if (extraData != null && extraData.containsKey("E_g_session_id")) {
      globalSessionId = extraData.get("E_g_session_id");
    } else if (!TextUtils.isEmpty(intent.getStringExtra("E_g_session_id"))) {
      globalSessionId = intent.getStringExtra("E_g_session_id");
    } else if (!TextUtils.isEmpty(intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"))) {
      globalSessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
    } else {
      globalSessionId = UUID.randomUUID().toString();
    }
    intent.putExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID", globalSessionId);
    if (TextUtils.isEmpty(intent.getStringExtra("EXTRA_SOURCE_TYPE"))) {
      // An existing "EXTRA_SOURCE_TYPE" is kept. An empty sourceType argument is stored as
      // "other".
      intent.putExtra("EXTRA_SOURCE_TYPE", TextUtils.isEmpty(sourceType) ? "other" : sourceType);
    }
  }
}
