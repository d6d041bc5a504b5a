package com.ixtavio.mobad.cmn.func.utils;

import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.cmn.env.Envirenment;
import com.ixtavio.cmn.utils.MapUtils;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.cmn.func.utils.event.AdRequestEventData;
import com.ixtavio.mobad.cmn.func.utils.event.STEventTool;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.impl.event.ProductClickData;
import com.ixtavio.mobad.model.utils.MaterialDataUtils;
import com.ixtavio.mobad.provider.statistic.StatisticModel;
import com.ixtavio.mobad.provider.statistic.StatisticModelIdentify;
import com.ixtavio.mobad.service.ContextUtils;
import com.ixtavio.mobad.service.statistic.Event;
import com.ixtavio.mobad.service.statistic.NewEvent;

import java.util.Map;

/**
 * Records the ad SDK's events (activation of an installed app, a product click, the app download's
 * start, failure and end, an ad's exposure, adding the reward app to the desktop, the ad fetch and
 * request results, the SDK-level load calls and their failures) through the statistic model, on
 * the IO pool.
 */
public class STEventUtils {
    private static final String TAG = "STEventUtils";
    private static final String KEY_ACT_SOURCE = "actSource";
    private static final String KEY_GP_DEEP_LINK = "gpDeepLink";
    private static final String KEY_ERR_TYPE = "errType";
    private static final String KEY_ADD_DESKTOP = "addDesktop";
    private static final String DOWNLOADER_START = "start";
    private static final String DOWNLOADER_FAIL = "fail";
    private static final String DOWNLOADER_COMPLETE = "complete";

