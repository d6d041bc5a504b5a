/*
 * Describes one authorization record of a WeiXin applet for a developer appId. It holds image
 * details, the status before and after a change, an audit note, a shortcut flag, timestamps and
 * the operator. protostuff serializes it by the Tag numbers 1 to 14, and each field has a plain
 * getter and setter with no checks.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.Date;

public class WeiXinAppDto {
    /**
     * id is a primitive long, so it reads 0 when never set, while the two status fields are
     * Integer and may be null.
     */
    @Tag(1)
    private long id;

    /**
     * 微信appid
     */
    @Tag(2)
    private String appletId;

    /**
     * 授权那方名称
     */
    @Tag(3)
    private String appletName;

    /**
     * 开发者appId
     */
    @Tag(4)
    private String appId;

    /**
     * 需求方的头像地址
     */
    @Tag(5)
    private String imageLink;

    /**
     * 简述头像内容
     */
    @Tag(6)
    private String imageDesc;


    /**
     * 修改前的授权关系状态
     */
    @Tag(7)
    private Integer beforeAppletStatus;

    /**
     * 修改后的授权关系状态
     */
    @Tag(8)
    private Integer appletStatus;

    /**
     * 审核备注
     */
    @Tag(9)
    private String auditDesc;

    /**
     * 是否同步桌面
     */
    @Tag(10)
    private String isShortcut;

    /**
     * 创建时间
     */
    @Tag(11)
    private Date createTime;

    /**
     * 更新时间
     */
    @Tag(12)
    private Date updateTime;

    /**
     * 更新人ID
     */
    @Tag(13)
    private String operatorId;

    /**
     * 更新人名称
     */
    @Tag(14)
    private String operatorName;

    /**
     * Output opens with the label WeiXinAppInfoDto rather than the class name, so log searches
     * must match that text. appId and imageLink are printed without quotes, while the dates and
     * most other strings are quoted.
     */
    @Override
    public String toString() {
        return "WeiXinAppInfoDto{" +
                "id=" + id +
                ", appletId='" + appletId + '\'' +
                ", appletName='" + appletName + '\'' +
                ", appId=" + appId +
                ", imageLink=" + imageLink +
                ", imageDesc='" + imageDesc + '\'' +
                ", beforeAppletStatus=" + beforeAppletStatus +
                ", appletStatus=" + appletStatus +
                ", auditDesc='" + auditDesc + '\'' +
                ", isShortcut='" + isShortcut + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", operatorId='" + operatorId + '\'' +
                ", operatorName='" + operatorName + '\'' +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public String getAppletId() {
        return appletId;
    }

    public String getAppletName() {
        return appletName;
    }

    public Integer getAppletStatus() {
        return appletStatus;
    }

    public String getAuditDesc() {
        return auditDesc;
    }

    /**
     * Pairs with getAppletStatus: this one holds the status before a change and the other holds it
     * after. Comparing the two shows whether the status moved, and either may be null.
     */
    public Integer getBeforeAppletStatus() {
        return beforeAppletStatus;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public String getImageLink() {
        return imageLink;
    }

    /**
     * The shortcut flag is a String, not a boolean, so callers compare its text; null means it was
     * never set.
     */
    public String getIsShortcut() {
        return isShortcut;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * appId here is a String, while WeiXinResourceDto stores appId as a long, so moving a value
     * between them needs a conversion.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }

    public void setAppletName(String appletName) {
        this.appletName = appletName;
    }

    public void setAppletStatus(Integer appletStatus) {
        this.appletStatus = appletStatus;
    }

    public void setAuditDesc(String auditDesc) {
        this.auditDesc = auditDesc;
    }

    public void setBeforeAppletStatus(Integer beforeAppletStatus) {
        this.beforeAppletStatus = beforeAppletStatus;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Takes a primitive long, so passing a null Long from a caller throws NullPointerException on
     * unboxing.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setIsShortcut(String isShortcut) {
        this.isShortcut = isShortcut;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
