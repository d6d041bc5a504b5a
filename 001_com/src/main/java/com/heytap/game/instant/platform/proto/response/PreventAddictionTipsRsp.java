/*
 * Holds one tip-text entry: id, title, type and sub-type codes, content, a status code, and
 * creation and update times. It is encoded with protostuff tags 1 to 8 and has plain accessors
 * only.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.util.Date;

public class PreventAddictionTipsRsp {
    @Tag(value = 1)
    private Integer id;

    /**
     * 标题
     */
    @Tag(value = 2)
    private String title;

    /**
     * 文案类型
     */
    @Tag(value = 3)
    private Integer tipsType;

    /**
     * 文案二级类型
     */
    @Tag(value = 4)
    private Integer tipsSecondType;

    /**
     * 文案内容
     */
    @Tag(value = 5)
    private String tipsContent;

    /**
     * 状态
     */
    @Tag(value = 6)
    private Integer tipsStatus;

    /**
     * 创建时间
     */
    @Tag(value = 7)
    private Date createTime;

    /**
     * 更新时间
     */
    @Tag(value = 8)
    private Date updateTime;

    @Override
    public String toString() {
        // The Date fields print through Date.toString, which formats them in the JVM's default
        // time zone. The same instant can therefore print differently on hosts in different zones.
        return "PreventAddictionTipsEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", tipsType=" + tipsType +
                ", tipsSecondType=" + tipsSecondType +
                ", tipsContent='" + tipsContent + '\'' +
                ", tipsStatus=" + tipsStatus +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }

    /**
     * java.util.Date is mutable, and this getter returns the stored object itself, so calling
     * setTime on the result changes this entry's createTime.
     */
    public Date getCreateTime() {
        return this.createTime;
    }

    public Integer getId() {
        return this.id;
    }

    public String getTipsContent() {
        return this.tipsContent;
    }

    /**
     * The type, sub-type and status codes are nullable Integer wrappers. Check them for null
     * before unboxing them or using them in a switch, because a switch on a null Integer throws
     * NullPointerException.
     */
    public Integer getTipsSecondType() {
        return this.tipsSecondType;
    }

    public Integer getTipsStatus() {
        return this.tipsStatus;
    }

    public Integer getTipsType() {
        return this.tipsType;
    }

    public String getTitle() {
        return this.title;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    /**
     * Stores the caller's Date object without copying it, so later changes to that Date by the
     * caller show up here.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public void setTipsSecondType(Integer tipsSecondType) {
        this.tipsSecondType = tipsSecondType;
    }

    public void setTipsStatus(Integer tipsStatus) {
        this.tipsStatus = tipsStatus;
    }

    public void setTipsType(Integer tipsType) {
        this.tipsType = tipsType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Like setCreateTime, this keeps the given Date reference. Nothing here sets or checks
     * updateTime against createTime, so their order is whatever the caller supplies.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
