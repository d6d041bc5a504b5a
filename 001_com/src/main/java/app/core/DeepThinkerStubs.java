/*
 * Supplies fixed results for a user-domain query surface. No method reads its target or any other
 * argument, so each result is the same whatever is passed in. A null target is never dereferenced,
 * and no service is contacted. Callers get typed placeholders: null objects, -1 counts and
 * statuses, false checks, empty strings and, from one method, a new map.
 */
package app.core;

import android.os.Bundle;

import com.oplus.deepthinker.sdk.app.aidl.proton.deepsleep.DeepSleepPredictResult;
import com.oplus.deepthinker.sdk.app.aidl.proton.deepsleep.DeepSleepPredictResultWithPercentile;
import com.oplus.deepthinker.sdk.app.aidl.proton.deepsleep.SleepRecord;
import com.oplus.deepthinker.sdk.app.aidl.proton.deepsleep.TotalPredictResult;
import com.oplus.deepthinker.sdk.app.aidl.proton.intentdecision.IntentResult;
import com.oplus.deepthinker.sdk.app.aidl.proton.intentdecision.ModelResult;
import com.oplus.deepthinker.sdk.app.aidl.proton.intentdecision.ServiceResult;
import com.oplus.deepthinker.sdk.app.deepthinkermanager.IUserDomainManager;
import com.oplus.deepthinker.sdk.app.feature.eventassociation.PerformanceOfLongCharging;
import com.oplus.deepthinker.sdk.app.userprofile.labels.BatchODinLabels;
import com.oplus.deepthinker.sdk.app.userprofile.labels.CommuteLabel;
import com.oplus.deepthinker.sdk.app.userprofile.labels.CommuteTimeLabel;
import com.oplus.deepthinker.sdk.app.userprofile.labels.LeaveHomeLabel;
import com.oplus.deepthinker.sdk.app.userprofile.labels.ODinLabel;
import com.oplus.deepthinker.sdk.app.userprofile.labels.PaymentPreference;
import com.oplus.deepthinker.sdk.app.userprofile.labels.SleepHabitLabel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// All methods return defaults (null, -1, false, empty string or an empty map).
public final class DeepThinkerStubs {

    public static int getIntValue(IUserDomainManager target) { return -1; }

    public static CommuteTimeLabel getCommuteTimeLabel(IUserDomainManager target, int arg) { return null; }

    /**
     * The argument bundle is neither read nor changed, and the result is null rather than a copy
     * of it.
     */
    public static Bundle queryBundle(IUserDomainManager target, Bundle arg) { return null; }

    public static boolean checkBundle(IUserDomainManager target, Bundle arg) { return false; }

    public static IntentResult getIntentResult(IUserDomainManager target, int arg) { return null; }

    public static ServiceResult getServiceResult(IUserDomainManager target, int arg) { return null; }

    public static ServiceResult getServiceResultByList(IUserDomainManager target, List arg) { return null; }

    /**
     * The passed result is not returned, so a caller that replaces its own reference with the
     * return value ends up holding null.
     */
    public static IntentResult updateIntentResult(IUserDomainManager target, IntentResult intentResult, boolean flag) { return null; }

    public static ServiceResult updateServiceResult(IUserDomainManager target, ServiceResult serviceResult, boolean flag) { return null; }

    /**
     * Returns null, not an empty map, so callers that iterate the result need a null check.
     */
    public static Map getLabelsByIds(IUserDomainManager target, int[] ids) { return null; }

    public static Map getAllLabels(IUserDomainManager target) { return null; }

    public static Map getLabelMap(IUserDomainManager target) { return null; }

    public static BatchODinLabels getBatchLabels(IUserDomainManager target, String[] labels) { return null; }

    /**
     * Unlike the other map methods, this one returns a new mutable HashMap on each call. Callers
     * can add to it without affecting other callers.
     */
    public static Map getEmptyLabelMap(IUserDomainManager target) { return new HashMap<>(); }

    public static boolean hasFeature(IUserDomainManager target, Bundle key) { return false; }

    public static CommuteLabel getCommuteLabel(IUserDomainManager target) { return null; }

    public static DeepSleepPredictResult getDeepSleepPrediction(IUserDomainManager target) { return null; }

    public static DeepSleepPredictResultWithPercentile getDeepSleepPredictionWithPercentile(IUserDomainManager target) { return null; }

    public static TotalPredictResult getTotalPrediction(IUserDomainManager target) { return null; }

    /**
     * Returns an empty string rather than null, so string methods can be called on the result
     * directly.
     */
    public static String getStringResult(IUserDomainManager target, Bundle arg) { return ""; }

    /**
     * -1 comes back for any bundle, including null.
     */
    public static int getIntResult(IUserDomainManager target, Bundle arg) { return -1; }

    /**
     * The int argument is ignored. The empty string comes back for every value, negative ones
     * included.
     */
    public static String getStringByInt(IUserDomainManager target, int arg) { return ""; }

    /**
     * The same -1 is returned by all three int-returning methods here, so their results cannot be
     * told apart.
     */
    public static int getIntCount(IUserDomainManager target) { return -1; }

    public static int getIntStatus(IUserDomainManager target) { return -1; }

    public static ModelResult getModelResult(IUserDomainManager target) { return null; }

    public static SleepRecord getSleepRecord(IUserDomainManager target) { return null; }

    public static LeaveHomeLabel getLeaveHomeLabel(IUserDomainManager target) { return null; }

    public static ODinLabel getODinLabel(IUserDomainManager target, String labelName) { return null; }

    public static PaymentPreference getPaymentPreference(IUserDomainManager target) { return null; }

    /**
     * None of the three numeric arguments are checked or used, so out-of-range ratios or limits
     * have no effect.
     */
    public static PerformanceOfLongCharging getLongChargingPerformance(IUserDomainManager target, int arg, float ratio, int limit) { return null; }

    public static DeepSleepPredictResult getLatestDeepSleepPrediction(IUserDomainManager target) { return null; }

    public static ModelResult getLatestModelResult(IUserDomainManager target) { return null; }

    public static SleepHabitLabel getSleepHabitLabel(IUserDomainManager target) { return null; }

    /**
     * Ignores the bundle and behaves like the overload without it.
     */
    public static SleepHabitLabel getSleepHabitLabelWithBundle(IUserDomainManager target, Bundle key) { return null; }
}
