/*
 * User profile message nested in UserInRankInfo, with twelve protostuff-tagged fields: mostly
 * strings, a boxed Integer age, a boolean robot flag and two long times.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

public class UserInfo {

    /**
     * The enclosing UserInRankInfo carries its own uid as well; nothing here checks that the two
     * match.
     */
    @Tag(1)
    private String uid;

    @Tag(2)
    private String avatar;

    @Tag(3)
    private String nickName;

    @Tag(4)
    private String sex;

    /**
     * Boxed, so a missing age is null; unlike the primitive fields below, it can tell unset apart
     * from zero.
     */
    @Tag(5)
    private Integer age;

    /**
     * Kept as a plain string; this class applies no format check or parsing to it.
     */
    @Tag(6)
    private String birthday;

    @Tag(7)
    private String location;

    @Tag(8)
    private String constellation;

    @Tag(9)
    private String sign;

    /**
     * Primitive boolean that reads false when never set, so a missing flag and an explicit false
     * look the same.
     */
    @Tag(10)
    private boolean robotFlg;

    /**
     * Primitive longs default to 0, so an unset login or logout time reads as 0 and callers cannot
     * tell it from a real zero value.
     */
    @Tag(11)
    private long lastLoginTime;

    @Tag(12)
    private long lastLogoutTime;

    @Override
    public String toString() {
        // Prints all twelve fields; strings are quoted while numbers and the flag are not, and a
        // null string prints as 'null'.
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sex='" + sex + '\'' +
                ", age=" + age +
                ", birthday='" + birthday + '\'' +
                ", location='" + location + '\'' +
                ", constellation='" + constellation + '\'' +
                ", sign='" + sign + '\'' +
                ", robotFlg=" + robotFlg +
                ", lastLoginTime=" + lastLoginTime +
                ", lastLogoutTime=" + lastLogoutTime +
                '}';
    }

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public long getLastLogoutTime() {
        return lastLogoutTime;
    }

    public String getLocation() {
        return location;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean getRobotFlg() {
        return robotFlg;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getUid() {
        return uid;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLastLogoutTime(long lastLogoutTime) {
        this.lastLogoutTime = lastLogoutTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRobotFlg(boolean robotFlg) {
        this.robotFlg = robotFlg;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
