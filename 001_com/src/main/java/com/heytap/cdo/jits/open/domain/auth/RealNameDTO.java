/*
 * Holds the result of a real-name lookup as a plain bean: raw and masked forms of the name and ID
 * number, personal details and timestamps, all set and read independently. No field is computed
 * from another, so keeping age, birthday and adult consistent, or the masked values matched to the
 * raw ones, falls to whoever fills the object. Unlike the request classes, it carries no
 * protostuff @Tag numbers.
 */
package com.heytap.cdo.jits.open.domain.auth;

/**
 *
 * 查询实名制结果域对象
 *
 */

public class RealNameDTO {

    private String userId;
    private String realName;
    private String idNumber;
    /**
     * Boxed Long values, null until set; the class does not fix their unit.
     */
    private Long createTime;
    private Long updateTime;
    /**
     * Set separately from realName and idNumber; nothing here derives the masked text from the raw
     * text.
     */
    private String maskRealName;
    private String maskIdNumber;
    private Long birthday;
    private String sex;
    /**
     * Integer may be null, while adult below is a primitive that defaults to false, so an unset
     * record reads as not adult rather than unknown.
     */
    private Integer age;
    private boolean adult;
    private String phone;
    /**
     * 实名信息加密秘钥
     */
    private String encryAesKey;

    /**
     * Leaves out encryAesKey but includes the raw realName and idNumber along with their masked
     * forms.
     */
    @Override
    public String toString() {
        return "RealNameDTO{" +
                "userId='" + userId + '\'' +
                ", realName='" + realName + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", maskRealName='" + maskRealName + '\'' +
                ", maskIdNumber='" + maskIdNumber + '\'' +
                ", birthday=" + birthday +
                ", sex='" + sex + '\'' +
                ", age=" + age +
                ", adult=" + adult +
                ", phone='" + phone + '\'' +
                '}';
    }

    public Integer getAge() {
        return age;
    }

    public Long getBirthday() {
        return birthday;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getEncryAesKey() {
        return encryAesKey;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getMaskIdNumber() {
        return maskIdNumber;
    }

    public String getMaskRealName() {
        return maskRealName;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealName() {
        return realName;
    }

    public String getSex() {
        return sex;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Named isAdult, following the boolean getter convention, so bean tools expose the property as
     * adult.
     */
    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setEncryAesKey(String encryAesKey) {
        this.encryAesKey = encryAesKey;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setMaskIdNumber(String maskIdNumber) {
        this.maskIdNumber = maskIdNumber;
    }

    public void setMaskRealName(String maskRealName) {
        this.maskRealName = maskRealName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