    public static void reportActivation(AdContext adContext, String posId, String pkgName, int resultCode) {
        Map<String, String> map = STEventTool.getCmnEventMap(adContext);
        NewEvent.DataType.fillDataType(map, NewEvent.DataType.VAL_LM_ACTIVATION);
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, posId);
        MapUtils.safePutValue(map, Event.KEY_PKG_NAME, pkgName);
        MapUtils.safePutValue(map, Event.KEY_RET, String.valueOf(resultCode));
        record(adContext, null, map);
    }

    public static void reportProductClick(AdContext adContext, ProductClickData data) {
        if (data == null) {
            return;
        }
        Map<String, String> map = STEventTool.getCmnEventMap(adContext);
        NewEvent.DataType.fillDataType(map, NewEvent.DataType.VAL_LM_MDPA_FEEDS_CLICK);
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, data.adPosId);
        MapUtils.safePutValue(map, Event.KEY_DPA_PRODUCT_ID, data.dpaProductId);
        MapUtils.safePutValue(map, Event.KEY_DPA_PRODUCT_INDEX, data.dpaProductIndex);
        MapUtils.safePutValue(map, Event.KEY_DPA_PRODUCT_SOURCE_ID, data.dpaProductSourceId);
        MapUtils.safePutValue(map, KEY_ACT_SOURCE, data.actSource);
        STEventTool.fillAdData(data.adItemData, data.materialData, map);
        record(adContext, data.materialData, map);
    }

    public static void recordAdDownloaderStartEvent(AdContext adContext, AdItemData adItemData, MaterialData materialData) {
        recordDownloader(adContext, adItemData, materialData, DOWNLOADER_START, null);
    }

    public static void recordAdDownloaderFailEvent(AdContext adContext, AdItemData adItemData, MaterialData materialData, String gpDeepLink) {
        recordDownloader(adContext, adItemData, materialData, DOWNLOADER_FAIL, gpDeepLink);
    }

    public static void recordAdDownloaderCompleteEvent(AdContext adContext, AdItemData adItemData, MaterialData materialData) {
        recordDownloader(adContext, adItemData, materialData, DOWNLOADER_COMPLETE, null);
    }

    public static void recordAddDesktopSuccessEvent(AdContext adContext, String reqId, String posId) {
        recordAddDesktop(adContext, reqId, posId, Event.VALUE_REQ_SUCCESS);
    }

    public static void recordAddDesktopFailEvent(AdContext adContext, String reqId, String posId, int code) {
        recordAddDesktop(adContext, reqId, posId, String.valueOf(code));
    }

    private static void recordAddDesktop(AdContext adContext, String reqId, String posId, String ret) {
        Map<String, String> map = STEventTool.getCmnEventMap(adContext);
        NewEvent.DataType.fillDataType(map, NewEvent.DataType.VAL_LM_COMMON);
        MapUtils.safePutValue(map, NewEvent.KEY_DATA_EVENT, KEY_ADD_DESKTOP);
        MapUtils.safePutValue(map, Event.KEY_REQ_ID, reqId);
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, posId);
        MapUtils.safePutValue(map, Event.KEY_RET, ret);
        record(adContext, null, map);
    }

    /**
     * A fetch of a position's ad that a filter stopped, with the filter's code.
     */
    public static void recordAdFetchEvent(AdContext adContext, String posId, String reqId, int filterCode, String adStates,
                                          long timeCost, String stepStates, boolean cache) {
        recordAdFetchSuccEvent(adContext, posId, reqId, String.valueOf(filterCode), adStates, timeCost, stepStates, cache);
    }

    public static void recordAdFetchSuccEvent(AdContext adContext, String posId, String reqId, String ret, String adStates,
                                              long timeCost, String stepStates, boolean cache) {
        Map<String, String> map = STEventTool.getCmnEventMap(adContext);
        NewEvent.DataType.fillDataType(map, NewEvent.DataType.VAL_LM_FETCH);
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, posId);
        MapUtils.safePutValue(map, Event.KEY_REQ_ID, reqId);
        MapUtils.safePutValue(map, Event.KEY_RET, ret);
        MapUtils.safePutValue(map, Event.KEY_FETCH_CACHE_AD_STATES, adStates);
        MapUtils.safePutValue(map, Event.KEY_COST_TIME, String.valueOf(timeCost));
        MapUtils.safePutValue(map, Event.KEY_STEP_COST, stepStates);
        MapUtils.safePutValue(map, Event.KEY_CACHE, cache ? "1" : "0");
        record(adContext, null, map);
    }

    public static void recordAdReqEvent(AdContext adContext, AdRequestEventData data) {
        if (data == null) {
            return;
        }
        Map<String, String> map = STEventTool.getCmnEventMap(adContext);
        NewEvent.DataType.fillDataType(map, NewEvent.DataType.VAL_LM_FETCH);
        MapUtils.safePutValue(map, Event.KEY_RET, Event.VALUE_REQ_SUCCESS);
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, data.getAdPosId());
        MapUtils.safePutValue(map, NewEvent.KEY_RESP_ID, data.getRespId());
        MapUtils.safePutValue(map, Event.KEY_REQ_ID, data.getReqId());
        MapUtils.safePutValue(map, Event.KEY_COST_TIME, String.valueOf(data.getCostTime()));
        MapUtils.safePutValue(map, Event.KEY_CACHE, data.isCache() ? "1" : "0");
        MapUtils.safePutValue(map, Event.KEY_DISPATCH_PROCESS, data.getProcess());
        MapUtils.safePutValue(map, Event.KEY_AGE_MODE, data.getAgeGrading());
        MapUtils.safePutValue(map, Event.KEY_BIDDING_ECPM, String.valueOf(data.getPrice()));
        MapUtils.safePutValue(map, Event.KEY_KEY_AD_TRACE_DATA, data.getAdTraceData());
        MapUtils.safePutValue(map, Event.KEY_KEY_WORDS, data.getKeyWords());
        MapUtils.safePutValue(map, Event.KEY_STEP_COST, data.getStepCostTime());
        MapUtils.safePutValue(map, Event.KEY_FILTER_IDS, data.getFilterIds());
        record(adContext, null, map);
    }

    public static void recordAdReqFail(AdContext adContext, String posId, String reqId, int errType, long costTime, boolean cache,
                                       String process, String ageGrading, String adTraceData, String keyWords,
                                       String stepCostTime, String filterIds) {
        Map<String, String> map = STEventTool.getCmnEventMap(adContext);
        NewEvent.DataType.fillDataType(map, NewEvent.DataType.VAL_LM_FETCH);
        MapUtils.safePutValue(map, Event.KEY_RET, Event.VALUE_REQ_FAILED);
        MapUtils.safePutValue(map, KEY_ERR_TYPE, String.valueOf(errType));
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, posId);
        MapUtils.safePutValue(map, Event.KEY_REQ_ID, reqId);
        MapUtils.safePutValue(map, Event.KEY_COST_TIME, String.valueOf(costTime));
        MapUtils.safePutValue(map, Event.KEY_CACHE, cache ? "1" : "0");
        MapUtils.safePutValue(map, Event.KEY_DISPATCH_PROCESS, process);
        MapUtils.safePutValue(map, Event.KEY_AGE_MODE, ageGrading);
        MapUtils.safePutValue(map, Event.KEY_KEY_AD_TRACE_DATA, adTraceData);
        MapUtils.safePutValue(map, Event.KEY_KEY_WORDS, keyWords);
        MapUtils.safePutValue(map, Event.KEY_STEP_COST, stepCostTime);
        MapUtils.safePutValue(map, Event.KEY_FILTER_IDS, filterIds);
        record(adContext, null, map);
    }

    /**
     * An ad shown in a view: the exposure of its first material at the position, with the view's
     * place on screen ("x,y") and size ("width,height") and the caller's extras. Which keys the
     * video flag and the number after it go under is not in the tree: they are not recorded.
     */
    public static void recordAdExpEvent(AdContext adContext, View sourceView, String posId, AdItemData adItemData,
                                        MaterialData materialData, boolean videoType, int unusedNumber,
                                        Map<String, String> extras) {
        Map<String, String> map = STEventTool.getCmnEventMap(adContext);
        if (extras != null) {
            map.putAll(extras);
        }
        NewEvent.DataType.fillDataType(map, NewEvent.DataType.VAL_LM_EXPOSE);
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, posId);
        if (sourceView != null) {
            int[] location = new int[2];
            sourceView.getLocationOnScreen(location);
            MapUtils.safePutValue(map, Event.KEY_EXPOSE_COORDINATE, location[0] + "," + location[1]);
            MapUtils.safePutValue(map, Event.KEY_EXPOSE_SIZE, sourceView.getWidth() + "," + sourceView.getHeight());
        }
        STEventTool.fillAdData(adItemData, materialData, map);
        record(adContext, materialData, map);
    }

    /**
     * The app called the SDK's load of an ad position (the SDK API load event).
     */
    public static void recordSdkApiLoadInvoked(AdContext adContext, String posId, String traceId, String adSource) {
        record(adContext, null, sdkApiLoadMap(adContext, posId, traceId, adSource));
    }

    /**
     * The SDK's load of an ad position failed with the error code.
     */
    public static void recordSdkApiLoadFail(AdContext adContext, String posId, int errorCode, String traceId, String adSource) {
        Map<String, String> map = sdkApiLoadMap(adContext, posId, traceId, adSource);
        MapUtils.safePutValue(map, Event.KEY_RET, Event.VALUE_REQ_FAILED);
        MapUtils.safePutValue(map, Event.RS_CODE, String.valueOf(errorCode));
        record(adContext, null, map);
    }

    private static Map<String, String> sdkApiLoadMap(AdContext adContext, String posId, String traceId, String adSource) {
        Map<String, String> map = STEventTool.getCmnEventMap(adContext);
        NewEvent.DataType.fillDataType(map, NewEvent.DataType.VAL_LM_COMMON);
        MapUtils.safePutValue(map, NewEvent.KEY_DATA_EVENT, NewEvent.DataEventCommon.VALUE_DATA_EVENT_SDK_API_LOAD);
        MapUtils.safePutValue(map, Event.KEY_NEW_POS_ID, posId);
        MapUtils.safePutValue(map, Event.KEY_TRACE_ID, traceId);
        MapUtils.safePutValue(map, Event.KEY_AD_SOURCE, adSource);
        return map;
    }

    private static void recordDownloader(AdContext adContext, AdItemData adItemData, MaterialData materialData, String state, String gpDeepLink) {
        Map<String, String> map = STEventTool.getCmnEventMap(adContext);
        NewEvent.DataType.fillDataType(map, NewEvent.DataType.VAL_LM_COMMON);
        MapUtils.safePutValue(map, NewEvent.KEY_DATA_EVENT, NewEvent.DataEventCommon.VALUE_DATA_EVENT_DOWNLOAD);
        MapUtils.safePutValue(map, Event.KEY_RET, state);
        MapUtils.safePutValue(map, KEY_GP_DEEP_LINK, gpDeepLink);
        STEventTool.fillAdData(adItemData, materialData, map);
        record(adContext, materialData, map);
    }

    private static void record(final AdContext adContext, final MaterialData materialData, final Map<String, String> map) {
        STEventTool.fillSdk(map);
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                try {
                    StatisticModelIdentify identify = new StatisticModelIdentify("" + Utils.getSdkVerCode(), Envirenment.isDebug(), Envirenment.getRegion());
                    new StatisticModel.Client(ContextUtils.getPluginContext(adContext == null ? null : adContext.getContext()), identify)
                            .report(MaterialDataUtils.getTransparent(materialData), MapUtils.mapToJson(map));
                } catch (Exception e) {
                    LogTool.w(TAG, "record() failed", e);
                }
            }
        });
    }
}
