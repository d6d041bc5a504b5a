/*
 * Builds statistics events for ad click, close, expose, feedback, play-progress and show, and
 * sends them through the plugin statistic client. Each public report method only queues its Inner
 * counterpart on the IO thread pool and returns. The Inner method pulls the context and the ad
 * item and material data out of its arguments. It fills an event map step by step with
 * STEventTool, logs it, and passes it with the material's transparent value to report, which turns
 * the map into JSON and sends it. Failures while building or sending are logged inside the task
 * rather than passed back.
 */
package com.ixtavio.mobad.cmn.func.utils;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.cmn.env.Envirenment;
import com.ixtavio.cmn.utils.MapUtils;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.cmn.func.utils.event.STEventTool;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.entity.data.AdClickData;
import com.ixtavio.mobad.core.data.model.entity.data.AdCloseData;
import com.ixtavio.mobad.core.data.model.entity.data.AdExposeData;
import com.ixtavio.mobad.core.data.model.entity.data.AdFeedBackData;
import com.ixtavio.mobad.core.data.model.entity.data.AdProcessData;
import com.ixtavio.mobad.core.data.model.entity.data.AdRenderData;
import com.ixtavio.mobad.model.utils.MaterialDataUtils;
import com.ixtavio.mobad.provider.statistic.StatisticModel;
import com.ixtavio.mobad.provider.statistic.StatisticModelIdentify;
import com.ixtavio.mobad.service.ContextUtils;
import com.ixtavio.mobad.service.statistic.NewEvent;

import java.util.Map;

public class NewSTEventUtils {
    public static final String TAG = "NewSTEventUtils";

    /**
     * Decides from the context and position ID whether a show event may be recorded; only
     * reportAdRenderInner consults it.
     */
    private static boolean canRecordShowEvent(Context context, String posId) {
        return com.ixtavio.mobad.model.utils.Utils.recordShowEvent(context, posId);
    }

    /**
     * Follows the same sending steps as the Context overload below, but takes the plugin context
     * from the AdContext; a null adContext fails inside the try and is only logged.
     */
    private static void report(AdContext adContext, String transparent, Map<String, String> eventMap) {
        try {
            String eventMapString = "";
            // A null or empty map is sent as an empty string rather than as JSON.
            if (eventMap != null && !eventMap.isEmpty()) {
                eventMapString = MapUtils.mapToJson(eventMap);
            }
            // The identity carries the SDK version code as a string, plus the debug flag and the
            // region from Envirenment.
            StatisticModelIdentify statisticModelIdentify = new StatisticModelIdentify("" + Utils.getSdkVerCode(), Envirenment.isDebug(), Envirenment.getRegion());
            StatisticModel.Client statisticClient = new StatisticModel.Client(ContextUtils.getPluginContext(adContext.getContext()), statisticModelIdentify);
            statisticClient.report(transparent, eventMapString);
        } catch (Exception e) {
            LogTool.w(TAG, "report() failed", e);
        }
    }

    /**
     * Returns at once; the event is built later on an IO thread, so it reflects the click data as
     * it is when the task runs, not when this is called.
     */
    public static void reportAdClick(final AdContext adContext, final AdClickData adClickData) {
        ThreadPoolTool.executeIOTask(new Runnable() {
            public void run() {
                try {
                    reportAdClickInner(adContext, adClickData);
                } catch (Exception e) {
                    LogTool.w(TAG, "reportAdClick() failed", e);
                }
            }
        });
    }

    /**
     * A null adContext or adClickData leaves the context, item and material null, and those nulls
     * are passed on to the fill and report steps as they are.
     */
    private static void reportAdClickInner(AdContext adContext, AdClickData adClickData) throws Exception {
        Context context = null;
        AdItemData adItemData = null;
        MaterialData materialData = null;
        if (adContext != null) {
            context = adContext.getContext();
        }
        if (adClickData != null) {
            adItemData = adClickData.adItemData;
            materialData = adClickData.materialData;
        }
        // The map starts from the common fields. It then gets the event type, the click's own
        // fields, ad and material fields, SDK fields and finally the click-specific extra keys, in
        // that order.
        Map<String, String> map = STEventTool.getCmnEventMap(adContext);
        NewEvent.DataType.fillDataType(map, "lm-click");
        STEventTool.fillData(adClickData, map);
        STEventTool.fillAdData(adItemData, materialData, map);
        STEventTool.fillSdk(map);
        STEventTool.fillClickUnusedKey(map);
        LogTool.iArray(TAG, "reportAdClickInner() map=", map);
        // The transparent value comes from the material data and is sent alongside the JSON map.
        report(context, MaterialDataUtils.getTransparent(materialData), map);
    }

