/*
 * Holds one configuration record with ids, scene and side types, timestamps, a string-to-string
 * content map, a priority and an effect type. Each field is numbered with a protostuff @Tag from 1
 * to 9, so the serialized form identifies fields by number. Every field is a boxed or reference
 * type and may be null. The class does no validation and offers plain getters and setters plus a
 * toString that lists every field.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.Date;
import java.util.Map;

/**
 * 从业务方那边获取的配置
 */
public class BusinessSideConfigInfo {
    @Tag(1)
    private Long id;


    @Tag(2)
    private String contentId;


    @Tag(3)
    private Integer sceneType;


    @Tag(4)
    private Integer sideType;


    /**
     * Date is mutable, and the getter and setter pass the same instance through, so changing a
     * returned Date changes this record.
     */
    @Tag(5)
    private Date createTime;


    @Tag(6)
    private Date updateTime;

    /**
     * Held by reference. Changes made to the map returned by getContentMap are seen by this
     * object, and toString prints the map's current entries.
     */
    @Tag(7)
    private Map<String, String> contentMap;


    /**
     * Boxed, so an unset priority is null rather than 0, and comparing priorities needs a null
     * check first.
     */
    @Tag(8)
    private Integer priority;


    @Tag(9)
    private Integer effectType;

    /**
     * Quotes contentId and prints the Date fields through Date.toString, which formats them in the
     * JVM's default time zone.
     */
    @Override
    public String toString() {
        return "BusinessSideConfigInfo{" +
                "id=" + id +
                ", contentId='" + contentId + '\'' +
                ", sceneType=" + sceneType +
                ", sideType=" + sideType +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", contentMap=" + contentMap +
                ", priority=" + priority +
                ", effectType=" + effectType +
                '}';
    }

    //  ---------------------------------------- 以下都是Get和Set ---------------------------------------------------------

    public String getContentId() {
        return contentId;
    }

    public Map<String, String> getContentMap() {
        return contentMap;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getEffectType() {
        return effectType;
    }

    public Long getId() {
        return id;
    }

    public Integer getPriority() {
        return priority;
    }

    public Integer getSceneType() {
        return sceneType;
    }

    public Integer getSideType() {
        return sideType;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentMap(Map<String, String> contentMap) {
        this.contentMap = contentMap;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setEffectType(Integer effectType) {
        this.effectType = effectType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setSceneType(Integer sceneType) {
        this.sceneType = sceneType;
    }

    public void setSideType(Integer sideType) {
        this.sideType = sideType;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
