/*
 * Carries the sign-in state of one user's current turn as a protostuff message: the turn's bounds,
 * each sign-in record, the award configuration, the current time and the reminder settings. It
 * holds data only, with every field set and read through plain accessors. The @Tag numbers, not
 * field names or declaration order, identify fields on the wire.
 */
package com.heytap.instant.game.web.proto.signin;

import io.protostuff.Tag;

import java.util.Date;
import java.util.List;

public class CurrentTurnSignInDto {

    @Tag(1)
    private String uid;

    /**
     * Both turn bounds are kept as strings, whereas currentTime is a Date, so callers parse these
     * themselves; no format is enforced here.
     */
    @Tag(2)
    private String beginDate;

    @Tag(3)
    private String endDate;

    /**
     * The setters store the caller's list as is, so later changes to that list show through this
     * object.
     */
    @Tag(4)
    private List<SignInDto> signIns;

    @Tag(5)
    private List<SignInAwardConfigItemDto> awardConfigs;

    @Tag(6)
    private Date  currentTime;

    /**
     * The Integer and Boolean fields are boxed, so an unset value arrives as null rather than 0 or
     * false, and unboxing one without a null check throws NullPointerException.
     */
    @Tag(7)
    private Integer   extraAwardSequence;

    @Tag(8)
    private String level;

    @Tag(9)
    private Integer continuousSignInTimes;

    @Tag(10)
    private Boolean subscriptRemind;


    @Tag(11)
    private SignInRemindConfig signInRemindConfig;


    /**
     * Lists and nested objects print through their own toString, so sign-in records, award items
     * and the remind config appear inline, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "CurrentTurnSignInDto{" +
                "uid='" + uid + '\'' +
                ", beginDate='" + beginDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", signIns=" + signIns +
                ", awardConfigs=" + awardConfigs +
                ", currentTime=" + currentTime +
                ", extraAwardSequence=" + extraAwardSequence +
                ", level='" + level + '\'' +
                ", continuousSignInTimes=" + continuousSignInTimes +
                ", subscriptRemind=" + subscriptRemind +
                ", signInRemindConfig=" + signInRemindConfig +
                '}';
    }

    public List<SignInAwardConfigItemDto> getAwardConfigs() {
        return awardConfigs;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public Integer getContinuousSignInTimes() {
        return continuousSignInTimes;
    }

    public Date getCurrentTime() {
        return currentTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getExtraAwardSequence() {
        return extraAwardSequence;
    }

    public String getLevel() {
        return level;
    }

    public SignInRemindConfig getSignInRemindConfig() {
        return signInRemindConfig;
    }

    public List<SignInDto> getSignIns() {
        return signIns;
    }

    public Boolean getSubscriptRemind() {
        return subscriptRemind;
    }

    public String getUid() {
        return uid;
    }

    public void setAwardConfigs(List<SignInAwardConfigItemDto> awardConfigs) {
        this.awardConfigs = awardConfigs;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setContinuousSignInTimes(Integer continuousSignInTimes) {
        this.continuousSignInTimes = continuousSignInTimes;
    }

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExtraAwardSequence(Integer extraAwardSequence) {
        this.extraAwardSequence = extraAwardSequence;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSignInRemindConfig(SignInRemindConfig signInRemindConfig) {
        this.signInRemindConfig = signInRemindConfig;
    }

    public void setSignIns(List<SignInDto> signIns) {
        this.signIns = signIns;
    }

    public void setSubscriptRemind(Boolean subscriptRemind) {
        this.subscriptRemind = subscriptRemind;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
