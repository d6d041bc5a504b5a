/*
 * Builds string-keyed parameter maps for game-package download statistics and hands them to the
 * statistics provider that GameProviderManager returns for the name "GameStatisticsProvider".
 * Every report method first looks that provider up and returns without touching anything if it is
 * missing. It then fills a caller-supplied or fresh map with the type code and the update and
 * preload flags as "1" or "0". The event string is a 2xx code, or its 3xx counterpart with no sub
 * field when typeCode equals TYPE_CODE_SPECIAL. All methods end in reportGameEngineEvent under
 * event code "2013", which repeats the provider lookup before forwarding.
 */
package app.core;

import androidx.annotation.Nullable;

import com.nearme.instant.game.rpk.info.inter.IRemoteInfo;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.stat.inter.GameStatisticsProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 游戏包下载统计项
 */
public class DownloadStatistics {
    public static final String TAG = "DownloadStatisticsManager";

    public static final String JIT_TAG = "jit";
    public static final String JIT0_TAG = "jit0";

    /**
     * Keys written into the params map; if a caller's map already holds one of these keys, its
     * value is replaced.
     */
    public static final String KEY_SUB = "sub";
    public static final String KEY_TYPE_CODE = "E_typeCode";
    public static final String KEY_IS_UPDATE = "isUpdate";
    public static final String KEY_IS_PRELOAD = "isPreload";
    public static final String KEY_STS_CODE = "stsCode";
    public static final String KEY_ERR_CODE = "errCode";
    public static final String KEY_MSG = "msg";

    // 该类型使用 3xx 事件码，且不上报 sub 字段
    public static final int TYPE_CODE_SPECIAL = 2;

    /**
     * Adds app and version ids only when the info is valid and is a RemoteGameInfo; otherwise params
     * is unchanged.
     */
    public static void addAppInfo(IRemoteInfo appInfo, Map<String, String> params) {
        // The null check must come first so isInfoValid is never called on null; a valid info of
        // any other IRemoteInfo type still adds nothing.
        if (appInfo != null && appInfo.isInfoValid() && appInfo instanceof RemoteGameInfo) {
            RemoteGameInfo gameInfo = (RemoteGameInfo) appInfo;
            // The ids are converted with String.valueOf because params holds only strings.
            params.put("E_app_id", String.valueOf(gameInfo.getId()));
            params.put("E_ver_id", String.valueOf(gameInfo.getVId()));
        }
    }

    public static void reportDownloadStage(IRemoteInfo appInfo, int typeCode, String rpkPath, String jitState, boolean isUpdate, boolean isPreload, Map<String, String> params) {
        // A null provider means nothing is registered under that name, so the call ends here and a
        // caller-supplied params map is left unmodified.
        GameStatisticsProvider statisticsProvider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider("GameStatisticsProvider");
        if (statisticsProvider == null) {
            return;
        }
        // A non-null map is filled in place, so the caller sees every added key afterwards, and
        // reusing one map across calls carries earlier keys into later events.
        if (params == null) {
            params = new HashMap<>();
        }
        String event = "203";
        // Example: typeCode 2 gives event "303" and no "sub" key; typeCode 1 gives "203" with
        // "sub" set to jitState.
        if (typeCode == TYPE_CODE_SPECIAL) {
            event = "303";
        } else {
            params.put(KEY_SUB, jitState);
        }

        // typeCode is stored in decimal form, so 2 becomes "2".
        params.put(KEY_TYPE_CODE, String.valueOf(typeCode));
        params.put(KEY_IS_UPDATE, isUpdate ? "1" : "0");
        params.put(KEY_IS_PRELOAD, isPreload ? "1" : "0");
        // App ids are added after the flags, so they overwrite any E_app_id or E_ver_id the caller
        // already put in params.
        addAppInfo(appInfo, params);
        // Cost -1 is passed because this stage report carries no duration.
        reportGameEngineEvent(rpkPath, "2013", event, -1, params);
    }

    /**
     * @param appInfo   游戏信息
     * @param rpkPath   包路径
     * @param cost      消耗时间
     */
    public static void reportDownloadStageCost(IRemoteInfo appInfo, int typeCode, String rpkPath, String jitStatus, long cost, boolean isUpdate, boolean isPreload, Map<String, String> params) {

        // Same flow as reportDownloadStage, but the events are "207" or "307" and the measured
        // cost is forwarded instead of -1.
        GameStatisticsProvider statisticsProvider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider("GameStatisticsProvider");
        if (statisticsProvider == null) {
            return;
        }

        if (params == null) {
            params = new HashMap<>();
        }
        String event = "207";
        if (typeCode == TYPE_CODE_SPECIAL) {
            event = "307";
        } else {
            params.put(KEY_SUB, jitStatus);
        }
        params.put(KEY_TYPE_CODE, String.valueOf(typeCode));
        params.put(KEY_IS_UPDATE, isUpdate ? "1" : "0");
        params.put(KEY_IS_PRELOAD, isPreload ? "1" : "0");
        addAppInfo(appInfo, params);
        reportGameEngineEvent(rpkPath, "2013", event, cost, params);
    }

