package com.ixtavio.mobad.cmn.func.utils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.cmn.env.Envirenment;
import com.ixtavio.cmn.utils.MapUtils;
import com.ixtavio.mobad.AdContext;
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
 * Records the ad handler's events (activation of an installed app, a product click, the app
 * download's start, failure and end) through the statistic model, on the IO pool.
 */
public class STEventUtils {
    private static final String TAG = "STEventUtils";
    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_PRODUCT_INDEX = "productIndex";
    private static final String KEY_PRODUCT_SOURCE_ID = "productSourceId";
    private static final String KEY_ACT_SOURCE = "actSource";
    private static final String KEY_GP_DEEP_LINK = "gpDeepLink";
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
        MapUtils.safePutValue(map, KEY_PRODUCT_ID, data.dpaProductId);
        MapUtils.safePutValue(map, KEY_PRODUCT_INDEX, data.dpaProductIndex);
        MapUtils.safePutValue(map, KEY_PRODUCT_SOURCE_ID, data.dpaProductSourceId);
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
