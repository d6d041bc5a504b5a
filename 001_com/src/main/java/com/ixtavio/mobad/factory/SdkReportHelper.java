/*
 * Sends SDK-level statistics when a loadAd call is made and when it fails. Both public entry
 * points resolve an AdContext for the given context and pass the event to STEventUtils. They catch
 * every Throwable, so reporting never throws into the caller's load path. Failure events carry an
 * ad source taken from the slot's dispatch strategy.
 */
package com.ixtavio.mobad.factory;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.utils.IdUtils;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.AdContextManager;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.bservice.config.DispatchModel;
import com.ixtavio.mobad.cmn.func.utils.STEventUtils;

import java.util.List;

/**
 * 上报 SDK 级 API 加载埋点。
 */
public final class SdkReportHelper {
    private static final String TAG = "SdkReportHelper";

    /**
     * 上报 SDK 级 loadAd 调用
     *
     * @param context    上下文
     * @param positionId 广告位 ID
     */
    public static void reportLoadInvoked(Context context, String positionId) {
        // Nothing is reported if the context is null, if SDK API load reporting is off in the
        // dispatch model, or if no AdContext exists; each case returns silently.
        if (context == null) {
            return;
        }
        try {
            if (!BizServiceManager.getDispatchModel().isSdkApiLoadReportEnable()) {
                return;
            }
            AdContext adContext = AdContextManager.getInstance().getAdContext(context);
            if (adContext == null) {
                return;
            }
            // A new trace id is made on each call and is not returned, so this event cannot be
            // linked by id to a later reportLoadFail.
            String traceId = IdUtils.getRandomUUID();
            STEventUtils.recordSdkApiLoadInvoked(adContext, positionId, traceId, null);
        } catch (Throwable t) {
            LogTool.e(TAG, "reportLoadInvoked fail", t);
        }
    }

    /**
     * 根据广告位策略解析 SDK 级 loadAd 失败的 ad_source
     *
     * @param positionId 广告位 ID
     * @return sdk_serial / sdk_dsp / sdk_bidding
     */
    private static String resolveSdkApiLoadFailAdSource(String positionId) {
        // Stays sdk_serial when the slot is empty, has no strategy, has an empty channel list,
        // uses an unmatched dispatch value, or throws.
        String adSource = "sdk_serial";
        try {
            if (TextUtils.isEmpty(positionId)) {
                return adSource;
            }
            DispatchModel.DispatchChannelStrategy strategy =
                    BizServiceManager.getDispatchModel().getChannelStrategy(positionId, true);
            if (strategy == null) {
                return adSource;
            }
            List<DispatchModel.ChannelEntity> channelList = strategy.channelList;
            // An empty channel list wins over the dispatch type. For example, dispatch 3 with no
            // channels gives sdk_serial, but dispatch 3 with two channels gives sdk_bidding.
            if (channelList == null || channelList.size() <= 0) {
                return adSource;
            }
            switch (strategy.dispatch) {
                case 2:
                    adSource = "sdk_dsp";
                    break;
                case 3:
                    adSource = "sdk_bidding";
                    break;
                default:
                    adSource = "sdk_serial";
                    break;
            }
        } catch (Throwable t) {
            LogTool.e(TAG, "resolveSdkApiLoadFailAdSource fail posId=" + positionId, t);
        }
        return adSource;
    }

    /**
     * 上报 SDK 级 loadAd 失败
     *
     * @param context    上下文
     * @param positionId 广告位 ID
     * @param errorCode  错误码
     * @param traceId    可选，传 null 则内部生成
     */
    public static void reportLoadFail(Context context, String positionId, int errorCode, String traceId) {
        // Unlike reportLoadInvoked, this path does not check isSdkApiLoadReportEnable; only a null
        // context or a missing AdContext stops it.
        if (context == null) {
            return;
        }
        try {
            // A null or empty traceId is replaced with a new UUID, so every failure event has an
            // id.
            String finalTraceId = TextUtils.isEmpty(traceId) ? IdUtils.getRandomUUID() : traceId;
            AdContext adContext = AdContextManager.getInstance().getAdContext(context);
            if (adContext == null) {
                return;
            }
            // The ad source is resolved only after an AdContext is found, so the dispatch model is
            // not queried when nothing will be reported.
            String adSource = resolveSdkApiLoadFailAdSource(positionId);
            STEventUtils.recordSdkApiLoadFail(adContext, positionId, errorCode, finalTraceId, adSource);
        } catch (Throwable t) {
            LogTool.e(TAG, "reportLoadFail fail", t);
        }
    }

    /**
     * 简化重载：traceId 内部生成
     */
    public static void reportLoadFail(Context context, String positionId, int errorCode) {
        // Passes null, so the four-argument version generates the trace id.
        reportLoadFail(context, positionId, errorCode, null);
    }
}
