/*
 * Holds a user's profile: identifiers, display data, personal fields, a token and several flags,
 * each a protostuff field under tags 1 to 19. LoginRsp and UserInfoForStandAloneGRsp both embed it
 * as their user info. Each field has a getter and a setter that only read and write it. Primitive
 * flags default to false and boxed numbers to null when unset. Protostuff's runtime schema works
 * on the fields and their tags, so the uneven accessor names below affect only code that binds by
 * JavaBeans property name.
 */
package com.heytap.instant.game.web.proto.login;

import io.protostuff.Tag;

public class UserBasicInfoP {

    /**
     * uid and oid are two separate string identifiers, and nothing here links one to the other.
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
     * age is a boxed Integer and birthday a string, so age stays null when unset and neither is
     * computed from the other.
     */
    @Tag(5)
    private Integer age;

    @Tag(6)
    private String birthday;

    @Tag(7)
    private String token;

    @Tag(8)
    private String location;

    @Tag(9)
    private String constellation;

    @Tag(10)
    private String sign;

    @Tag(11)
    private String phoneNum;

    /**
     * This is a primitive flag, so an encoded message without it decodes as false.
     */
    @Tag(12)
    private boolean isTourist;

    @Tag(13)
    private String oid;

    /**
     * actualNickName and actualAvatar are kept apart from nickName and avatar, and no accessor
     * falls back from one to the other.
     */
    @Tag(14)
    private String actualNickName;

    @Tag(15)
    private String actualAvatar;

    /**
     * 是否需要传入账号授权确认
     */
    @Tag(16)
    private boolean confirmTransform;

    /**
     * 渠道对应免登标识
     */
    @Tag(17)
    private String channelUid;

    /**
     * 是否属于以前账号
     */
    @Tag(18)
    private boolean isPrevious;

    /**
     * 客户端弹框标识
     */
    @Tag(19)
    private Integer popupWindowFlag;

    public String getActualAvatar() {
        return actualAvatar;
    }

    public String getActualNickName() {
        return actualNickName;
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

    /**
     * This boolean getter uses the get prefix, which JavaBeans allows for booleans, so tools still
     * see a property named confirmTransform.
     */
    public boolean getConfirmTransform() {
        return confirmTransform;
    }

    public String getConstellation() {
        return constellation;
    }

    /**
     * getIsTourist and setIsTourist form a JavaBeans property named isTourist, not tourist, which
     * matters to tools that bind by property name.
     */
    public boolean getIsTourist() {
        return isTourist;
    }

    public String getLocation() {
        return location;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOid() {
        return oid;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * popupWindowFlag is a boxed Integer, so it is null until set.
     */
    public Integer getPopupWindowFlag() {
        return popupWindowFlag;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    /**
     * isPrevious and setPrevious form a property named previous, unlike the tourist flag's
     * isTourist pairing.
     */
    public boolean isPrevious() {
        return isPrevious;
    }

    public void setActualAvatar(String actualAvatar) {
        this.actualAvatar = actualAvatar;
    }

    public void setActualNickName(String actualNickName) {
        this.actualNickName = actualNickName;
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

    public void setConfirmTransform(boolean confirmTransform) {
        this.confirmTransform = confirmTransform;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setIsTourist(boolean tourist) {
        isTourist = tourist;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPopupWindowFlag(Integer popupWindowFlag) {
        this.popupWindowFlag = popupWindowFlag;
    }

    public void setPrevious(boolean previous) {
        isPrevious = previous;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    @Override
    public String toString() {
        return "UserBasicInfoP{" +
                "uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sex='" + sex + '\'' +
                ", age=" + age +
                ", birthday='" + birthday + '\'' +
                ", token='" + token + '\'' +
                ", location='" + location + '\'' +
                ", constellation='" + constellation + '\'' +
                ", sign='" + sign + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", isTourist=" + isTourist +
                ", oid='" + oid + '\'' +
                ", actualNickName='" + actualNickName + '\'' +
                ", actualAvatar='" + actualAvatar + '\'' +
                ", confirmTransform=" + confirmTransform +
                ", channelUid='" + channelUid + '\'' +
                ", isPrevious=" + isPrevious +
                '}';
    }
}
