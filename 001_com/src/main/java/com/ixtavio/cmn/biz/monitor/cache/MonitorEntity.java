/*
 * Holds the state of one monitored request: its id, URL, headers, retry schedule, expiry, flags,
 * and an EntityExtra of tracing identifiers. Every setter stores its argument as given except
 * setRetryValidTime, which caps the retry deadline at one week from the current clock. Header maps
 * are kept by reference, so later changes to a passed map show through the getters. EntityExtra
 * turns its fields into a JSON string and back, so its tracing data can be stored as text and
 * rebuilt later.
 */
package com.ixtavio.cmn.biz.monitor.cache;

import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;

import java.util.Map;

import org.json.JSONObject;

public class MonitorEntity {
    /**
     * Starts false, so an entity is not retried until setNeedRetry(true) is called.
     */
    private boolean needRetry;
    private int     monitorId;
    private String  url;

    /* 重试有效期时间戳 */
    private long retryValidTime;
    /* 过期时间 */
    private long expiredTime;
    /** 下次重试时间 */
    private long nextRetryTime;
    /** 重试次数 */
    private int  retryCount;

    /* 是否检查状态码 */
    private boolean                 needCheckCode;
    /* 最大重定向次数，默认为3 */
    private int                     maxRedirectTime     = 3;
    /**
     * Both header maps stay null until their setters run, and the getters return null in that
     * case.
     */
    private Map<String, String>     requestHeaders;
    private Map<String, String>     responseHeaders;

    /* 最终发送失败如果需要上报 */
    private boolean                 needReportFailed    = false;

    /**
     * Starts as an empty EntityExtra, so getExtInfo returns a non-null object unless setExtInfo is
     * later given null.
     */
    private EntityExtra             extInfo             = new EntityExtra();

    /* 透传给统计的参数: nothing fills it yet */
    private Map<String, String>     statTransparentMap;

    public MonitorEntity() {
    }

    public int getId() {
        return monitorId;
    }

    public String getUrl() {
        return url;
    }

    public void setMaxRedirectTime(int maxRedirectTime) {
        this.maxRedirectTime = maxRedirectTime;
    }

    @Override
    public String toString() {
        // Leaves out both header maps and statTransparentMap, and prints extInfo through
        // EntityExtra.toString.
        return "MonitorEntity{" +
                "id='" + monitorId + '\'' +
                ", url='" + url + '\'' +
                ", expiredTime=" + expiredTime +
                ", needRetry=" + needRetry +
                ", retryValidTime=" + retryValidTime +
                ", nextRetryTime=" + nextRetryTime +
                ", retryCount=" + retryCount +
                ", needCheckCode=" + needCheckCode +
                ", maxRedirectTime=" + maxRedirectTime +
                ", needReportFailed=" + needReportFailed +
                ", extInfo=" + extInfo +
                '}';
    }

