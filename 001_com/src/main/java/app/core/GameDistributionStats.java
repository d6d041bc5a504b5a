/*
 * Singleton that turns game load, download, install, preload and play events into string parameter
 * maps and sends each to StatisticsReporter.report under category "20_1000" with event ids such as
 * "1001" or "1030". Several reports read state that earlier calls leave in the shared PerfTracker
 * and LaunchTimeReporter singletons. The cost_performance of one event is the PerfTracker value of
 * an earlier event id. Durations subtract the load or install start time held by
 * LaunchTimeReporter. So callers need to follow the launch order (play start, load start, load
 * finish, load result) for these fields to carry meaningful values.
 */
package app.core;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.distribution.download.DownloadResult;
import com.nearme.instant.game.distribution.info.GameDistributionInfo;

import java.util.HashMap;
import java.util.Map;

public class GameDistributionStats {
    /**
     * The JVM creates INSTANCE only when this holder class is first touched, which happens on the
     * first getInstance call, so the singleton is built lazily without explicit locking.
     */
    public static class InstanceHolder {
        public static final GameDistributionStats INSTANCE = new GameDistributionStats();

        private InstanceHolder() {}
    }

    public static GameDistributionStats getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 判断一下是否需要携带分包信息
    public final Map<String, String> addSubPackageParam(@Nullable GameDistributionInfo distributionInfo, @Nullable Map<String, String> paramMap) {
        // Only type 4 gets an "E_sub_name" entry. A null map is replaced by a new one only in that
        // case; otherwise the argument is returned as given, null included. For example, type 4
        // with a null map returns a new map holding the sub-package, and type 3 with a null map
        // returns null. Callers that pass their own map ignore the return value and rely on put
        // changing that map in place.
        if (distributionInfo != null &&
                distributionInfo.getType() == 4) {
            if (paramMap == null) {
                paramMap = new HashMap<>();
            }
            paramMap.put("E_sub_name", distributionInfo.getSubPackage());
            return paramMap;
        }
        return paramMap;
    }

    /**
     * Every call yields a fresh, empty, mutable map, so no two reports share parameter state. The
     * package name is not written into the map here.
     */
    public final Map<String, String> newParamMap(String pkgName) {
        return new HashMap<>();
    }

    public void reportVersionId(String pkgName, long versionId) {
        Map<String, String> paramMap = newParamMap(pkgName);

        // The version id is sent as a decimal string, so 42L becomes "42".
        paramMap.put("E_ver_id", String.valueOf(versionId));
        StatisticsReporter.report(AppUtil.getAppContext(), "20_1000", "1908", paramMap, 2);
    }

    public void reportLoadStart(GameDistributionInfo gameDistributionInfo) {
        // Records event "1002" for this package. reportInstallResult later reads that entry back
        // as its cost_performance.
        PerfTracker.INSTANCE.record(gameDistributionInfo.getPackage(), "20_1000", "1002");
        long now = SystemClock.elapsedRealtime();
        Map<String, String> paramMap = newParamMap(gameDistributionInfo.getPackage());
        addSubPackageParam(gameDistributionInfo, paramMap);
        if (paramMap != null) {
            paramMap.put("is_preload", gameDistributionInfo.getIsPreload() ? "1" : "0");
        }
        // Reads the PerfTracker entry for "1001", which reportPlayStart records, so a play start
        // reported earlier for the same package supplies this value.
        paramMap.put("cost_performance", String.valueOf(PerfTracker.INSTANCE.getValue(gameDistributionInfo.getPackage(), "20_1000", "1001")));
        StatisticsReporter.report(AppUtil.getAppContext(), "20_1000", "1002", paramMap, 2);
        // reportLoadResult computes its "dur" from LaunchTimeReporter's load start time, so that
        // start time should be set before the result is reported.
        LaunchTimeReporter.INSTANCE.markLoadStart(now);
    }

    public void reportLoadFinish(GameDistributionInfo gameDistributionInfo) {
        long now = SystemClock.elapsedRealtime();
        // Records "1020", which reportLoadResult, reportDownloadResult and reportInstallResult...
        // read as cost_performance; specifically reportLoadResult and reportDownloadResult use
        // this entry.
        PerfTracker.INSTANCE.record(gameDistributionInfo.getPackage(), "20_1000", "1020");
        Map<String, String> paramMap = newParamMap(gameDistributionInfo.getPackage());
        addSubPackageParam(gameDistributionInfo, paramMap);
        if (paramMap != null) {
            paramMap.put("is_preload", gameDistributionInfo.getIsPreload() ? "1" : "0");
        }
        StatisticsReporter.report(AppUtil.getAppContext(), "20_1000", "1020", paramMap, 2);
        LaunchTimeReporter.INSTANCE.markLoadFinish(now);
    }

