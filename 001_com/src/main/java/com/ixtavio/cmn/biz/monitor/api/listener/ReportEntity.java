/*
 * Mutable record of one report attempt, filled through setters and passed to IReportListener
 * callbacks: the outcome code and message, the monitored and redirect URLs, the HTTP status, retry
 * state, expiry, timing and several identifiers. Every accessor is a plain getter or setter with
 * no validation, so any value, null included, is stored and returned unchanged.
 */
package com.ixtavio.cmn.biz.monitor.api.listener;

import java.util.Map;

/**
 * 上报过程信息
 */
public class ReportEntity {

    /**错误码*/
    private int code = 0;

    /**错误信息*/
    private String msg = "";

    /**监测链接*/
    private String reportUrl = "";

    /**http响应码*/
    private int httpCode = -1;

    /**重试次数*/
    private int  retryCount = 0;

    /**是否需要重试*/
    private boolean isNeedRetry = false;

    /**过期时间*/
    private long expireTime = 0;

    /**重定向的地址*/
    private String redirectUrl = "";

    /**统计信息*/
    private Map<String,String> extStatMsg;

    /*上报耗时 单位毫秒*/
    private long costTime = 0;
    /*上报场景*/
    private String bizType;
    /*链接的唯一标识*/
    private String urlUId;
    /*请求的唯一标识 每一次上报请求都是唯一的 与urlUid不同，该字段用于链接和日志相匹配*/
    private String eventTraceId;
    /*链接的批次id*/
    private String traceId;

    /**
     * 透传给业务方数据
     */
    private Map<String,String> statTransparentMap;

    public String getBizType() {
        return bizType;
    }

    public int getCode() {
        return code;
    }

    public long getCostTime() {
        return costTime;
    }

    public String getEventTraceId() {
        return eventTraceId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Returns the same map instance that setExtStatMsg stored, or null if it was never set; no
     * copy is made, so edits made through either reference are shared.
     */
    public Map<String, String> getExtStatMsg() {
        return extStatMsg;
    }

    /**
     * Defaults to -1 until it is set, a value no real HTTP status takes, so an entity whose status
     * was never filled in can be told apart from one that got a response.
     */
    public int getHttpCode() {
        return httpCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    /**
     * Starts at 0 and is independent of isNeedRetry; setting one does not change the other.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getUrlUId() {
        return urlUId;
    }

    /**
     * The boolean field isNeedRetry is read by isNeedRetry() and written by setNeedRetry(),
     * following the JavaBean naming for boolean properties.
     */
    public boolean isNeedRetry() {
        return isNeedRetry;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setEventTraceId(String eventTraceId) {
        this.eventTraceId = eventTraceId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setExtStatMsg(Map<String, String> extStatMsg) {
        this.extStatMsg = extStatMsg;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNeedRetry(boolean needRetry) {
        isNeedRetry = needRetry;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUrlUId(String urlUId) {
        this.urlUId = urlUId;
    }

    @Override
    public String toString() {
        // Lists every field except statTransparentMap; only msg and reportUrl are wrapped in
        // quotes, and unset fields such as bizType or traceId print as null.
        return "ReportEntity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", reportUrl='" + reportUrl + '\'' +
                ", httpCode=" + httpCode +
                ", retryCount=" + retryCount +
                ", isNeedRetry=" + isNeedRetry +
                ", expireTime=" + expireTime +
                ", redirectUrl=" + redirectUrl +
                ", extStatMsg=" + extStatMsg +
                ", costTime=" + costTime +
                ", bizType=" + bizType +
                ", urlUId=" + urlUId +
                ", eventTraceId=" + eventTraceId +
                ", traceId=" + traceId +
                '}';
    }

    /**
     * Like extStatMsg, this map is held by reference and stays null until it is set.
     */
    public Map<String, String> getStatTransparentMap() {
        return statTransparentMap;
    }

    public void setStatTransparentMap(Map<String, String> statTransparentMap) {
        this.statTransparentMap = statTransparentMap;
    }
}
