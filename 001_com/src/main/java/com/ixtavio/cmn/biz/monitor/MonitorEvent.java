package com.ixtavio.cmn.biz.monitor;

import java.util.Map;

/**
 * What goes with one monitor (tracking url) report: the event's trace ids, the data the ad
 * server gave to send back, whether the send status is uploaded, and the request's headers.
 */
public class MonitorEvent {
    private final String eventTraceId;
    private final String traceId;
    private final Map<String, String> statTransparentMap;
    private final boolean needUploadSendTrackStatus;
    private final Map<String, String> customHeaderMap;

    private MonitorEvent(Builder builder) {
        this.eventTraceId = builder.eventTraceId;
        this.traceId = builder.traceId;
        this.statTransparentMap = builder.statTransparentMap;
        this.needUploadSendTrackStatus = builder.needUploadSendTrackStatus;
        this.customHeaderMap = builder.customHeaderMap;
    }

    public String getEventTraceId() {
        return eventTraceId;
    }

    public String getTraceId() {
        return traceId;
    }

    public Map<String, String> getStatTransparentMap() {
        return statTransparentMap;
    }

    public boolean isNeedUploadSendTrackStatus() {
        return needUploadSendTrackStatus;
    }

    public Map<String, String> getCustomHeaderMap() {
        return customHeaderMap;
    }

    public static class Builder {
        private String eventTraceId;
        private String traceId;
        private Map<String, String> statTransparentMap;
        private boolean needUploadSendTrackStatus;
        private Map<String, String> customHeaderMap;

        public Builder setEventTraceId(String eventTraceId) {
            this.eventTraceId = eventTraceId;
            return this;
        }

        public Builder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Builder setStatTransparentMap(Map<String, String> statTransparentMap) {
            this.statTransparentMap = statTransparentMap;
            return this;
        }

        public Builder setNeedUploadSendTrackStatus(boolean needUploadSendTrackStatus) {
            this.needUploadSendTrackStatus = needUploadSendTrackStatus;
            return this;
        }

        public Builder setCustomHeaderMap(Map<String, String> customHeaderMap) {
            this.customHeaderMap = customHeaderMap;
            return this;
        }

        public MonitorEvent build() {
            return new MonitorEvent(this);
        }
    }
}