    public void reportLoadResult(GameDistributionInfo gameDistributionInfo, boolean isSuccess, int resultCode, String msg, boolean isMainRpk) {
        long now = SystemClock.elapsedRealtime();
        Map<String, String> paramMap = newParamMap(gameDistributionInfo.getPackage());

        // startTime and dur both use LaunchTimeReporter's load start time. For example, a start of
        // 10000 with now at 12500 gives dur "2500".
        paramMap.put("startTime", String.valueOf(LaunchTimeReporter.INSTANCE.getLoadStartTime()));
        paramMap.put("endTime", String.valueOf(now));
        paramMap.put("dur", String.valueOf(now - LaunchTimeReporter.INSTANCE.getLoadStartTime()));
        paramMap.put("is_succ", isSuccess ? "1" : "0");
        // Error code and message appear only on failure. A success carries is_succ "1" and no
        // error keys.
        if (!isSuccess) {
            paramMap.put("error_code", "" + resultCode);
            paramMap.put("error_msg", msg);
        }
        addSubPackageParam(gameDistributionInfo, paramMap);
        paramMap.put("is_preload", gameDistributionInfo.getIsPreload() ? "1" : "0");
        paramMap.put("cost_performance", String.valueOf(PerfTracker.INSTANCE.getValue(gameDistributionInfo.getPackage(), "20_1000", "1020")));
        StatisticsReporter.report(AppUtil.getAppContext(), "20_1000", "1021", paramMap, 2);
        LaunchTimeReporter.INSTANCE.markLoadResult(now);
        // The "main_rpk_end" span is recorded only when isMainRpk is true and the type is not 4.
        if (isMainRpk && gameDistributionInfo.getType() != 4) {
            LaunchTimeReporter.INSTANCE.recordForCurrentSession("main_rpk_end", now);
        }
    }

    /**
     * extraMap is merged last and must be non-null. Its entries overwrite any fixed key with the
     * same name, such as "error_code" or "is_succ".
     */
    public void reportErrorEvent(String pkgName, String subPackage, int errorCode, String errMsg, Map<String, String> extraMap) {
        Map<String, String> paramMap = newParamMap(pkgName);

        paramMap.put("error_code", "" + errorCode);
        paramMap.put("error_msg", errMsg);
        paramMap.put("is_succ", "0");
        // The sub-package is taken from the string argument rather than from the type check in
        // addSubPackageParam, so any non-empty name is sent.
        if (!TextUtils.isEmpty(subPackage)) {
            paramMap.put("E_sub_name", subPackage);
        }
        paramMap.putAll(extraMap);
        StatisticsReporter.report(AppUtil.getAppContext(), "20_1000", "1032", paramMap, 2);
    }

    public void reportDownloadResult(@NonNull GameDistributionInfo info, DownloadResult downloadResult, long costTime) {
        Map<String, String> paramMap = newParamMap(info.getPackage());
        // A result code of 0 counts as success. Any other code adds error_code, ex_error_code and
        // error_msg, while the host, IP, retry and size fields are sent in both cases.
        paramMap.put("is_succ", downloadResult.getResultCode() == 0 ? "1" : "0");
        paramMap.put("dur", String.valueOf(costTime));
        // The raw type number is sent, so type 4 yields file_type "4" and also an E_sub_name entry
        // through addSubPackageParam.
        paramMap.put("file_type", String.valueOf(info.getType()));
        if (downloadResult.getResultCode() != 0) {
            paramMap.put("error_code", "" + downloadResult.getResultCode());
            paramMap.put("ex_error_code", "" + downloadResult.getNewResultCode());
            paramMap.put("error_msg", downloadResult.getMsg());
        }
        paramMap.put("load_time", String.valueOf(downloadResult.getTimeCost()));
        paramMap.put("load_host", downloadResult.getDownloadHost());
        paramMap.put("load_ip", downloadResult.getDownloadIp());
        paramMap.put("load_times", String.valueOf(downloadResult.getRetryTimes()));
        paramMap.put("load_filesize", String.valueOf(downloadResult.getFileSize()));
        addSubPackageParam(info, paramMap);
        paramMap.put("is_preload", info.getIsPreload() ? "1" : "0");
        paramMap.put("cost_performance", String.valueOf(PerfTracker.INSTANCE.getValue(info.getPackage(), "20_1000", "1020")));
        StatisticsReporter.report(AppUtil.getAppContext(), "20_1000", "1030", paramMap, 2);
    }

