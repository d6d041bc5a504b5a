/*
 * Describes one quest for a client: its id, title and description, the app it points to (id, name,
 * package, icon, deepLink and oapsUrl), an award time, start, end and creation times, two status
 * codes and a cycle setting, as protostuff fields 1 to 17. Some fields are boxed or String types
 * and stay null until set. The primitive ones (status, startTime, endTime, userStatus, cycleType
 * and createTime) read 0 when unset. The quest id's accessors are named getQId and setQId.
 */
package com.heytap.instant.game.web.proto.userTask;

import io.protostuff.Tag;

public class QuestDto {

    @Tag(1)
    private Long qId;
    @Tag(2)
    private String title;
    @Tag(3)
    private String desc;
    @Tag(4)
    private Long appId;
    @Tag(5)
    private String appName;
    @Tag(6)
    private String pkgName;
    @Tag(7)
    private String deepLink;
    @Tag(8)
    private String oapsUrl;
    @Tag(9)
    private String appIcon;
    /**
     * awardSendTime is a nullable Long, unlike startTime, endTime and createTime, which are
     * primitive longs. Only an unset award time can be told apart from zero; the other times read
     * 0 when unset.
     */
    @Tag(10)
    private Long awardSendTime;
    /**
     * status and userStatus are separate int codes with no range check in this class, so the
     * setters accept any int, including negatives.
     */
    @Tag(11)
    private int status;
    @Tag(12)
    private long startTime;

    @Tag(13)
    private long endTime;

    @Tag(14)
    private int userStatus;

    /**
     * cycleType is an int code and cycleValue is a free String, and nothing in this class checks
     * that the two agree.
     */
    @Tag(15)
    private int cycleType;

    @Tag(16)
    private String cycleValue;

    @Tag(17)
    private long createTime;

    /**
     * Lists all 17 fields in tag order; boxed or String fields that were never set print as null.
     */
    @Override
    public String toString() {
        return "QuestListDto{" +
                "qId=" + qId +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", appId=" + appId +
                ", appName='" + appName + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", oapsUrl='" + oapsUrl + '\'' +
                ", appIcon='" + appIcon + '\'' +
                ", awardSendTime=" + awardSendTime +
                ", status=" + status +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", userStatus=" + userStatus +
                ", cycleType=" + cycleType +
                ", cycleValue='" + cycleValue + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }

    public String getAppIcon() {
        return appIcon;
    }

    public Long getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public Long getAwardSendTime() {
        return awardSendTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCycleType() {
        return cycleType;
    }

    public String getCycleValue() {
        return cycleValue;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDesc() {
        return desc;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getOapsUrl() {
        return oapsUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    /**
     * JavaBeans-style tools take the property name from these accessor names, so renaming getQId
     * or setQId changes the property such tools see.
     */
    public Long getQId() {
        return qId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAwardSendTime(Long awardSendTime) {
        this.awardSendTime = awardSendTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCycleType(int cycleType) {
        this.cycleType = cycleType;
    }

    public void setCycleValue(String cycleValue) {
        this.cycleValue = cycleValue;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setOapsUrl(String oapsUrl) {
        this.oapsUrl = oapsUrl;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setQId(Long qId) {
        this.qId = qId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
}
