/*
 * Forwards every report result it is given to the tracking pipeline as an internal technical
 * event. ReportManager creates one lazily and calls onSuccess or onFailed after each report. Each
 * callback flattens the ReportEntity into a string-keyed map through buildParams and hands it to
 * the shared ObusStatSingleton. That object's track2 sends the event off the calling thread.
 * Success and failure differ only in the event id.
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
 * 内部监听器
 */
public class InnerReportListener extends IReportListener {

    /**
     * Application context, or the holder's context when none was passed. It may still be null, and
     * then both callbacks drop the event.
     */
    private Context context;

    public InnerReportListener(Context context) {
        this.context = context == null ? AppContextHolder.getContext() : context.getApplicationContext();
    }

    /**
     * Numbers and booleans are stored as strings through String.valueOf, so a retryCount of 2
     * becomes "2". The extra stat map and the transparent map are serialised to JSON. Unlike the
     * server-control map, this one carries statTransparentMap and has no trace ids.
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
        map.put("costTime", String.valueOf(entity.getCostTime()));
        map.put("statTransparentMap", StatUtils.toJsonString(entity.getStatTransparentMap()));
        map.put("urlUid", entity.getUrlUId());
        map.put("bizType", entity.getBizType());
        return map;
    }

    /**
     * 实现本方法，接收上报失败回调
     */
    @Override
    public void onFailed(ReportEntity entity) {
        LogTool.dArray("InnerReportListener", "onFailed:", entity);
        if (context == null || entity == null) {
            return;
        }
        Map<String, Object> map = buildParams(entity);
        ObusStatSingleton.getInstance(context).track2("ca_sdk_technology", "ca_sdk_monitor_inner_failed", map);
    }

    /**
     * 实现本方法，接收上报成功的回调
     */
    @Override
    public void onSuccess(ReportEntity entity) {
        LogTool.dArray("InnerReportListener", "onSuccess:", entity);
        if (context == null || entity == null) {
            return;
        }
        Map<String, Object> map = buildParams(entity);
        ObusStatSingleton.getInstance(context).track2("ca_sdk_technology", "ca_sdk_monitor_inner_suc", map);
    }

    /**
     * Returns null, so ReportManager's bizType.equals check never matches this listener.
     */
    @Override
    public String getBizType() {
        return null;
    }
}