    public static void reportAdClose(final AdContext adContext, final AdCloseData adCloseData) {
        ThreadPoolTool.executeIOTask(new Runnable() {
            public void run() {
                try {
                    reportAdCloseInner(adContext, adCloseData);
                } catch (Exception e) {
                    LogTool.w(TAG, "reportAdClick() failed", e);
                }
            }
        });
    }

    /**
     * Follows the same steps as reportAdClickInner, with the close data filling the event-specific
     * fields.
     */
    private static void reportAdCloseInner(AdContext adContext, AdCloseData adCloseData) throws Exception {
        Context context = null;
        AdItemData adItemData = null;
        MaterialData materialData = null;
        if (adContext != null) {
            context = adContext.getContext();
        }
        if (adCloseData != null) {
            adItemData = adCloseData.adItemData;
            materialData = adCloseData.materialData;
        }
        Map<String, String> map = STEventTool.getCmnEventMap(adContext);
        NewEvent.DataType.fillDataType(map, "lm-click");
        STEventTool.fillData(adCloseData, map);
        STEventTool.fillAdData(adItemData, materialData, map);
        STEventTool.fillSdk(map);
        STEventTool.fillClickUnusedKey(map);
        LogTool.iArray(TAG, "reportAdCloseInner() map=", map);
        report(context, MaterialDataUtils.getTransparent(materialData), map);
    }

    public static void reportAdExpose(final AdContext adContext, final AdExposeData adExposeData) {
        ThreadPoolTool.executeIOTask(new Runnable() {
            public void run() {
                try {
                    reportAdExposeInner(adContext, adExposeData);
                } catch (Exception e) {
                    LogTool.w(TAG, "reportAdExpose() fail", e);
                }
            }
        });
    }

    /**
     * Unlike the click variant this does not declare Exception, but runtime failures still reach
     * the catch in reportAdExpose's task.
     */
    private static void reportAdExposeInner(AdContext adContext, AdExposeData adExposeData) {
        Context context = null;
        AdItemData adItemData = null;
        MaterialData materialData = null;
        if (adContext != null) {
            context = adContext.getContext();
        }
        if (adExposeData != null) {
            adItemData = adExposeData.adItemData;
            materialData = adExposeData.materialData;
        }
        Map<String, String> map = STEventTool.getCmnEventMap(adContext);
        // Marks the map as an expose event; the click extra keys are still added afterward.
        NewEvent.DataType.fillDataType(map, "lm-expose");
        STEventTool.fillData(adExposeData, map);
        STEventTool.fillAdData(adItemData, materialData, map);
        STEventTool.fillSdk(map);
        STEventTool.fillClickUnusedKey(map);
        LogTool.iArray(TAG, "reportAdExposeInner() map=", map);
        report(context, MaterialDataUtils.getTransparent(materialData), map);
    }

    public static void reportAdFeedBack(final AdContext adContext, final AdFeedBackData adFeedbackData) {
        ThreadPoolTool.executeIOTask(new Runnable() {
            public void run() {
                try {
                    reportAdFeedBackInner(adContext, adFeedbackData);
                } catch (Exception e) {
                    LogTool.w(TAG, "reportAdFeedBack() failed", e);
                }
            }
        });
    }

    /**
     * Same flow as the click event but without fillClickUnusedKey, so feedback events carry no
     * click extra keys.
     */
    private static void reportAdFeedBackInner(AdContext adContext, AdFeedBackData adFeedBackData) throws Exception {
        Context context = null;
        AdItemData adItemData = null;
        MaterialData materialData = null;
        if (adContext != null) {
            context = adContext.getContext();
        }
        if (adFeedBackData != null) {
            adItemData = adFeedBackData.adItemData;
            materialData = adFeedBackData.materialData;
        }
        Map<String, String> map = STEventTool.getCmnEventMap(adContext);
        NewEvent.DataType.fillDataType(map, "lm-feedback");
        STEventTool.fillData(adFeedBackData, map);
        STEventTool.fillAdData(adItemData, materialData, map);
        STEventTool.fillSdk(map);
        LogTool.iArray(TAG, "reportAdFeedBackInner() map=", map);
        report(context, MaterialDataUtils.getTransparent(materialData), map);
    }

