package com.ixtavio.mobad.service.statistic;

import com.ixtavio.cmn.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控上报: the SDK's watch events, recorded through the statistic manager it belongs to.
 */
public class WatchReporter {
    private static final String KEY_AD_TYPE = "adType";
    private static final String EVENT_QUICK_SHIELD = "quickShield";
    private static final String EVENT_THIRD_SDK_CRASH = "thirdSdkCrash";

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
}
