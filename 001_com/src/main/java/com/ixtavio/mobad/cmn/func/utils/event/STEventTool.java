package com.ixtavio.mobad.cmn.func.utils.event;

import com.ixtavio.cmn.utils.MapUtils;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.BuildConfig;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.entity.data.AdClickData;
import com.ixtavio.mobad.core.data.model.entity.data.AdCloseData;
import com.ixtavio.mobad.core.data.model.entity.data.AdExposeData;
import com.ixtavio.mobad.core.data.model.entity.data.AdFeedBackData;
import com.ixtavio.mobad.core.data.model.entity.data.AdProcessData;
import com.ixtavio.mobad.core.data.model.entity.data.AdRenderData;
import com.ixtavio.mobad.service.statistic.Event;
import com.ixtavio.mobad.service.statistic.NewEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the key/value map of an ad event (click, close, exposure, feedback, play, render): the
 * app's common keys, the event's own data, the ad's ids and the SDK's version.
 */
public class STEventTool {
    private static final String KEY_CLOSE_TYPE = "clsType";
    private static final String KEY_VIDEO_POSITION = "vPos";
    private static final String KEY_VIDEO_DURATION = "vDur";
    private static final String KEY_VIDEO_PROCESS = "vProcess";
    private static final String KEY_VIDEO_PLAY_RET = "vPlyRet";
    private static final String KEY_VIDEO_STATUS = "vStatus";
    private static final String KEY_VIDEO_EXT = "vExt";
    private static final String KEY_METHOD_ID = "methodId";
    private static final String KEY_BACK_KEY = "backKey";

    public static Map<String, String> getCmnEventMap(AdContext adContext) {
        Map<String, String> map = new HashMap<>();
        if (adContext != null) {
            MapUtils.safePutValue(map, Event.KEY_APP_ID, adContext.getAppId());
            MapUtils.safePutValue(map, Event.KEY_PKG_NAME, adContext.getAppPkgName());
            MapUtils.safePutValue(map, Event.KEY_MOB_COVER_VER_CODE, String.valueOf(adContext.getCoverSDKVerCode()));
        }
        MapUtils.safePutValue(map, Event.KEY_CLIENT_TIME, String.valueOf(System.currentTimeMillis()));
        return map;
    }

    public static void fillDataType(Map<String, String> map, String dataType) {
        NewEvent.DataType.fillDataType(map, dataType);
    }

    public static void fillSdk(Map<String, String> map) {
        MapUtils.safePutValue(map, Event.KEY_MOB_SDK_VER_CODE, String.valueOf(BuildConfig.SDK_VER_CODE));
    }

    /**
     * Click and close events share the click data type; the keys only a click has go out empty on a
     * close.
     */
    public static void fillClickUnusedKey(Map<String, String> map) {
        putIfAbsent(map, Event.KEY_ACTION_TYPE, "");
        putIfAbsent(map, Event.KEY_TEMPLATE_ID, "");
    }

    public static void fillAdData(AdItemData adItemData, MaterialData materialData, Map<String, String> map) {
        if (adItemData != null) {
            MapUtils.safePutValue(map, Event.KEY_REQ_ID, adItemData.getReqId());
            MapUtils.safePutValue(map, NewEvent.KEY_RESP_ID, adItemData.getRespId());
            MapUtils.safePutValue(map, Event.KEY_AD_SOURCE, adItemData.getAdSource());
            putIfAbsent(map, Event.KEY_NEW_POS_ID, adItemData.getPosId());
        }
        if (materialData != null) {
            MapUtils.safePutValue(map, Event.KEY_MAT_ID, materialData.getMaterialId());
        }
    }

    public static void fillData(AdClickData data, Map<String, String> map) {
        if (data == null) {
            return;
        }
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, data.posId);
        NewEvent.EvtType.fillEvtType(map, data.evtType);
        MapUtils.safePutValue(map, Event.KEY_ACTION_TYPE, data.actionType);
        MapUtils.safePutValue(map, Event.KEY_TEMPLATE_ID, data.getClientTemplateId());
        MapUtils.safePutValue(map, Event.KEY_IS_APP_FOREGROUND, data.foregroundStatus ? "1" : "0");
        NewEvent.Valid.fillValid(map, data.valid);
    }

    public static void fillData(AdCloseData data, Map<String, String> map) {
        if (data == null) {
            return;
        }
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, data.posId);
        NewEvent.EvtType.fillEvtType(map, data.evtType);
        MapUtils.safePutValue(map, KEY_CLOSE_TYPE, data.clsType);
        MapUtils.safePutValue(map, KEY_VIDEO_POSITION, String.valueOf(data.videoPosition));
        MapUtils.safePutValue(map, KEY_BACK_KEY, data.isBackKeyDown ? "1" : "0");
        MapUtils.safePutValue(map, Event.KEY_TEMPLATE_ID, String.valueOf(data.templateId));
    }

    public static void fillData(AdExposeData data, Map<String, String> map) {
        if (data == null) {
            return;
        }
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, data.posId);
        MapUtils.safePutValue(map, Event.KEY_TEMPLATE_ID, data.clientTemplateId);
        NewEvent.Valid.fillValid(map, data.valid);
    }

    public static void fillData(AdFeedBackData data, Map<String, String> map) {
        if (data == null) {
            return;
        }
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, data.posId);
        MapUtils.safePutValue(map, KEY_METHOD_ID, String.valueOf(data.methodId));
    }

    public static void fillData(AdProcessData data, Map<String, String> map) {
        if (data == null) {
            return;
        }
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, data.posId);
        NewEvent.Valid.fillValid(map, data.valid);
        MapUtils.safePutValue(map, KEY_VIDEO_PROCESS, data.videoProcess);
        MapUtils.safePutValue(map, KEY_VIDEO_POSITION, String.valueOf(data.videoPosition));
        MapUtils.safePutValue(map, KEY_VIDEO_DURATION, String.valueOf(data.videoDuration));
        MapUtils.safePutValue(map, KEY_VIDEO_PLAY_RET, data.vPlyRet);
        MapUtils.safePutValue(map, KEY_VIDEO_STATUS, data.vStatus);
        MapUtils.safePutValue(map, KEY_VIDEO_EXT, data.vExt);
        MapUtils.safePutValue(map, Event.KEY_TEMPLATE_ID, data.templateId);
    }

    public static void fillData(AdRenderData data, Map<String, String> map) {
        if (data == null) {
            return;
        }
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, data.posId);
        MapUtils.safePutValue(map, Event.KEY_REQ_ID, data.reqId);
        MapUtils.safePutValue(map, NewEvent.KEY_RESP_ID, data.respId);
        MapUtils.safePutValue(map, Event.KEY_RET, data.ret);
        MapUtils.safePutValue(map, Event.KEY_AD_SOURCE, data.adSource);
    }

    private static void putIfAbsent(Map<String, String> map, String key, String value) {
        if (!map.containsKey(key)) {
            MapUtils.safePutValue(map, key, value);
        }
    }
}