    public static void reportAdProcess(final AdContext adContext, final AdProcessData adProcessData) {
        ThreadPoolTool.executeIOTask(new Runnable() {
            public void run() {
                try {
                    reportAdProcessInner(adContext, adProcessData);
                } catch (Exception e) {
                    LogTool.w(TAG, "reportAdProcess() failed", e);
                }
            }
        });
    }

    /**
     * Play-progress events set their type through STEventTool.fillDataType instead of
     * NewEvent.DataType, and they skip the click extra keys.
     */
    private static void reportAdProcessInner(AdContext adContext, AdProcessData adProcessData) {
        Context context = null;
        AdItemData adItemData = null;
        MaterialData materialData = null;
        if (adContext != null) {
            context = adContext.getContext();
        }
        if (adProcessData != null) {
            adItemData = adProcessData.adItemData;
            materialData = adProcessData.materialData;
        }
        Map<String, String> map = STEventTool.getCmnEventMap(adContext);
        STEventTool.fillDataType(map, "lm-play");
        STEventTool.fillData(adProcessData, map);
        STEventTool.fillAdData(adItemData, materialData, map);
        STEventTool.fillSdk(map);
        LogTool.iArray(TAG, "reportAdProcessInner() map=", map);
        report(context, MaterialDataUtils.getTransparent(materialData), map);
    }

    public static void reportAdRender(final AdContext adContext, final AdRenderData adRenderData) {
        ThreadPoolTool.executeIOTask(new Runnable() {
            public void run() {
                try {
                    reportAdRenderInner(adContext, adRenderData);
                } catch (Exception e) {
                    LogTool.w(TAG, "reportAdRender() failed", e);
                }
            }
        });
    }

    /**
     * Unlike the other events, a show event is first gated by canRecordShowEvent; when it returns
     * false, nothing is built or sent.
     */
    private static void reportAdRenderInner(AdContext adContext, AdRenderData adRenderData) throws Exception {
        Context context = null;
        if (adContext != null) {
            context = adContext.getContext();
        }
        // posId defaults to an empty string, not null, when adRenderData is absent, and that empty
        // ID is what the gate check receives.
        String posId = "";
        MaterialData materialData = null;
        AdItemData adItemData = null;
        if (adRenderData != null) {
            posId = adRenderData.posId;
            adItemData = adRenderData.adItemData;
            materialData = adRenderData.materialData;
        }
        boolean canRecord = canRecordShowEvent(context, posId);
        if (canRecord) {
            Map<String, String> map = STEventTool.getCmnEventMap(adContext);
            NewEvent.DataType.fillDataType(map, "lm-show");
            STEventTool.fillData(adRenderData, map);
            STEventTool.fillAdData(adItemData, materialData, map);
            STEventTool.fillSdk(map);
            LogTool.iArray(TAG, "reportAdRenderInner() map=", map);
            report(context, MaterialDataUtils.getTransparent(materialData), map);
        }
    }

    /**
     * This is the overload the Inner methods call, since they pass an Android Context; it resolves
     * the plugin context from that context before building the client.
     */
    private static void report(Context context, String transparent, Map<String, String> eventMap) {
        try {
            String eventMapString = "";
            if (eventMap != null && !eventMap.isEmpty()) {
                eventMapString = MapUtils.mapToJson(eventMap);
            }
            StatisticModelIdentify statisticModelIdentify = new StatisticModelIdentify("" + Utils.getSdkVerCode(), Envirenment.isDebug(), Envirenment.getRegion());
            StatisticModel.Client statisticClient = new StatisticModel.Client(ContextUtils.getPluginContext(context), statisticModelIdentify);
            // Exceptions from building or calling the client are logged here, so the Inner methods
            // return normally after a failed send.
            statisticClient.report(transparent, eventMapString);
        } catch (Exception e) {
            LogTool.w(TAG, "report() failed", e);
        }
    }
}
