/*
 * Describes one widget trigger as a protostuff message: links to a widget and a widget version, a
 * name and description, a type and an optional event name, and the begin and end of its window.
 * Each end is given both as a type plus an Integer amount with a unit string and as a fixed Date,
 * alongside a day count; nothing here chooses between these forms or checks that the begin comes
 * before the end. The accessors only read and write fields, and toString prints them all.
 */
package com.heytap.cdo.instant.jits.domain.dto.widget;

import io.protostuff.Tag;

import java.util.Date;

public class WidgetTriggerDto {
    /**
     * Tags run from 6 to 23 in declaration order and must keep their numbers for data already
     * written to stay readable.
     */
    @Tag(6)
    private Long    id;
    /**
     * widgetId and widgetVersionId are plain Long values; nothing here checks that they refer to
     * an existing widget or match each other.
     */
    @Tag(7)
    private Long    widgetId;
    @Tag(8)
    private Long    widgetVersionId;
    @Tag(9)
    private String  name;
    @Tag(10)
    private String  desc;
    /**
     * 触发类型
     */
    @Tag(11)
    private Integer type;
    /**
     * 组件事件定义，如有
     */
    @Tag(12)
    private String  eventName;
    /**
     * 开始时间类型
     */
    @Tag(13)
    private Integer beginTimeType;
    /**
     * An Integer amount read together with beginTimeUnit; if either is unset the pair is
     * incomplete, and no conversion between units happens in this class.
     */
    @Tag(14)
    private Integer beginTime;
    @Tag(15)
    private String  beginTimeUnit;
    /**
     * The end side repeats the begin side's type, amount and unit layout at tags 16 to 18.
     */
    @Tag(16)
    private Integer endTimeType;
    @Tag(17)
    private Integer endTime;
    @Tag(18)
    private String  endTimeUnit;
    /**
     * Boxed, so an unset day count is null rather than 0.
     */
    @Tag(19)
    private Integer triggerDays;
    /**
     * Mutable Date fields: the getters return the stored object and the setters keep the caller's,
     * so changing either Date afterwards changes this trigger.
     */
    @Tag(20)
    private Date    fixedBeginTime;
    @Tag(21)
    private Date    fixedEndTime;
    @Tag(22)
    private Date    createTime;
    @Tag(23)
    private Date    updateTime;

    /**
     * Prints every field, quoting strings and using Date.toString for the four dates, so the
     * output depends on the JVM default time zone.
     */
    @Override
    public String toString() {
        return "WidgetTriggerDto{" + "id=" + id + ", widgetId=" + widgetId + ", widgetVersionId=" + widgetVersionId + ", name='" + name + '\'' + ", desc='" + desc + '\'' + ", type=" + type + ", eventName='" + eventName + '\'' + ", beginTimeType=" + beginTimeType + ", beginTime=" + beginTime + ", beginTimeUnit='" + beginTimeUnit + '\'' + ", endTimeType=" + endTimeType + ", endTime=" + endTime + ", endTimeUnit='" + endTimeUnit + '\'' + ", triggerDays=" + triggerDays + ", fixedBeginTime=" + fixedBeginTime + ", fixedEndTime=" + fixedEndTime + ", createTime=" + createTime + ", updateTime=" + updateTime + '}';
    }

    public Integer getBeginTime() {
        return this.beginTime;
    }

    public Integer getBeginTimeType() {
        return this.beginTimeType;
    }

    public String getBeginTimeUnit() {
        return this.beginTimeUnit;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public String getDesc() {
        return this.desc;
    }

    public Integer getEndTime() {
        return this.endTime;
    }

    public Integer getEndTimeType() {
        return this.endTimeType;
    }

    public String getEndTimeUnit() {
        return this.endTimeUnit;
    }

    public String getEventName() {
        return this.eventName;
    }

    public Date getFixedBeginTime() {
        return this.fixedBeginTime;
    }

    public Date getFixedEndTime() {
        return this.fixedEndTime;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public Integer getTriggerDays() {
        return this.triggerDays;
    }

    public Integer getType() {
        return this.type;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public Long getWidgetId() {
        return this.widgetId;
    }

    public Long getWidgetVersionId() {
        return this.widgetVersionId;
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
}
