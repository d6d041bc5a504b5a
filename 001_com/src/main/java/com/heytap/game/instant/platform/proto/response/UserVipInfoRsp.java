package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

/**
 * The Boolean fields are boxed, so null means "not set", which differs from false, and unboxing a
 * null value throws.
 */
public class UserVipInfoRsp {

    @Tag(1)
    private Boolean isVip;
    @Tag(2)
    private Boolean isShowBlackArticle;
    @Tag(3)
    private String vipIcon;
    /**
     * Start and expiry times are carried as strings, so any parsing of them happens on the
     * consumer side.
     */
    @Tag(4)
    private String startTime;
    @Tag(5)
    private String expireTime;
    @Tag(6)
    private String expItemId;
    /**
     * 即将到期
     */
    @Tag(7)
    private Boolean isSoonExpireVip;

    @Override
    public String toString() {
        return "UserVipInfoRsp{" +
                "isVip=" + isVip +
                ", isShowBlackArticle=" + isShowBlackArticle +
                ", vipIcon='" + vipIcon + '\'' +
                ", startTime='" + startTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", expItemId='" + expItemId + '\'' +
                ", isSoonExpireVip=" + isSoonExpireVip +
                '}';
    }

    public String getExpItemId() {
        return expItemId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    /**
     * The "is" prefix is dropped from these accessor names, so bean tools see the properties as
     * showBlackArticle, soonExpireVip and vip, not the field names.
     */
    public Boolean getShowBlackArticle() {
        return isShowBlackArticle;
    }

    public Boolean getSoonExpireVip() {
        return isSoonExpireVip;
    }

    public String getStartTime() {
        return startTime;
    }

    public Boolean getVip() {
        return isVip;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setShowBlackArticle(Boolean showBlackArticle) {
        isShowBlackArticle = showBlackArticle;
    }

    public void setSoonExpireVip(Boolean soonExpireVip) {
        isSoonExpireVip = soonExpireVip;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVip(Boolean vip) {
        isVip = vip;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }
}
