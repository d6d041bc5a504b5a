/*
 * Holds one level entry for a user's growth view, sent with protostuff: the user's name, avatar
 * and current level next to one level's names, pictures, a growth figure and its welfare list.
 * Each field's @Tag number is its protostuff field number, so both sides match fields by that
 * number and not by name. Every field is a boxed type, a String or a list, so any of them stays
 * null until set, and toString prints such fields as null.
 */
package com.heytap.instant.game.web.proto.userGrowth;

import io.protostuff.Tag;

import java.util.List;

/**
 * User fields (tags 1 to 4) and level fields (tags 5 to 12) sit in one flat object, so each entry
 * in a list of these has its own user fields.
 */
public class UserLevelWelfareDto {

    @Tag(1)
    private String userName;

    @Tag(2)
    private String avatar;

    @Tag(3)
    private Integer userLevel;

    /**
     * Growth figures here and in needGrowth are Long, while userLevel and level are Integer;
     * mixing them in arithmetic widens to long.
     */
    @Tag(4)
    private Long userRelativeGrowthValue;

    @Tag(5)
    private Integer level;

    @Tag(6)
    private String levelName;

    @Tag(7)
    private String levelNickName;

    @Tag(8)
    private Long needGrowth;

    /**
     * The setter stores the caller's list itself and the getter returns that same list, so changes
     * made to it after setting show up in this object.
     */
    @Tag(9)
    private List<WelfareDto> welfares;

    /**
     * Besides true and false this Boolean can be null when never set; unboxing it into a boolean
     * while null throws NullPointerException.
     */
    @Tag(10)
    private Boolean achieveLevel;

    @Tag(11)
    private String unlockPicture;

    @Tag(12)
    private String lockPicture;

    /**
     * String fields are wrapped in single quotes, while numbers, the Boolean and the list are not;
     * the list prints through each WelfareDto's own toString.
     */
    @Override
    public String toString() {
        return "UserLevelWelfareDto{" +
                "userName='" + userName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", userLevel=" + userLevel +
                ", userRelativeGrowthValue=" + userRelativeGrowthValue +
                ", level=" + level +
                ", levelName='" + levelName + '\'' +
                ", levelNickName='" + levelNickName + '\'' +
                ", needGrowth=" + needGrowth +
                ", welfares=" + welfares +
                ", achieveLevel=" + achieveLevel +
                ", unlockPicture='" + unlockPicture + '\'' +
                ", lockPicture='" + lockPicture + '\'' +
                '}';
    }

    public Boolean getAchieveLevel() {
        return achieveLevel;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevelNickName() {
        return levelNickName;
    }

    public String getLockPicture() {
        return lockPicture;
    }

    public Long getNeedGrowth() {
        return needGrowth;
    }

    public String getUnlockPicture() {
        return unlockPicture;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }

    public Long getUserRelativeGrowthValue() {
        return userRelativeGrowthValue;
    }

    public List<WelfareDto> getWelfares() {
        return welfares;
    }

    public void setAchieveLevel(Boolean achieveLevel) {
        this.achieveLevel = achieveLevel;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLevelNickName(String levelNickName) {
        this.levelNickName = levelNickName;
    }

    public void setLockPicture(String lockPicture) {
        this.lockPicture = lockPicture;
    }

    public void setNeedGrowth(Long needGrowth) {
        this.needGrowth = needGrowth;
    }

    public void setUnlockPicture(String unlockPicture) {
        this.unlockPicture = unlockPicture;
    }

    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRelativeGrowthValue(Long userRelativeGrowthValue) {
        this.userRelativeGrowthValue = userRelativeGrowthValue;
    }

    public void setWelfares(List<WelfareDto> welfares) {
        this.welfares = welfares;
    }
}
