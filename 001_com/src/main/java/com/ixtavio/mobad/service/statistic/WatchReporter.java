package com.ixtavio.mobad.service.statistic;

import com.ixtavio.cmn.utils.MapUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控上报: the SDK's watch events, recorded through the statistic manager it belongs to.
 */
public class WatchReporter {
    private static final String KEY_AD_TYPE = "adType";
    private static final String EVENT_QUICK_SHIELD = "quickShield";
    private static final String EVENT_THIRD_SDK_CRASH = "thirdSdkCrash";
    private static final String KEY_CODE = "code";
    private static final String KEY_CORE_VER = "coreVer";

    private final AbsStatisticManager mStatisticManager;

    WatchReporter(AbsStatisticManager statisticManager) {
        mStatisticManager = statisticManager;
    }

    /**
     * 上报快游戏屏蔽的广告类型
     */
    public void reportQuickShieldCount(String adType) {
        Map<String, String> map = new HashMap<>();
        MapUtils.safePutValue(map, Event.KEY_COUNT_DATA_TYPE, EVENT_QUICK_SHIELD);
        MapUtils.safePutValue(map, KEY_AD_TYPE, adType);
        MapUtils.safePutValue(map, Event.KEY_COUNT_NUM, "1");
        mStatisticManager.record(map);
    }

    /**
     * 上报三方SDK的异常, with the values the SDK handed in.
     */
    public void reportThirdSdkCrash(Map<String, String> params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        MapUtils.safePutValue(map, Event.KEY_COUNT_DATA_TYPE, EVENT_THIRD_SDK_CRASH);
        mStatisticManager.record(map);
    }

    /**
     * 上报一个监控事件 with its values.
     */
    public void reportWatchEvent(String event, Map<String, String> values) {
        Map<String, String> map = new HashMap<>();
        if (values != null) {
            map.putAll(values);
        }
        MapUtils.safePutValue(map, Event.KEY_COUNT_DATA_TYPE, event);
        mStatisticManager.record(map);
    }

    /**
     * 上报广告进程桥的错误: its code and the ads core's version.
     */
    public void recordAdsProcessBridgeError(int code, int coreVer) {
        Map<String, String> map = new HashMap<>();
        MapUtils.safePutValue(map, KEY_CODE, String.valueOf(code));
        MapUtils.safePutValue(map, KEY_CORE_VER, String.valueOf(coreVer));
        reportWatchEvent("adsProcessBridgeError", map);
    }

    /**
     * 上报广告核心的方法使用情况, as the core handed them.
     */
    public void recordMobCoreMethodUsages(JSONObject result) {
        Map<String, String> map = new HashMap<>();
        MapUtils.safePutValue(map, "usages", result == null ? null : result.toString());
        reportWatchEvent("mobCoreMethodUsages", map);
    }

    /**
     * 上报广告位从广告核心降级到SDK: the check's result code and the core's version.
     */
    public void recordAdsDownGradeError(String posId, int code, int coreVer) {
        Map<String, String> map = new HashMap<>();
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, posId);
        MapUtils.safePutValue(map, KEY_CODE, String.valueOf(code));
        MapUtils.safePutValue(map, KEY_CORE_VER, String.valueOf(coreVer));
        reportWatchEvent("adsDownGradeError", map);
    }

    /**
     * 上报用户退出了当前的游戏盒, with the box's log url.
     */
    public void reportDefaultInstantExit(String logUrl) {
        Map<String, String> map = new HashMap<>();
        MapUtils.safePutValue(map, "logUrl", logUrl);
        reportWatchEvent("defaultInstantExit", map);
    }

    /**
     * 上报未知的插屏模板类型 with its count.
     */
    public void reportUnknownTemplate(int interstitialType, int count) {
        Map<String, String> map = new HashMap<>();
        MapUtils.safePutValue(map, KEY_AD_TYPE, String.valueOf(interstitialType));
        MapUtils.safePutValue(map, Event.KEY_COUNT_NUM, String.valueOf(count));
        reportWatchEvent("unknownTemplate", map);
    }
}
