/*
 * Records plugin load, app load, view and render timings plus touch, error, pre-launch and generic
 * events, and passes them to a statistics provider looked up by name. Each timed measure has a
 * start call and an end call. The start call stores an array of ids and a timestamp in the shared
 * mStates map under a per-measure key. The end call removes that entry, checks that the ids match
 * and reports the elapsed time. Every report except the touch event gets host fields from the
 * StatFieldConfig, while click events skip the provider and go to a static listener on a
 * background executor.
 */
package org.brivirel.statistics;

import app.core.DateUtils;
import app.core.SessionProvider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.xcard.statitics.StatFieldConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.brivirel.card.api.StatisticsListener;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.executors.ScheduledExecutor;
import org.brivirel.common.utils.StatisticsUtils;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginStatisticsManager {

  private static final String TAG = "stat_jits";

  private static final String PARAM_TYPE = "createType";
  private static final String PARAM_TIME_START = "E_startTime";
  private static final String PARAM_TIME_END = "E_endTime";
  private static final String PARAM_STACK_TRACE = "stackTrace";
  private static final String PARAM_CRASH_DESC = "crashDesc";

  private static final String STATE_CARD_LOAD = "pluginLoad";
  private static final String STATE_CARD_APP_LOAD = "pluginAppLoad";
  private static final String STATE_CARD_VIEW = "pluginView";
  private static final String STATE_CARD_RENDER = "pluginRender";

  /**
   * Shared by all instances and used only by recordClickEvent, so listener calls run off the
   * caller's thread.
   */
  private static ScheduledExecutor sExecutor = Executors.createSingleThreadExecutor();
  /**
   * Volatile so a listener set on one thread is seen by recordClickEvent and by its queued task.
   */
  private static volatile StatisticsListener sListener;
  public StatisticsProvider mProvider;
  private SessionProvider mSessionProvider;
  private StatFieldConfig mStatFieldConfig;
  /**
   * Keyed by the STATE_ constants and guarded by mStateLock. It holds at most one pending start
   * per measure, so a second start before the matching end replaces the first one.
   */
  public Map<Object, Object> mStates = new HashMap<>();
  public Object mStateLock = new Object();

  public PluginStatisticsManager(StatFieldConfig statFieldConfig) {
    mProvider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
    mStatFieldConfig = statFieldConfig;
  }

  /**
   * Every record method except recordClickEvent calls this first, so a provider registered after
   * construction is still picked up. Once a lookup succeeds, its result is kept.
   */
  public void checkProvider() {
    if (mProvider == null) {
      mProvider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
    }
    if (mSessionProvider == null) {
      mSessionProvider =
          (SessionProvider) ProviderManager.getDefault().getProvider("SessionProvider");
    }
  }

  /**
   * Starts from the content description, but for a TextView the displayed text replaces it, even
   * when that text is empty. A null view yields an empty string.
   */
  private static CharSequence getText(View v) {
    if (v == null) {
      return "";
    }
    CharSequence text = v.getContentDescription();
    if (v instanceof TextView) {
      text = ((TextView) v).getText();
    }
    return text;
  }

  /**
   * Stores value if it is non-empty, otherwise def if that is non-empty, otherwise leaves the key
   * untouched. For example, a null value with def "0" stores "0", but with def "" it stores
   * nothing.
   */
  private void put(Map<String, String> statMap, String fieldKey, String value, String def) {
    if (statMap == null || TextUtils.isEmpty(fieldKey)) {
      return;
    }
    if (!TextUtils.isEmpty(value)) {
      statMap.put(fieldKey, value);
    } else if (!TextUtils.isEmpty(def)) {
      statMap.put(fieldKey, def);
    }
  }

  /**
   * Same fallback rule as put, applied to a JSON object; the put can throw JSONException.
   */
  private void putJson(JSONObject statMap, String fieldKey, String value, String def)
      throws JSONException {
    if (statMap == null || TextUtils.isEmpty(fieldKey)) {
      return;
    }
    if (!TextUtils.isEmpty(value)) {
      statMap.put(fieldKey, value);
    } else if (!TextUtils.isEmpty(def)) {
      statMap.put(fieldKey, def);
    }
  }

  /**
   * Changes statMap in place; the callers in this class pass a fresh map or a copy.
   */
  public void setStatFieldFromHost(Map<String, String> statMap) {
    if (mStatFieldConfig == null) {
      LogUtility.w(TAG, "Host don't call api setStatFieldConfig, please check it");
      return;
    }

    if (statMap == null) {
      LogUtility.w(TAG, "statMap must not be null, please check it");
      return;
    }

    // put source id
    put(statMap, "E_source", mStatFieldConfig.getSourceId(), "0");
    // put scene id
    put(statMap, "E_scene", mStatFieldConfig.getSceneId(), "0");
    // put trace id
    put(statMap, "E_trace_t", mStatFieldConfig.getTraceId(), "");
    // put source
    Map<String, String> platformStatFields_ = mStatFieldConfig.getFields();
    // Each non-empty host field is copied with an E_source_ prefix, so key "ch" with value "x"
    // becomes E_source_ch=x. Empty values are skipped.
    if (platformStatFields_ != null) {
      for (String key : platformStatFields_.keySet()) {
        String value = platformStatFields_.get(key);
        if (!TextUtils.isEmpty(value)) {
          statMap.put("E_source_" + key, value);
        }
      }
    }
  }

  /**
   * Uses the short keys o, m, p and t, then copies host fields under their own names with no
   * prefix, so a host field with one of those names replaces the earlier value. Any exception is
   * only logged.
   */
  public void addJSONObjectWithStat(JSONObject jsonObject) {
    if (mStatFieldConfig == null || jsonObject == null) {
      return;
    }
    try {
      putJson(jsonObject, "o", mStatFieldConfig.getSourceId(), "");
      putJson(jsonObject, "m", mStatFieldConfig.getSceneId(), "");
      putJson(jsonObject, "p", AppUtil.getAppContext().getPackageName(), "");
      putJson(jsonObject, "t", mStatFieldConfig.getTraceId(), "");
      // put source
      Map<String, String> platformStatFields_ = mStatFieldConfig.getFields();
      if (platformStatFields_ != null) {
        for (String key : platformStatFields_.keySet()) {
          String value = platformStatFields_.get(key);
          if (!TextUtils.isEmpty(value)) {
            putJson(jsonObject, key, value, "");
          }
        }
      }
    } catch (Exception e) {
      LogUtility.e(TAG, e.getMessage());
    }
  }

  /**
   * Nothing is stored when no provider is available, so the matching end call then finds no data.
   */
  private void recordCardRenderStart(String appId, String pageName, String type) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    // Array layout read back by recordCardRenderEnd: app id, page name, type, then start time.
    Object[] data = new Object[] {appId, pageName, type, DateUtils.getCurrentTime()};
    synchronized (mStateLock) {
      mStates.put(STATE_CARD_RENDER, data);
    }
  }

  public void recordCardCreateRenderStart(String pkg, String pageName) {
    recordCardRenderStart(pkg, pageName, "create");
  }

  public void recordCardCacheRenderStart(String pkg, String pageName) {
    recordCardRenderStart(pkg, pageName, "cache");
  }

  public void recordCardRecreateRenderStart(String pkg, String pageName) {
    recordCardRenderStart(pkg, pageName, "recreate");
  }

  /**
   * Unlike the other end methods, a missing start is ignored here without a log line.
   */
  public void recordCardRenderEnd(String pkg, String pageName) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long currentTime = DateUtils.getCurrentTime();
    Object[] data;
    synchronized (mStateLock) {
      // The entry is removed before matching, so an end call for a different page also throws the
      // stored start away.
      data = (Object[]) mStates.remove(STATE_CARD_RENDER);
    }
    if (data == null) {
      return;
    }
    String dataPkg = (String) data[0];
    String dataPageName = (String) data[1];

    // Check match
    if (TextUtils.equals(pkg, dataPkg) && TextUtils.equals(pageName, dataPageName)) {
      String type = (String) data[2];
      long renderStart = (long) data[3];
      long renderEnd = currentTime;
      // For example, start 1000 and end 1250 report a time of 250, with E_startTime "1000" and
      // E_endTime "1250". If the clock moved backwards the difference is negative, and the event
      // is dropped.
      long time = renderEnd - renderStart;
      if (time < 0) {
        LogUtility.e(
            TAG, "Mismatch page render record, loadStart=" + renderStart + ", loadEnd=" + renderEnd);
        return;
      }
      Map<String, String> params = new HashMap<>();
      params.put(PARAM_TYPE, type);
      params.put(PARAM_TIME_START, String.valueOf(renderStart));
      params.put(PARAM_TIME_END, String.valueOf(renderEnd));
      params.put("E_page", pageName);
      setStatFieldFromHost(params);
      mProvider.statisEvent(pkg, "2011", "103", time, params);
    } else {
      LogUtility.e(
          TAG,
          "Mismatch page render record"
              + ", dataPkg="
              + dataPkg
              + ", dataPageName="
              + dataPageName
              + ", pkg="
              + pkg
              + ", mPageName="
              + pageName);
    }
  }

  public void recordCardTouchEvent(String appId, String pageName) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("E_page", pageName);
    // Nothing is sent if no statistics provider is registered. Host stat fields are not added
    // to this event.
    mProvider.statisEvent(appId, "2022", "2204", -1L, params);
  }

  /**
   * Sends through the provider overload that also takes type, name, session id, card source and
   * callback, with -1 as the time value.
   */
  public void recordEvent(
      String appId,
      int type,
      String eventId,
      String name,
      Map<String, String> params,
      String sessionId,
      String cardSrc,
      IEventCallback callBack) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    if (params == null) {
      params = new HashMap<>();
    } else {
      // Copied so that adding host fields does not change the caller's map.
      params = new HashMap<>(params);
    }
    setStatFieldFromHost(params);
    mProvider.statisEvent(appId, type, eventId, name, -1L, params, sessionId, cardSrc, callBack);
  }

  public void recordPluginAppLoadEnd(String appId, String pageName) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    long currentTime = DateUtils.getCurrentTime();
    Object[] data;
    synchronized (mStateLock) {
      // Removed under the lock so only one end call can claim a given start.
      data = (Object[]) mStates.remove(STATE_CARD_APP_LOAD);
    }
    if (data == null) {
      LogUtility.e(TAG, "Mismatch card load record, data is null");
      return;
    }
    String dataAppId = (String) data[0];

    // Check match
    if (TextUtils.equals(appId, dataAppId)) {
      long loadStart = (long) data[1];
      long loadEnd = currentTime;
      long time = loadEnd - loadStart;
      if (time < 0) {
        LogUtility.e(
            TAG, "Mismatch card load record, loadStart=" + loadStart + ", loadEnd=" + loadEnd);
        return;
      }

      // A new random session id is set before the load event is sent. This step is skipped if no
      // session provider was found.
      if (mSessionProvider != null) {
        String sessionId = UUID.randomUUID().toString();
        mSessionProvider.setSession(sessionId);
      }
      Map<String, String> params = new HashMap<>();
      params.put(PARAM_TIME_START, String.valueOf(loadStart));
      params.put(PARAM_TIME_END, String.valueOf(loadEnd));
      params.put("E_page", pageName);

      setStatFieldFromHost(params);
      mProvider.statisEvent(appId, "2010", "1001", time, params);

    } else {
      LogUtility.e(
          TAG, "Mismatch card load record, dataAppId=" + dataAppId + ", pkg=" + appId);
    }
  }

  public void recordPluginAppLoadStart(String appId) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    // Array layout: app id, then start time.
    Object[] data = new Object[] {appId, DateUtils.getCurrentTime()};
    synchronized (mStateLock) {
      mStates.put(STATE_CARD_APP_LOAD, data);
    }
  }

  public void recordPluginAppPreLaunch(String appId, String pageName, String cardPath) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    Map<String, String> params = new HashMap<>();
    params.put("E_page", pageName);
    params.put("E_l_url", cardPath);

    setStatFieldFromHost(params);

    mProvider.statisEvent(appId, "2010", "1000", -1L, params);
  }

  public void recordPluginError(String appId, String pageName, Exception e) {
    // Returns before any lookup when the system property runtime.debug is exactly "true"; a
    // missing property counts as "false".
    if ("true".equals(System.getProperty("runtime.debug", "false"))) {
      return;
    }
    checkProvider();
    if (mProvider == null) {
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put(PARAM_CRASH_DESC, e.getMessage());
    params.put(PARAM_STACK_TRACE, StatisticsUtils.getStackTrace(e));
    params.put("E_page", pageName);
    setStatFieldFromHost(params);
    mProvider.statisEvent(appId, "2011", "104", -1L, params);
  }

  public void recordPluginLoadEnd(String appId, String pageName) {
    checkProvider();
    if (mProvider == null) {
      return;
    }

    long currentTime = DateUtils.getCurrentTime();
    Object[] data;
    synchronized (mStateLock) {
      // Both app id and page name must match the stored start, or the start is discarded and a
      // mismatch is logged.
      data = (Object[]) mStates.remove(STATE_CARD_LOAD);
    }
    if (data == null) {
      LogUtility.e(TAG, "Mismatch page load record, data is null");
      return;
    }
    String dataAppId = (String) data[0];
    String dataPageName = (String) data[1];

    // Check match
    if (TextUtils.equals(appId, dataAppId) && TextUtils.equals(pageName, dataPageName)) {
      long loadStart = (long) data[2];
      long loadEnd = currentTime;
      long time = loadEnd - loadStart;
      if (time < 0) {
        LogUtility.e(
            TAG, "Mismatch page load record, loadStart=" + loadStart + ", loadEnd=" + loadEnd);
        return;
      }
      Map<String, String> params = new HashMap<>();
      params.put(PARAM_TIME_START, String.valueOf(loadStart));
      params.put(PARAM_TIME_END, String.valueOf(loadEnd));
      params.put("E_page", pageName);
      setStatFieldFromHost(params);
      mProvider.statisEvent(appId, "2011", "102", time, params);
    } else {
      LogUtility.e(
          TAG,
          "Mismatch page load record"
              + ", dataPkg="
              + dataAppId
              + ", dataPageName="
              + dataPageName
              + ", pkg="
              + appId
              + ", mPageName="
              + pageName);
    }
  }

  public void recordPluginLoadStart(String appId, String pageName) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    // Array layout read by recordPluginLoadEnd: app id, page name, start time.
    Object[] data = new Object[] {appId, pageName, DateUtils.getCurrentTime()};
    synchronized (mStateLock) {
      mStates.put(STATE_CARD_LOAD, data);
    }
  }

  public void recordPluginViewEnd(String appId, String pageName) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    long currentTime = DateUtils.getCurrentTime();
    Object[] data;
    synchronized (mStateLock) {
      data = (Object[]) mStates.remove(STATE_CARD_VIEW);
    }
    if (data == null) {
      LogUtility.e(TAG, "Mismatch card view record, data is null");
      return;
    }

    String dataAppId = (String) data[0];
    String dataPageName = (String) data[1];
    // Same match-then-duration flow as recordPluginLoadEnd, but under the view key.
    if (TextUtils.equals(appId, dataAppId) && TextUtils.equals(pageName, dataPageName)) {
      long viewStart = (long) data[2];
      long viewEnd = currentTime;
      long time = viewEnd - viewStart;
      if (time < 0) {
        LogUtility.e(
            TAG, "Mismatch card view record, viewStart=" + viewStart + ", viewEnd=" + viewEnd);
        return;
      }
      Map<String, String> params = new HashMap<>();
      params.put(PARAM_TIME_START, String.valueOf(viewStart));
      params.put(PARAM_TIME_END, String.valueOf(viewEnd));
      params.put("E_page", pageName);
      setStatFieldFromHost(params);
      mProvider.statisEvent(appId, "2010", "1003", time, params);
    } else {
      LogUtility.e(
          TAG,
          "Mismatch card view record"
              + ", dataPkg="
              + dataAppId
              + ", dataPageName="
              + dataPageName
              + ", pkg="
              + appId
              + ", mPageName="
              + pageName);
    }
  }

  public void recordPluginViewStart(String appId, String pageName) {
    checkProvider();
    if (mProvider == null) {
      return;
    }
    // Array layout read by recordPluginViewEnd: app id, page name, start time.
    Object[] data = new Object[] {appId, pageName, DateUtils.getCurrentTime()};
    synchronized (mStateLock) {
      mStates.put(STATE_CARD_VIEW, data);
    }
  }

  public static boolean hasListener() {
    return sListener != null;
  }

  public static void setListener(StatisticsListener listener) {
    sListener = listener;
  }

  public StatFieldConfig getStatFieldConfig() {
    return mStatFieldConfig;
  }

  /**
   * Static: needs only a listener, not a provider. The text is read on the calling thread, and the
   * listener is read again in the task because it may be cleared before the task runs.
   */
  public static void recordClickEvent(final String appId, final String pageName, View view) {
    if (view == null || sListener == null) {
      return;
    }
    final CharSequence sequence = getText(view);
    sExecutor.execute(
        new Runnable() {
          @Override
          public void run() {
            StatisticsListener listener = sListener;
            if (listener != null) {
              // A null text is sent as an empty string.
              listener.onClickEvent(appId, pageName, sequence != null ? sequence.toString() : "");
            }
          }
        });
  }
}
