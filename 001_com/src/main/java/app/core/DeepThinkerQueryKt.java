/*
 * Static helpers that each take an IOplusDeepThinkerManager as their first argument and answer an
 * event, prediction, label or domain-manager query about it. No method reads the manager or any
 * other argument, so each call returns a fixed result for its return type. Object results are
 * null, registration results are 0, int queries give -1, boolean checks give false and string
 * queries give an empty string; the void methods do nothing. createEmptyMap and createBindIntent
 * are the only methods that build an object. Every other object-returning call needs a null check
 * before its result is used.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.oplus.deepthinker.platform.server.IDeepThinkerBridge;
import com.oplus.deepthinker.sdk.app.IOplusDeepThinkerManager;
import com.oplus.deepthinker.sdk.app.aidl.eventfountain.Event;
import com.oplus.deepthinker.sdk.app.aidl.eventfountain.EventConfig;
import com.oplus.deepthinker.sdk.app.aidl.eventfountain.IEventCallback;
import com.oplus.deepthinker.sdk.app.aidl.eventfountain.IEventQueryListener;
import com.oplus.deepthinker.sdk.app.aidl.eventfountain.TriggerEvent;
import com.oplus.deepthinker.sdk.app.aidl.proton.appactionpredict.PredictAABResult;
import com.oplus.deepthinker.sdk.app.aidl.proton.appactionpredict.PredictResult;
import com.oplus.deepthinker.sdk.app.aidl.proton.deepsleep.DeepSleepPredictResult;
import com.oplus.deepthinker.sdk.app.aidl.proton.deepsleep.DeepSleepPredictResultWithPercentile;
import com.oplus.deepthinker.sdk.app.aidl.proton.deepsleep.SleepRecord;
import com.oplus.deepthinker.sdk.app.aidl.proton.deepsleep.TotalPredictResult;
import com.oplus.deepthinker.sdk.app.aidl.proton.intentdecision.IntentResult;
import com.oplus.deepthinker.sdk.app.aidl.proton.intentdecision.ModelResult;
import com.oplus.deepthinker.sdk.app.aidl.proton.intentdecision.ServiceResult;
import com.oplus.deepthinker.sdk.app.aidl.proton.periodtopapps.PeriodTopAppsResult;
import com.oplus.deepthinker.sdk.app.deepthinkermanager.IAppDomainManager;
import com.oplus.deepthinker.sdk.app.deepthinkermanager.IDeviceDomainManager;
import com.oplus.deepthinker.sdk.app.deepthinkermanager.IEnvironmentDomainManager;
import com.oplus.deepthinker.sdk.app.deepthinkermanager.IPlatformMananger;
import com.oplus.deepthinker.sdk.app.deepthinkermanager.IUserDomainManager;
import com.oplus.deepthinker.sdk.app.feature.eventassociation.PerformanceOfLongCharging;
import com.oplus.deepthinker.sdk.app.userprofile.labels.AppPreferenceLabel;
import com.oplus.deepthinker.sdk.app.userprofile.labels.AppTypePreferenceLabel;
import com.oplus.deepthinker.sdk.app.userprofile.labels.BatchODinLabels;
import com.oplus.deepthinker.sdk.app.userprofile.labels.CommuteLabel;
import com.oplus.deepthinker.sdk.app.userprofile.labels.CommuteTimeLabel;
import com.oplus.deepthinker.sdk.app.userprofile.labels.CommuteWayLabel;
import com.oplus.deepthinker.sdk.app.userprofile.labels.LeaveHomeLabel;
import com.oplus.deepthinker.sdk.app.userprofile.labels.ODinLabel;
import com.oplus.deepthinker.sdk.app.userprofile.labels.PaymentPreference;
import com.oplus.deepthinker.sdk.app.userprofile.labels.ResidenceInfo;
import com.oplus.deepthinker.sdk.app.userprofile.labels.SleepHabitLabel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DeepThinkerQueryKt {
  /**
   * Returns 0 for any callback, including null; the callback is neither stored nor invoked here.
   */
  public static int registerEventCallback(IOplusDeepThinkerManager $this$registerEventCallback, IEventCallback callback) {
    return 0;
  }

  /**
   * Same as the two-argument overload: the config is not read and the result is 0.
   */
  public static int registerEventCallback(IOplusDeepThinkerManager $this$registerEventCallback, IEventCallback callback, EventConfig config) {
    return 0;
  }

  /**
   * Returns 0 even for a callback that was never registered, so the result cannot reveal whether
   * anything was removed.
   */
  public static int unregisterEventCallback(IOplusDeepThinkerManager $this$unregisterEventCallback, IEventCallback callback, EventConfig config) {
    return 0;
  }

  /**
   * The listener is never called, so code that waits on it for query results is not woken by this
   * method.
   */
  public static void queryEvents(IOplusDeepThinkerManager $this$queryEvents, Event queryParams, IEventQueryListener listener) {
  }

  /**
   * As with queryEvents, the config is ignored and the listener gets no callback.
   */
  public static void queryEventsByConfig(IOplusDeepThinkerManager $this$queryEventsByConfig, EventConfig config, IEventQueryListener listener) {
  }

  /**
   * The event is dropped; nothing is forwarded or kept.
   */
  public static void notifyTriggerEvent(IOplusDeepThinkerManager $this$notifyTriggerEvent, TriggerEvent event) {
  }

  /**
   * Returns null, so reading prediction fields without a null check throws NullPointerException.
   */
  public static DeepSleepPredictResult queryDeepSleepPredictResult(IOplusDeepThinkerManager $this$queryDeepSleepPredictResult) {
    return null;
  }

  public static DeepSleepPredictResultWithPercentile queryDeepSleepPredictResultWithPercentile(IOplusDeepThinkerManager $this$queryDeepSleepPredictResultWithPercentile) {
    return null;
  }

  /**
   * Returns null, so calls chained onto the platform manager would throw NullPointerException.
   */
  public static IPlatformMananger queryPlatformManager(IOplusDeepThinkerManager $this$queryPlatformManager) {
    return null;
  }

  public static ModelResult queryModelResult(IOplusDeepThinkerManager $this$queryModelResult) {
    return null;
  }

  /**
   * The domain is not range-checked or used; any value, negative included, gives null.
   */
  public static IntentResult queryIntentResult(IOplusDeepThinkerManager $this$queryIntentResult, int domain) {
    return null;
  }

  public static ServiceResult queryServiceResult(IOplusDeepThinkerManager $this$queryServiceResult, int domain) {
    return null;
  }

  /**
   * The list is not read, so null, empty and filled lists all give null.
   */
  public static ServiceResult queryServiceResultByList(IOplusDeepThinkerManager $this$queryServiceResultByList, List list) {
    return null;
  }

  /**
   * Returns false for every bundle, null included, so every check fails.
   */
  public static boolean checkBundle(IOplusDeepThinkerManager $this$checkBundle, Bundle bundle) {
    return false;
  }

  public static Bundle queryBundle(IOplusDeepThinkerManager $this$queryBundle, Bundle bundle) {
    return null;
  }

  /**
   * Returns -1 for every bundle, null included.
   */
  public static int queryIntByBundle(IOplusDeepThinkerManager $this$queryIntByBundle, Bundle bundle) {
    return -1;
  }

  public static int queryIntByName(IOplusDeepThinkerManager $this$queryIntByName, String name) {
    return -1;
  }

  /**
   * Returns an empty string rather than null, so string methods can be called on the result
   * without a null check.
   */
  public static String queryStringByBundle(IOplusDeepThinkerManager $this$queryStringByBundle, Bundle bundle) {
    return "";
  }

  public static String queryStringById(IOplusDeepThinkerManager $this$queryStringById, int id) {
    return "";
  }

  /**
   * Returns null, not an empty map; createEmptyMap is the call that yields a usable map.
   */
  public static Map queryMapById(IOplusDeepThinkerManager $this$queryMapById, int id) {
    return null;
  }

  /**
   * The ids array is not read, so null and empty arrays give the same null as any other.
   */
  public static Map queryMapByIds(IOplusDeepThinkerManager $this$queryMapByIds, int[] ids) {
    return null;
  }

  public static Map queryMapByIdAndName(IOplusDeepThinkerManager $this$queryMapByIdAndName, int id, String name) {
    return null;
  }

  public static List queryListById(IOplusDeepThinkerManager $this$queryListById, int id) {
    return null;
  }

  public static List queryListByName(IOplusDeepThinkerManager $this$queryListByName, String name) {
    return null;
  }

  /**
   * The scene string is ignored, so every scene gets null.
   */
  public static PredictResult queryPredictResult(IOplusDeepThinkerManager $this$queryPredictResult, String scene) {
    return null;
  }

  public static int queryIntValue(IOplusDeepThinkerManager $this$queryIntValue) {
    return -1;
  }

  /**
   * concernTimeRatio and concernAppsNum are neither checked nor used; any pair, such as 0.5 and 3,
   * gives null.
   */
  public static PeriodTopAppsResult queryPeriodTopApps(IOplusDeepThinkerManager $this$queryPeriodTopApps, float concernTimeRatio, int concernAppsNum) {
    return null;
  }

  public static int queryIntValueAlt(IOplusDeepThinkerManager $this$queryIntValueAlt) {
    return -1;
  }

  public static int queryIntValueAlt2(IOplusDeepThinkerManager $this$queryIntValueAlt2) {
    return -1;
  }

  public static boolean checkEvent(IOplusDeepThinkerManager $this$checkEvent, Event event) {
    return false;
  }

  /**
   * labelDay, trainingRatio and performanceType are not read; every combination returns null.
   */
  public static PerformanceOfLongCharging queryPerformanceOfLongCharging(IOplusDeepThinkerManager $this$queryPerformanceOfLongCharging, int labelDay, float trainingRatio, int performanceType) {
    return null;
  }

  /**
   * eventId, subId, packageName and eventData are not read, so the event is not sent anywhere.
   */
  public static void sendEventBundle(IOplusDeepThinkerManager $this$sendEventBundle, int eventId, int subId, String packageName, Bundle eventData) {
  }

  /**
   * Nothing is posted to the handler, so no work is scheduled on its thread.
   */
  public static void sendEventBundle(IOplusDeepThinkerManager $this$sendEventBundle, Handler handler, int eventId, int subId, String packageName, Bundle eventData) {
  }

  /**
   * Like the other three domain-manager getters below, returns null.
   */
  public static IEnvironmentDomainManager queryEnvironmentDomainManager(IOplusDeepThinkerManager $this$queryEnvironmentDomainManager) {
    return null;
  }

  public static IAppDomainManager queryAppDomainManager(IOplusDeepThinkerManager $this$queryAppDomainManager) {
    return null;
  }

  public static IUserDomainManager queryUserDomainManager(IOplusDeepThinkerManager $this$queryUserDomainManager) {
    return null;
  }

  public static IDeviceDomainManager queryDeviceDomainManager(IOplusDeepThinkerManager $this$queryDeviceDomainManager) {
    return null;
  }

  public static LeaveHomeLabel queryLeaveHomeLabel(IOplusDeepThinkerManager $this$queryLeaveHomeLabel) {
    return null;
  }

  /**
   * topNApps is not read; null, empty and filled sets give the same null label.
   */
  public static AppPreferenceLabel queryAppPreferenceLabel(IOplusDeepThinkerManager $this$queryAppPreferenceLabel, Set topNApps) {
    return null;
  }

  public static PaymentPreference queryPaymentPreference(IOplusDeepThinkerManager $this$queryPaymentPreference) {
    return null;
  }

  /**
   * The keys array is not read, so the batch itself is null rather than one empty label per key.
   */
  public static BatchODinLabels queryBatchODinLabels(IOplusDeepThinkerManager $this$queryBatchODinLabels, String[] keys) {
    return null;
  }

  public static ODinLabel queryODinLabel(IOplusDeepThinkerManager $this$queryODinLabel, String labelKey) {
    return null;
  }

  public static AppTypePreferenceLabel queryAppTypePreferenceLabel(IOplusDeepThinkerManager $this$queryAppTypePreferenceLabel) {
    return null;
  }

  public static ResidenceInfo queryResidenceInfo(IOplusDeepThinkerManager $this$queryResidenceInfo) {
    return null;
  }

  public static CommuteLabel queryCommuteLabel(IOplusDeepThinkerManager $this$queryCommuteLabel) {
    return null;
  }

  /**
   * The time argument is not checked or used.
   */
  public static CommuteTimeLabel queryCommuteTimeLabel(IOplusDeepThinkerManager $this$queryCommuteTimeLabel, int time) {
    return null;
  }

  public static CommuteWayLabel queryCommuteWayLabel(IOplusDeepThinkerManager $this$queryCommuteWayLabel) {
    return null;
  }

  public static IDeepThinkerBridge queryDeepThinkerBridge(IOplusDeepThinkerManager $this$queryDeepThinkerBridge) {
    return null;
  }

  public static SleepHabitLabel querySleepHabitLabel(IOplusDeepThinkerManager $this$querySleepHabitLabel) {
    return null;
  }

  /**
   * The bundle is ignored; the result equals querySleepHabitLabel's null.
   */
  public static SleepHabitLabel querySleepHabitLabelByBundle(IOplusDeepThinkerManager $this$querySleepHabitLabelByBundle, Bundle bundle) {
    return null;
  }

  public static SleepRecord querySleepRecord(IOplusDeepThinkerManager $this$querySleepRecord) {
    return null;
  }

  /**
   * Neither serviceResult nor deferred is used; the passed result is not echoed back, and null
   * comes back instead.
   */
  public static ServiceResult updateServiceResult(IOplusDeepThinkerManager $this$updateServiceResult, ServiceResult serviceResult, boolean deferred) {
    return null;
  }

  /**
   * As with updateServiceResult, the given intentResult is not returned; the result is null
   * whatever deferred is.
   */
  public static IntentResult updateIntentResult(IOplusDeepThinkerManager $this$updateIntentResult, IntentResult intentResult, boolean deferred) {
    return null;
  }

  /**
   * The one map method that returns a non-null value: a new mutable HashMap per call, so entries
   * one caller adds are not seen by another.
   */
  public static Map createEmptyMap(IOplusDeepThinkerManager $this$createEmptyMap) {
    return new HashMap();
  }

  /**
   * Deprecated, and returns null like the other map queries.
   */
  @Deprecated
  public static Map getLegacyMap(IOplusDeepThinkerManager $this$getLegacyMap) {
    return null;
  }

  @Deprecated
  public static List getLegacyList(IOplusDeepThinkerManager $this$getLegacyList) {
    return null;
  }

  public static ResidenceInfo queryResidenceInfoSecondary(IOplusDeepThinkerManager $this$queryResidenceInfoSecondary) {
    return null;
  }

  @Deprecated
  public static List getLegacyListSecondary(IOplusDeepThinkerManager $this$getLegacyListSecondary) {
    return null;
  }

  /**
   * Returns null, the same result as getLegacyList.
   */
  @Deprecated
  public static List getLegacyListAlt(IOplusDeepThinkerManager $this$getLegacyList) {
    return null;
  }

  /**
   * Same parameters and null result as queryPeriodTopApps; neither argument is read.
   */
  public static PeriodTopAppsResult queryPeriodTopAppsAlt(IOplusDeepThinkerManager $this$queryPeriodTopApps, float concernTimeRatio, int concernAppsNum) {
    return null;
  }

  /**
   * Returns -1 rather than 0 as the count.
   */
  public static int queryIntCount(IOplusDeepThinkerManager $this$queryIntCount) {
    return -1;
  }

  public static DeepSleepPredictResult queryDeepSleepPredictResultAlt(IOplusDeepThinkerManager $this$queryDeepSleepPredictResult) {
    return null;
  }

  public static TotalPredictResult queryTotalPredictResult(IOplusDeepThinkerManager $this$queryTotalPredictResult) {
    return null;
  }

  public static Map queryMap(IOplusDeepThinkerManager $this$queryMap) {
    return null;
  }

  public static Map queryMapAlt(IOplusDeepThinkerManager $this$queryMapAlt) {
    return null;
  }

  public static List queryListAlt(IOplusDeepThinkerManager $this$queryListAlt) {
    return null;
  }

  /**
   * Same signature and null result as queryMapByIdAndName.
   */
  public static Map queryMapByIdAndNameAlt(IOplusDeepThinkerManager $this$queryMapByIdAndNameAlt, int id, String name) {
    return null;
  }

  public static boolean checkBundleAlt(IOplusDeepThinkerManager $this$checkBundleAlt, Bundle bundle) {
    return false;
  }

  public static PredictAABResult queryPredictAABResult(IOplusDeepThinkerManager $this$queryPredictAABResult) {
    return null;
  }

  public static List queryListAlt2(IOplusDeepThinkerManager $this$queryListAlt2) {
    return null;
  }

  public static List queryListByIdAlt(IOplusDeepThinkerManager $this$queryListByIdAlt, int id) {
    return null;
  }

  public static List queryListAlt3(IOplusDeepThinkerManager $this$queryListAlt3) {
    return null;
  }

  public static List queryListAlt4(IOplusDeepThinkerManager $this$queryListAlt4) {
    return null;
  }

  /**
   * The params map is neither read nor modified.
   */
  public static Map queryMapWithParams(IOplusDeepThinkerManager $this$queryMapWithParams, Map params) {
    return null;
  }

  /**
   * The keys list is not read; even an empty list gives null.
   */
  public static Map queryMapByList(IOplusDeepThinkerManager $this$queryMapByList, List keys) {
    return null;
  }

  public static Map queryMapWithParamsAlt(IOplusDeepThinkerManager $this$queryMapWithParamsAlt, Map params) {
    return null;
  }

  public static List queryListAlt5(IOplusDeepThinkerManager $this$queryListAlt5) {
    return null;
  }

  public static List queryListAlt6(IOplusDeepThinkerManager $this$queryListAlt6) {
    return null;
  }

  public static List queryListAlt7(IOplusDeepThinkerManager $this$queryListAlt7) {
    return null;
  }

  /**
   * Returns null, like queryModelResult.
   */
  public static ModelResult queryModelResultAlt(IOplusDeepThinkerManager $this$queryModelResultAlt) {
    return null;
  }

  /**
   * Builds a new Intent on each call with only an action and a target package, and no component or
   * extras. Setting the package limits resolution to that package, which Android requires of
   * intents passed to bindService since the 5.0 release.
   */
  public static Intent createBindIntent() {
    Intent intent = new Intent();
    intent.setAction("deepthinker.intent.action.BIND_INTERFACE_SERVER");
    intent.setPackage("com.oplus.deepthinker");
    return intent;
  }
}
