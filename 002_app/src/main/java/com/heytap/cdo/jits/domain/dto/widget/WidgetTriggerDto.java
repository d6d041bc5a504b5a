package com.heytap.cdo.jits.domain.dto.widget;

import io.protostuff.Tag;

import java.util.Date;

public class WidgetTriggerDto {

    /**
     * Tags 6 to 23 fix the wire identity of each field; never renumber them, and add new fields
     * above 23.
     */
    @Tag(6)
    private Long id;
    /**
     * widgetId and widgetVersionId are plain ids; this class does not check that they match the
     * WidgetDto that holds this trigger.
     */
    @Tag(7)
    private Long widgetId; // 小工具的id
    @Tag(8)
    private Long widgetVersionId;// 小工具的版本的id
    @Tag(9)
    private String name;// 触发点的名称
    @Tag(10)
    private String desc;// 描述(补充说明)
    @Tag(11)
    private Integer type;// 触发类型
    @Tag(12)
    private String eventName; // 事件的名称

    /**
     * beginTime is a bare number whose meaning depends on beginTimeType and beginTimeUnit; read
     * the three together.
     */
    @Tag(13)
    private Integer beginTimeType;// 开始时间的类型
    @Tag(14)
    private Integer beginTime; // 开始时间
    /**
     * The unit is free text, so a value such as 30 with "minute" only means thirty minutes to code
     * that reads this string.
     */
    @Tag(15)
    private String beginTimeUnit;// 时间单位 比如分钟 小时 等
    /**
     * endTimeType, endTime and endTimeUnit mirror the begin fields and have no comments of their
     * own; read them the same way as their begin counterparts.
     */
    @Tag(16)
    private Integer endTimeType;
    @Tag(17)
    private Integer endTime;
    @Tag(18)
    private String endTimeUnit;
    /**
     * Boxed Integer; null means no day count was sent, distinct from zero.
     */
    @Tag(19)
    private Integer triggerDays; // 触发的天数

    /**
     * fixedBeginTime and fixedEndTime are stored as given; nothing here checks that the begin
     * comes before the end or that either is set.
     */
    @Tag(20)
    private Date fixedBeginTime;// 固定的开始时间
    @Tag(21)
    private Date fixedEndTime;

    /**
     * createTime and updateTime are carried only as data; this class never sets them itself.
     */
    @Tag(22)
    private Date createTime;
    @Tag(23)
    private Date updateTime;

    /**
     * @return the beginTime
     */
    public Integer getBeginTime() {
        return beginTime;
    }

    /**
     * @return the beginTimeType
     */
    public Integer getBeginTimeType() {
        return beginTimeType;
    }

    /**
     * @return the beginTimeUnit
     */
    public String getBeginTimeUnit() {
        return beginTimeUnit;
    }

    /**
     * @return the createTime
     */
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @return the endTime
     */
    public Integer getEndTime() {
        return endTime;
    }

    /**
     * @return the endTimeType
     */
    public Integer getEndTimeType() {
        return endTimeType;
    }

    /**
     * @return the endTimeUnit
     */
    public String getEndTimeUnit() {
        return endTimeUnit;
    }

    /**
     * @return the eventName
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * @return the fixedBeginTime
     */
    public Date getFixedBeginTime() {
        // Returns the stored Date itself, which is mutable, so a caller that changes it changes
        // this object.
        return fixedBeginTime;
    }

    /**
     * @return the fixedEndTime
     */
    public Date getFixedEndTime() {
        return fixedEndTime;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the triggerDays
     */
    public Integer getTriggerDays() {
        return triggerDays;
    }

    /**
     * @return the type
     */
    public Integer getType() {
        return type;
    }

    /**
     * @return the updateTime
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * @return the widgetId
     */
    public Long getWidgetId() {
        return widgetId;
    }

    /**
     * @return the widgetVersionId
     */
    public Long getWidgetVersionId() {
        return widgetVersionId;
    }

    /**
     * @param beginTime the beginTime to set
     */
    public void setBeginTime(Integer beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * @param beginTimeType the beginTimeType to set
     */
    public void setBeginTimeType(Integer beginTimeType) {
        this.beginTimeType = beginTimeType;
    }

    /**
     * @param beginTimeUnit the beginTimeUnit to set
     */
    public void setBeginTimeUnit(String beginTimeUnit) {
        this.beginTimeUnit = beginTimeUnit;
    }

    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * @param desc the desc to set
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    /**
     * @param endTimeType the endTimeType to set
     */
    public void setEndTimeType(Integer endTimeType) {
        this.endTimeType = endTimeType;
    }

    /**
     * @param endTimeUnit the endTimeUnit to set
     */
    public void setEndTimeUnit(String endTimeUnit) {
        this.endTimeUnit = endTimeUnit;
    }

    /**
     * @param eventName the eventName to set
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * @param fixedBeginTime the fixedBeginTime to set
     */
    public void setFixedBeginTime(Date fixedBeginTime) {
        this.fixedBeginTime = fixedBeginTime;
    }

    /**
     * @param fixedEndTime the fixedEndTime to set
     */
    public void setFixedEndTime(Date fixedEndTime) {
        this.fixedEndTime = fixedEndTime;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param triggerDays the triggerDays to set
     */
    public void setTriggerDays(Integer triggerDays) {
        this.triggerDays = triggerDays;
    }

    /**
     * @param type the type to set
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * @param updateTime the updateTime to set
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * @param widgetId the widgetId to set
     */
    public void setWidgetId(Long widgetId) {
        this.widgetId = widgetId;
    }

    /**
     * @param widgetVersionId the widgetVersionId to set
     */
    public void setWidgetVersionId(Long widgetVersionId) {
        this.widgetVersionId = widgetVersionId;
    }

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