    public void reportPreloadResult(@NonNull GameDistributionInfo info, boolean result, long costTime, int errorCode, String errMsg) {
        Map<String, String> paramMap = newParamMap(info.getPackage());

        paramMap.put("is_succ", result ? "1" : "0");
        // Like reportLoadResult, error fields are added only when result is false.
        if (!result) {
            paramMap.put("error_code", "" + errorCode);
            paramMap.put("error_msg", errMsg);
        }
        addSubPackageParam(info, paramMap);
        paramMap.put("is_preload", info.getIsPreload() ? "1" : "0");
        StatisticsReporter.report(AppUtil.getAppContext(), "20_1000", "1029", paramMap, 2);
    }

    public void reportInstallResult(GameDistributionInfo gameDistributionInfo, boolean isSuccess, int resultCode, int exResultCode) {
        long now = SystemClock.elapsedRealtime();
        Map<String, String> paramMap = newParamMap(gameDistributionInfo.getPackage());
        paramMap.put("startTime", String.valueOf(LaunchTimeReporter.INSTANCE.getInstallStartTime()));
        paramMap.put("endTime", String.valueOf(now));
        // dur is measured from LaunchTimeReporter's install start time to now, and markInstallEnd
        // then records the same now as the end.
        paramMap.put("dur", String.valueOf(now - LaunchTimeReporter.INSTANCE.getInstallStartTime()));
        paramMap.put("is_succ", isSuccess ? "1" : "0");
        if (!isSuccess) {
            paramMap.put("error_code", "" + resultCode);
            paramMap.put("ex_error_code", "" + exResultCode);
        }
        addSubPackageParam(gameDistributionInfo, paramMap);
        paramMap.put("is_preload", gameDistributionInfo.getIsPreload() ? "1" : "0");
        // Uses the "1002" entry that reportLoadStart records.
        paramMap.put("cost_performance", String.valueOf(PerfTracker.INSTANCE.getValue(gameDistributionInfo.getPackage(), "20_1000", "1002")));
        StatisticsReporter.report(AppUtil.getAppContext(), "20_1000", "1003", paramMap, 2);
        LaunchTimeReporter.INSTANCE.markInstallEnd(now);
    }

    public void reportPlayStart(@Nullable GameDistributionInfo gameDistributionInfo) {
        long now = SystemClock.elapsedRealtime();
        // A null map is passed in, so a parameter map exists only for type 4. For any other type,
        // or a null info, report receives null parameters and is_preload is not sent.
        Map<String, String> paramMap = addSubPackageParam(gameDistributionInfo, null);
        if (gameDistributionInfo != null && paramMap != null) {
            paramMap.put("is_preload", gameDistributionInfo.getIsPreload() ? "1" : "0");
        }
        // A null gameDistributionInfo skips the perf record.
        if (gameDistributionInfo != null) {
            PerfTracker.INSTANCE.record(gameDistributionInfo.getPackage(), "20_1000", "1001");
        }
        StatisticsReporter.report(AppUtil.getAppContext(), "20_1000", "1001", paramMap, 2);
        LaunchTimeReporter.INSTANCE.markPlayStart(now);
        // Non-type-4 packages open the "main_rpk_start" span that reportLoadResult closes with
        // "main_rpk_end".
        if (gameDistributionInfo != null && gameDistributionInfo.getType() != 4) {
            LaunchTimeReporter.INSTANCE.recordForCurrentSession("main_rpk_start", now);
        }
    }

    public void reportPreloadDone(@NonNull GameDistributionInfo gameDistributionInfo) {
        Map<String, String> paramMap = newParamMap(gameDistributionInfo.getPackage());
        addSubPackageParam(gameDistributionInfo, paramMap);
        if (paramMap != null) {
            paramMap.put("is_preload", gameDistributionInfo.getIsPreload() ? "1" : "0");
        }
        StatisticsReporter.report(AppUtil.getAppContext(), "20_1000", "1028", paramMap, 2);
    }
}
