package com.ixtavio.mobad.cservices;

import com.ixtavio.cmn.utils.MapUtils;
import com.ixtavio.mobad.StatisticManager;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.service.statistic.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * StatisticManager相关功能管理: each event is recorded as a watch event of the business layer's
 * statistic manager, named after the method, with the values handed in.
 */
public class MobStatisticManager implements StatisticManager {
    private static final String KEY_AD_TYPE = "adType";

    private static void watch(String event, Map<String, String> values) {
        BizServiceManager.getStatisticManager().getWatchReporter().reportWatchEvent(event, values);
    }

    private static Map<String, String> values(String key, String value) {
        Map<String, String> map = new HashMap<>();
        MapUtils.safePutValue(map, key, value);
        return map;
    }

    @Override
    public void reportApp() {
        watch("app", null);
    }

    @Override
    public void reportDefaultInstantExit(String pkgName) {
        watch("defaultInstantExit", values(Event.KEY_PKG_NAME, pkgName));
    }

    @Override
    public void reportUnknownInteractiveMode(int interactiveMode, String positionId, String pkgName) {
        Map<String, String> map = values(Event.KEY_PKG_NAME, pkgName);
        Event.PosId.fillPosId(map, positionId);
        MapUtils.safePutValue(map, "interactiveMode", String.valueOf(interactiveMode));
        watch("unknownInteractiveMode", map);
    }

    @Override
    public void reportUnknownTemplate(int templateCode, int adType) {
        Map<String, String> map = values(Event.KEY_TEMPLATE_ID, String.valueOf(templateCode));
        MapUtils.safePutValue(map, KEY_AD_TYPE, String.valueOf(adType));
        watch("unknownTemplate", map);
    }

    @Override
    public void reportCurrentPageWebNotSupport(String interactiveUrl) {
        watch("webNotSupport", values("interactiveUrl", interactiveUrl));
    }

    @Override
    public void reportAdShowNoLoad(int adType, String positionId, int code) {
        Map<String, String> map = values(KEY_AD_TYPE, String.valueOf(adType));
        Event.PosId.fillPosId(map, positionId);
        MapUtils.safePutValue(map, Event.RS_CODE, String.valueOf(code));
        watch("adShowNoLoad", map);
    }

    @Override
    public void reportVideoDeviation(String videoUrl, String pageId, long startTime, long endTime) {
        Map<String, String> map = values("videoUrl", videoUrl);
        MapUtils.safePutValue(map, "pageId", pageId);
        MapUtils.safePutValue(map, Event.KEY_COST_TIME, String.valueOf(endTime - startTime));
        watch("videoDeviation", map);
    }

    @Override
    public void reportWebToDeepLink(Map<String, String> extra) {
        watch("webToDeepLink", extra);
    }

    @Override
    public void reportVideoSplashOverTime(String materialFileId) {
        watch("videoSplashOverTime", values(Event.KEY_MAT_ID, materialFileId));
    }

    @Override
    public void reportAdShow(Map<String, String> extra) {
        BizServiceManager.getStatisticManager().reportAdShow(extra);
    }

    @Override
    public void reportAlarm(int errorLevel, Map<String, String> extra) {
        Map<String, String> map = values("errorLevel", String.valueOf(errorLevel));
        if (extra != null) {
            map.putAll(extra);
        }
        watch("alarm", map);
    }
}
