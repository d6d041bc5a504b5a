/*
 * Holds the fields of one push record: identity and naming, display text and picture, jump target,
 * targeting and timing values, status codes and audit data. It has 24 fields tagged 1 to 24 for
 * protostuff, each with a plain getter and setter and no checks. toString prints all of them in
 * tag order.
 */
package com.heytap.instant.game.web.proto.push;

import io.protostuff.Tag;

import java.util.Date;

public class OnSitePushDto {


    /**
     * id is a primitive long, so a record whose id was never set reads as 0.
     */
    @Tag(1)
    private long id;
    @Tag(2)
    private String pushName;
    @Tag(3)
    private String title;
    /**
     * type and the other int codes in this class are raw ints with no validation, so any value
     * passes through unchanged, and an unset code reads as 0.
     */
    @Tag(4)
    private int type;
    @Tag(5)
    private String content;
    @Tag(6)
    private String pushPic;
    /**
     * jumpType, jumpContent and jumpUrl at tag 24 are stored separately, and nothing in this class
     * checks one against another.
     */
    @Tag(7)
    private int jumpType;
    @Tag(8)
    private String jumpContent;
    @Tag(9)
    private String entranceExt;
    @Tag(10)
    private int sendUserType;
    /**
     * Dates are kept by reference: getters and setters neither copy nor check them, so changing a
     * returned Date changes this object, and nothing requires startTime to come before endTime.
     */
    @Tag(11)
    private Date startTime;
    @Tag(12)
    private Date endTime;
    /**
     * transparentRedDots, notStartGroup and reached are ints rather than booleans, so any value is
     * accepted, not only 0 or 1.
     */
    @Tag(13)
    private int transparentRedDots;
    @Tag(14)
    private int notStartGroup;
    @Tag(15)
    private int reachRuleId;
    /**
     * state and auditState are independent codes; no method here links one to the other.
     */
    @Tag(16)
    private int state;
    @Tag(17)
    private int auditState;
    @Tag(18)
    private int reached;
    /**
     * isEndTime holds a Date of its own at tag 19, separate from endTime at tag 12.
     */
    @Tag(19)
    private Date isEndTime;
    /**
     * createTime, updateTime and the two operator strings are not filled in automatically; callers
     * must set them.
     */
    @Tag(20)
    private Date createTime;
    @Tag(21)
    private Date updateTime;
    @Tag(22)
    private String createOperator;
    @Tag(23)
    private String updateOperator;
    /**
     * jumpUrl uses tag 24, the highest one; a new field should take an unused number, because
     * protostuff matches fields by tag.
     */
    @Tag(24)
    private String jumpUrl;

    public int getAuditState() {
        return auditState;
    }

    public String getContent() {
        return content;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getEntranceExt() {
        return entranceExt;
    }

    public long getId() {
        return id;
    }

    public Date getIsEndTime() {
        return isEndTime;
    }

    public String getJumpContent() {
        return jumpContent;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getNotStartGroup() {
        return notStartGroup;
    }

    public String getPushName() {
        return pushName;
    }

    public String getPushPic() {
        return pushPic;
    }

    public int getReachRuleId() {
        return reachRuleId;
    }

    public int getReached() {
        return reached;
    }

    public int getSendUserType() {
        return sendUserType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public int getTransparentRedDots() {
        return transparentRedDots;
    }

    public int getType() {
        return type;
    }

    public String getUpdateOperator() {
        return updateOperator;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setEntranceExt(String entranceExt) {
        this.entranceExt = entranceExt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsEndTime(Date isEndTime) {
        this.isEndTime = isEndTime;
    }

    public void setJumpContent(String jumpContent) {
        this.jumpContent = jumpContent;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setNotStartGroup(int notStartGroup) {
        this.notStartGroup = notStartGroup;
    }

    public void setPushName(String pushName) {
        this.pushName = pushName;
    }

    public void setPushPic(String pushPic) {
        this.pushPic = pushPic;
    }

    public void setReachRuleId(int reachRuleId) {
        this.reachRuleId = reachRuleId;
    }

    public void setReached(int reached) {
        this.reached = reached;
    }

    public void setSendUserType(int sendUserType) {
        this.sendUserType = sendUserType;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransparentRedDots(int transparentRedDots) {
        this.transparentRedDots = transparentRedDots;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateOperator(String updateOperator) {
        this.updateOperator = updateOperator;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Every field is concatenated, so null strings print as null, and Dates print through
     * Date.toString in the JVM's default time zone.
     */
    @Override
    public String toString() {
        return "OnSitePushDto{" +
                "id=" + id +
                ", pushName='" + pushName + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", pushPic='" + pushPic + '\'' +
                ", jumpType=" + jumpType +
                ", jumpContent='" + jumpContent + '\'' +
                ", entranceExt='" + entranceExt + '\'' +
                ", sendUserType=" + sendUserType +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", transparentRedDots=" + transparentRedDots +
                ", notStartGroup=" + notStartGroup +
                ", reachRuleId=" + reachRuleId +
                ", state=" + state +
                ", auditState=" + auditState +
                ", reached=" + reached +
                ", isEndTime=" + isEndTime +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", createOperator='" + createOperator + '\'' +
                ", updateOperator='" + updateOperator + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }
}