    /**
     * Always builds its own map and never calls addAppInfo, so these events carry no app or
     * version id; the events are "200" or "300" with cost -1.
     */
    public static void reportStageWithoutInfo(int typeCode, String rpkPath, String jitStatus, boolean isUpdate, boolean isPreload) {
        GameStatisticsProvider statisticsProvider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider("GameStatisticsProvider");
        if (statisticsProvider == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        String event = "200";
        if (typeCode == TYPE_CODE_SPECIAL) {
            event = "300";
        } else {
            params.put(KEY_SUB, jitStatus);
        }
        params.put(KEY_TYPE_CODE, String.valueOf(typeCode));
        params.put(KEY_IS_UPDATE, isUpdate ? "1" : "0");
        params.put(KEY_IS_PRELOAD, isPreload ? "1" : "0");

        reportGameEngineEvent(rpkPath, "2013", event, -1, params);
    }

    /**
     * Same flow as reportDownloadStage, with events "201" or "301" and cost -1.
     */
    public static void reportDownloadStep(IRemoteInfo appInfo, int typeCode, String rpkPath, String jitStatus, boolean isUpdate, boolean isPreload, Map<String, String> params) {
        GameStatisticsProvider statisticsProvider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider("GameStatisticsProvider");
        if (statisticsProvider == null) {
            return;
        }

        if (params == null) {
            params = new HashMap<>();
        }
        String event = "201";
        if (typeCode == TYPE_CODE_SPECIAL) {
            event = "301";
        } else {
            params.put(KEY_SUB, jitStatus);
        }
        params.put(KEY_TYPE_CODE, String.valueOf(typeCode));
        params.put(KEY_IS_UPDATE, isUpdate ? "1" : "0");
        params.put(KEY_IS_PRELOAD, isPreload ? "1" : "0");
        addAppInfo(appInfo, params);
        reportGameEngineEvent(rpkPath, "2013", event, -1, params);
    }

    /**
     * Events are "202" or "302", and the given cost is forwarded.
     */
    public static void reportDownloadStepCost(IRemoteInfo appInfo, int typeCode, String rpkPath, String jitStatus, long cost, boolean isUpdate, boolean isPreload, Map<String, String> params) {
        GameStatisticsProvider statisticsProvider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider("GameStatisticsProvider");
        if (statisticsProvider == null) {
            return;
        }

        if (params == null) {
            params = new HashMap<>();
        }
        String event = "202";
        if (typeCode == TYPE_CODE_SPECIAL) {
            event = "302";
        } else {
            params.put(KEY_SUB, jitStatus);
        }
        params.put(KEY_TYPE_CODE, String.valueOf(typeCode));
        params.put(KEY_IS_UPDATE, isUpdate ? "1" : "0");
        params.put(KEY_IS_PRELOAD, isPreload ? "1" : "0");
        addAppInfo(appInfo, params);
        reportGameEngineEvent(rpkPath, "2013", event, cost, params);
    }

    /**
     * 下载失败埋点
     */
    public static void reportDownloadError(IRemoteInfo appInfo, int typeCode, String rpkPath, String jitStatus, int code, int error, long cost, String msg, boolean isUpdate, boolean isPreload, Map<String, String> params) {
        // Events are "204" or "304"; unlike the other reports, this one adds status code, error
        // code and message before the event choice, so they appear in both branches.
        GameStatisticsProvider statisticsProvider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider("GameStatisticsProvider");
        if (statisticsProvider == null) {
            return;
        }

        if (params == null) {
            params = new HashMap<>();
        }
        params.put(KEY_STS_CODE, String.valueOf(code));
        params.put(KEY_ERR_CODE, String.valueOf(error));
        // msg is stored as given, and with a fresh HashMap a null message becomes a null value
        // rather than being dropped.
        params.put(KEY_MSG, msg);

        String event = "204";
        if (typeCode == TYPE_CODE_SPECIAL) {
            event = "304";
        } else {
            params.put(KEY_SUB, jitStatus);
        }
        params.put(KEY_TYPE_CODE, String.valueOf(typeCode));
        params.put(KEY_IS_UPDATE, isUpdate ? "1" : "0");
        params.put(KEY_IS_PRELOAD, isPreload ? "1" : "0");
        addAppInfo(appInfo, params);
        reportGameEngineEvent(rpkPath, "2013", event, cost, params);
    }

    /**
     * @param appInfo   游戏信息
     * @param typeCode  游戏类型
     * @param rpkPath   包路径
     * @param cost      消耗时间
     */
    public static void reportDownloadStepCost2(IRemoteInfo appInfo, int typeCode, String rpkPath, String jitStatus, long cost, boolean isUpdate, boolean isPreload, Map<String, String> params) {
        // Events are "205" or "305"; here event is assigned in both branches instead of starting
        // from a default, with the same outcome as the other reports.
        GameStatisticsProvider statisticsProvider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider("GameStatisticsProvider");
        if (statisticsProvider == null) {
            return;
        }

        if (params == null) {
            params = new HashMap<>();
        }
        String event;
        if (typeCode == TYPE_CODE_SPECIAL) {
            event = "305";
        } else {
            event = "205";
            params.put(KEY_SUB, jitStatus);
        }
        params.put(KEY_TYPE_CODE, String.valueOf(typeCode));
        params.put(KEY_IS_UPDATE, isUpdate ? "1" : "0");
        params.put(KEY_IS_PRELOAD, isPreload ? "1" : "0");
        addAppInfo(appInfo, params);
        reportGameEngineEvent(rpkPath, "2013", event, cost, params);
    }

    /**
     * 通用接口
     *
     * @param rpkPath   包路径
     * @param eventCode 事件码
     * @param event     具体事件点击码
     * @param cost      耗时
     * @param params    附加信息
     */
    public static void reportGameEngineEvent(@Nullable String rpkPath, String eventCode, String event, long cost, Map<String, String> params) {
        // Callers can also use this method directly; it repeats the provider lookup, so direct
        // callers get the same silent skip when no provider exists.
        GameStatisticsProvider statisticsProvider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider("GameStatisticsProvider");
        if (statisticsProvider == null) {
            return;
        }

        // params reaches the provider exactly as passed, with no null replacement here, unlike the
        // report methods above.
        statisticsProvider.statisGameEngineEvent(rpkPath, eventCode,event,cost,params);

    }

}
