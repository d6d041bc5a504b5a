/*
 * Mutable set of values attached to statistics: source and scene ids given at construction, plus a
 * trace id and a map of custom fields set later.
 */
package com.nearme.instant.xcard.statitics;

import java.util.Map;

/**
 * 统计使用的字段定义
 *
 */
public class StatFieldConfig {
    /**
     * 存放古参中的自定义字段
     */
    private Map<String, String> fields;
    private String sceneId;
    private String sourceId;
    /**
     * traceId and fields stay null until their setters run, because the constructor sets only the
     * two ids.
     */
    private String traceId;

    public StatFieldConfig(String sourceId,String sceneId) {
        this.sourceId = sourceId;
        this.sceneId  = sceneId;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * The map is kept by reference, so later changes the caller makes to it show through
     * getFields.
     */
    public void setFields(Map<String, String> fields) {
        this.fields = fields;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
