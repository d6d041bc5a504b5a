/*
 * Carries one trigger record as a mutable bean whose eighteen fields each have a plain getter and
 * setter and a protostuff @Tag number. The tags run from 6 to 23 in declaration order, and
 * protostuff writes them as the field numbers. Serialized data therefore stays readable only while
 * each field keeps its number. toString lists every field in that same order.
 */
package com.heytap.cdo.jits.domain.dto.widget;

import io.protostuff.Tag;

import java.util.Date;

public class WidgetTriggerDto {
    /**
     * Tag numbers, not field names or positions, identify a field in serialized data. Renaming a
     * field keeps compatibility, but changing or reusing a number makes earlier data land in the
     * wrong field or be skipped, so a new field needs an unused number such as 24.
     */
    @Tag(6)
    private Long id;
    @Tag(7)
    private Long widgetId;
    @Tag(8)
    private Long widgetVersionId;
    @Tag(9)
    private String name;
    @Tag(10)
    private String desc;
    @Tag(11)
    private Integer type;
    @Tag(12)
    private String eventName;
    /**
     * beginTimeType, beginTime and beginTimeUnit are three independent boxed values, and the
     * setters accept any mix of them, including nulls. The end trio at tags 16 to 18 follows the
     * same layout.
     */
    @Tag(13)
    private Integer beginTimeType;
    @Tag(14)
    private Integer beginTime;
    @Tag(15)
    private String beginTimeUnit;
    @Tag(16)
    private Integer endTimeType;
    @Tag(17)
    private Integer endTime;
    @Tag(18)
    private String endTimeUnit;
    @Tag(19)
    private Integer triggerDays;
    /**
     * Date is mutable, and the setters keep the caller's reference while the getters return it.
     * Changing that Date object later therefore changes what this DTO holds, and what it will
     * serialize.
     */
    @Tag(20)
    private Date fixedBeginTime;
    @Tag(21)
    private Date fixedEndTime;
    @Tag(22)
    private Date createTime;
    @Tag(23)
    private Date updateTime;

    public Integer getBeginTime() {
        return beginTime;
    }

    public Integer getBeginTimeType() {
        return beginTimeType;
    }

    public String getBeginTimeUnit() {
        return beginTimeUnit;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public Integer getEndTimeType() {
        return endTimeType;
    }

    public String getEndTimeUnit() {
        return endTimeUnit;
    }

    public String getEventName() {
        return eventName;
    }

    public Date getFixedBeginTime() {
        return fixedBeginTime;
    }

    public Date getFixedEndTime() {
        return fixedEndTime;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getTriggerDays() {
        return triggerDays;
    }

    public Integer getType() {
        return type;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Long getWidgetId() {
        return widgetId;
    }

    public Long getWidgetVersionId() {
        return widgetVersionId;
    }

    public void setBeginTime(Integer beginTime) {
        this.beginTime = beginTime;
    }

    public void setBeginTimeType(Integer beginTimeType) {
        this.beginTimeType = beginTimeType;
    }

    public void setBeginTimeUnit(String beginTimeUnit) {
        this.beginTimeUnit = beginTimeUnit;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeType(Integer endTimeType) {
        this.endTimeType = endTimeType;
    }

    public void setEndTimeUnit(String endTimeUnit) {
        this.endTimeUnit = endTimeUnit;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setFixedBeginTime(Date fixedBeginTime) {
        this.fixedBeginTime = fixedBeginTime;
    }

    public void setFixedEndTime(Date fixedEndTime) {
        this.fixedEndTime = fixedEndTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTriggerDays(Integer triggerDays) {
        this.triggerDays = triggerDays;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setWidgetId(Long widgetId) {
        this.widgetId = widgetId;
    }

    public void setWidgetVersionId(Long widgetVersionId) {
        this.widgetVersionId = widgetVersionId;
    }

    /**
     * Dates print through Date.toString, which uses the JVM's default time zone, so one record can
     * print differently on hosts set to other zones. Text fields are single-quoted, so an unset
     * name shows as name='null'.
     */
    @Override
    public String toString() {
        return "WidgetTriggerDto{" +
                "id=" + id +
                ", widgetId=" + widgetId +
                ", widgetVersionId=" + widgetVersionId +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", type=" + type +
                ", eventName='" + eventName + '\'' +
                ", beginTimeType=" + beginTimeType +
                ", beginTime=" + beginTime +
                ", beginTimeUnit='" + beginTimeUnit + '\'' +
                ", endTimeType=" + endTimeType +
                ", endTime=" + endTime +
                ", endTimeUnit='" + endTimeUnit + '\'' +
                ", triggerDays=" + triggerDays +
                ", fixedBeginTime=" + fixedBeginTime +
                ", fixedEndTime=" + fixedEndTime +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }
}
