/*
 * Protostuff message extending GameDto with applet data: applet id, wx app name and id, image link
 * and description, previous and current applet status, audit note, shortcut flag, creation and
 * update times, and operator id and name. Its tags run from 151 to 163 and must stay clear of
 * every tag GameDto or its ancestors declare. The class has no logic beyond accessors and a debug
 * string, and setters accept any value including null.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.Date;

public class WeiXinGameDto extends GameDto {

    /**
     * Tags 151 to 163 fix each field's wire position; renumbering one breaks reading data
     * serialized earlier.
     */
    @Tag(151)
    private String appletId;

    @Tag(152)
    private String wxAppName;

    @Tag(153)
    private String wxAppId;

    @Tag(154)
    private String imageLink;

    @Tag(155)
    private String imageDesc;

    /**
     * Kept next to appletStatus so the prior status travels with the current one; nothing here
     * enforces that they differ.
     */
    @Tag(156)
    private Integer beforeAppletStatus;

    @Tag(157)
    private Integer appletStatus;

    @Tag(158)
    private String auditDesc;

    /**
     * A String rather than a Boolean, so the flag's encoding is whatever the producer writes.
     */
    @Tag(159)
    private String isShortcut;

    /**
     * java.util.Date is mutable and is stored and returned by reference, so a caller changing the
     * object it passed or received alters this one too.
     */
    @Tag(160)
    private Date createTime;

    @Tag(161)
    private Date updateTime;

    @Tag(162)
    private String operatorId;

    @Tag(163)
    private String operatorName;

    /**
     * Leaves every field null.
     */
    public WeiXinGameDto() {
    }

    /**
     * Lists only this class's own fields, without any GameDto values because super.toString is not
     * called; dates appear through Date.toString inside quotes.
     */
    @Override
    public String toString() {
        return
                "WeiXinAppInfoDto{" +
                        ", appletId='" + appletId + '\'' +
                        ", wxAppName='" + wxAppName + '\'' +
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

    public String getAppletId() {
        return appletId;
    }

    public Integer getAppletStatus() {
        return appletStatus;
    }

    public String getAuditDesc() {
        return auditDesc;
    }

    public Integer getBeforeAppletStatus() {
        return beforeAppletStatus;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public String getImageLink() {
        return imageLink;
    }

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

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxAppName() {
        return wxAppName;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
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

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setWxAppName(String wxAppName) {
        this.wxAppName = wxAppName;
    }
}
