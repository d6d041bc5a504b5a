/*
 * Sends server-controlled report results to the tracking pipeline as ad monitoring events.
 * ReportManager calls onSuccess or onFailed only for server-controlled reports that are not
 * business stat reports. Each callback builds a parameter map from the ReportEntity and queues it
 * on ObusStatSingleton. Both outcomes use the same event group and id, so the event id alone does
 * not tell success from failure.
 */
package com.ixtavio.cmn.biz.monitor.report;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.biz.monitor.api.listener.IReportListener;
import com.ixtavio.cmn.biz.monitor.api.listener.ReportEntity;
import com.ixtavio.cmn.biz.monitor.util.AppContextHolder;
import com.ixtavio.cmn.biz.monitor.util.StatUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务端控制的上报监听器
 */
public class ServerControlReportListener extends IReportListener {
    /**
     * Application context, or the holder's fallback context. A null value makes both callbacks
     * return without tracking.
     */
    private Context context;

    public ServerControlReportListener(Context context) {
        this.context = context == null ? AppContextHolder.getContext() : context.getApplicationContext();
    }

    /**
     * Like the inner listener's map, but it adds eventTraceId and traceId and leaves out
     * statTransparentMap. Numbers are turned into strings, so an httpCode of 200 becomes "200".
     */
    private Map<String, Object> buildParams(ReportEntity entity) {
        Map<String, Object> map = new HashMap<>();
        map.put("retCode", String.valueOf(entity.getCode()));
        map.put("retMsg", entity.getMsg());
        map.put("url", entity.getReportUrl());
        map.put("redirectUrl", entity.getRedirectUrl());
        map.put("retryCount", String.valueOf(entity.getRetryCount()));
        map.put("isNeedRetry", String.valueOf(entity.isNeedRetry()));
        map.put("httpCode", String.valueOf(entity.getHttpCode()));
        map.put("expireTime", String.valueOf(entity.getExpireTime()));
        map.put("statMsg", StatUtils.toJsonString(entity.getExtStatMsg()));
        map.put("sdkVersion", "3.4.1");
        map.put("urlUid", entity.getUrlUId());
        map.put("bizType", entity.getBizType());
        map.put("eventTraceId", entity.getEventTraceId());
        map.put("traceId", entity.getTraceId());
        map.put("costTime", String.valueOf(entity.getCostTime()));
        return map;
    }

    /**
     * 实现本方法，接收上报失败回调
     */
    @Override
    public void onFailed(ReportEntity entity) {
        LogTool.dArray("ServerControlReportListener", "onFailed:", entity);
        if (context == null || entity == null) {
            return;
        }
        Map<String, Object> map = buildParams(entity);
        ObusStatSingleton.getInstance(context).track2("ad_event", "ad_monitor_info", map);
    }

    /**
     * 实现本方法，接收上报成功的回调
     */
    @Override
    public void onSuccess(ReportEntity entity) {
        LogTool.dArray("ServerControlReportListener", "onSuccess:", entity);
        if (context == null || entity == null) {
            return;
        }
        Map<String, Object> map = buildParams(entity);
        ObusStatSingleton.getInstance(context).track2("ad_event", "ad_monitor_info", map);
    }

    /**
     * Returns null, so even if this listener were registered with ReportManager it would match no
     * entity's bizType.
     */
    @Override
    public String getBizType() {
        return null;
    }
}
