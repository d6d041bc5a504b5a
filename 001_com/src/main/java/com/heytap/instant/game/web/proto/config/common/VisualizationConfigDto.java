/*
 * Describes one visual configuration item: id, scene type, side type, effect type and a map of
 * string content, serialized by protostuff.
 */
package com.heytap.instant.game.web.proto.config.common;

import io.protostuff.Tag;

import java.util.Map;

public class VisualizationConfigDto {

    /**
     * Tags run 1, 3, 4, 5, 6; a new field needs a number not already used here.
     */
    @Tag(1)
    private Long id;

    @Tag(3)
    private Integer sceneType;

    @Tag(4)
    private Integer sideType;

    /**
     * The getter returns, and the setter stores, the same map reference, so a caller editing the
     * map afterwards changes this object too; it may be null.
     */
    @Tag(5)
    private Map<String, String> contentMap;

    @Tag(6)
    private Integer effectType;

    @Override
    public String toString() {
        // Concatenation renders nulls as "null", e.g. an unset sideType prints "sideType=null",
        // and the map prints through its own toString.
        return "BusinessSideInfo{" +
                "id=" + id +
                ", sceneType=" + sceneType +
                ", sideType=" + sideType +
                ", contentMap=" + contentMap +
                ", effectType=" + effectType +
                '}';
    }

    public Map<String, String> getContentMap() {
        return contentMap;
    }

    public Integer getEffectType() {
        return effectType;
    }

    public Long getId() {
        return id;
    }

    public Integer getSceneType() {
        return sceneType;
    }

    public Integer getSideType() {
        return sideType;
    }

    public void setContentMap(Map<String, String> contentMap) {
        this.contentMap = contentMap;
    }

    public void setEffectType(Integer effectType) {
        this.effectType = effectType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSceneType(Integer sceneType) {
        this.sceneType = sceneType;
    }

    public void setSideType(Integer sideType) {
        this.sideType = sideType;
    }
}