    public void setId(int id) {
        this.monitorId = id;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public void setExpiredTime(long time) {
        this.expiredTime = time;
    }

    public void setNextRetryTime(long time) {
        this.nextRetryTime = time;
    }

    public void setResponseHeaders(Map<String, String> headers) {
        this.responseHeaders = headers;
    }

    public void setNeedReportFailed(boolean needReportFailed) {
        this.needReportFailed = needReportFailed;
    }

    public void setExtInfo(EntityExtra extInfo) {
        this.extInfo = extInfo;
    }

    public void setNeedCheckCode(boolean needCheckCode) {
        this.needCheckCode = needCheckCode;
    }

    public boolean isNeedRetry() {
        return needRetry;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置最大有效1周.
     */
    public void setRetryValidTime(long time) {
        // One week is 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, computed as a long and added to
        // the current time.
        final long maxValidTime = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L;
        // Only later deadlines are cut down. If the caller passes now + 10 days, the stored value
        // is now + 7 days. A value already in the past, including 0, is kept unchanged.
        if(time > maxValidTime){
            time = maxValidTime;
        }
        this.retryValidTime = time;
    }

    public void setRequestHeaders(Map<String, String> headers) {
        this.requestHeaders = headers;
    }

    /**
     * The argument is stored in needRetry despite its parameter name.
     */
    public void setNeedRetry(boolean hasRetry) {
        this.needRetry = hasRetry;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getNextRetryTime() {
        return nextRetryTime;
    }

    public long getRetryValidTime() {
        return retryValidTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    /**
     * Treats any expiredTime of 0 or below as no expiry, so the default of 0 means the entity
     * never expires.
     */
    public boolean hasExpiredTime() {
        return expiredTime > 0;
    }

    public boolean isNeedCheckCode() {
        return needCheckCode;
    }

    public int getMaxRedirectTime() {
        return maxRedirectTime;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public boolean isNeedReportFailed() {
        return needReportFailed;
    }

    public EntityExtra getExtInfo() {
        return extInfo;
    }

    public Map<String, String> getStatTransparentMap() {
        return statTransparentMap;
    }

    /**
     * Carries string identifiers and one upload flag alongside the entity. Its fields start null
     * and false until set or read back from JSON.
     */
    public static class EntityExtra {
        public EntityExtra() {
        }

        private String  bizType;
        private String  urlUId;
        private String  eventTraceId;
        private String  traceId;
        private boolean needUploadSendTrackStatus;

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String str) {
            this.bizType = str;
        }

        public void setUrlUId(String str) {
            this.urlUId = str;
        }

        public String getUrlUId() {
            return urlUId;
        }

        public void setEventTraceId(String str) {
            this.eventTraceId = str;
        }

        public String getEventTraceId() {
            return eventTraceId;
        }

        public void setTraceId(String str) {
            this.traceId = str;
        }

        public String getTraceId() {
            return traceId;
        }

        public void setNeedUploadSendTrackStatus(boolean flag){
            this.needUploadSendTrackStatus = flag;
        }

        public boolean isNeedUploadSendTrackStatus(){
            return this.needUploadSendTrackStatus;
        }

        public JSONObject toJson() {
            // Every field is put under its own name. A null String field leaves its key out,
            // because JSONObject.put with a null value removes the mapping.
            JSONObject root = new JSONObject();
            try {
                root.put("bizType", bizType);
                root.put("urlUId", urlUId);
                root.put("needUploadSendTrackStatus" , needUploadSendTrackStatus);
                root.put("eventTraceId", eventTraceId);
                root.put("traceId", traceId);
            } catch (Exception e) {
                // If a put fails, the warning is logged and the object built so far is still
                // returned.
                LogTool.w("ExtInfo", "toJson", e);
            }
            return root;
        }

        /**
         * Returns the compact JSON text, or "" if building or printing it throws.
         */
        public String toJsonString() {
            try {
                JSONObject jsb = toJson();
                if (jsb != null) {
                    return jsb.toString();
                }
            } catch (Exception e) {
                LogTool.w("ExtInfo", "toJsonString", e);
            }
            return "";
        }

        /**
         * Returns null for null or empty input and for text that does not parse as a JSON object.
         */
        public static EntityExtra createFromJson(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            try {
                JSONObject root = new JSONObject(json);
                EntityExtra extra = new EntityExtra();
                // optString returns "" for a missing key, so a field that was null when saved
                // comes back as "". For example, bizType null is saved with no key and read back
                // as "".
                extra.setBizType(root.optString("bizType"));
                extra.setUrlUId(root.optString("urlUId"));
                // The flag falls back to false when the key is missing or not a boolean.
                extra.setNeedUploadSendTrackStatus(root.optBoolean("needUploadSendTrackStatus" , false));
                extra.setEventTraceId(root.optString("eventTraceId"));
                extra.setTraceId(root.optString("traceId"));
                return extra;
            } catch (Exception e) {
                LogTool.w("ExtInfo", "createFromJson", e);
            }
            return null;
        }

        @Override
        public String toString() {
            // Uses the label ExtInfo rather than the class name, matching the tag used in the log
            // warnings above.
            return "ExtInfo{" +
                    "bizType='" + bizType + '\'' +
                    ", urlUId='" + urlUId + '\'' +
                    ", needUploadSendTrackStatus=" + needUploadSendTrackStatus +
                    ", eventTraceId='" + eventTraceId + '\'' +
                    ", traceId='" + traceId + '\'' +
                    '}';
        }
    }
}
