/*
 * Holds a developer's id, company name, user name and avatar address as plain fields with getters
 * and setters. Unlike the protostuff messages beside it, it carries no @Tag annotations.
 */
package com.heytap.cdo.instant.jits.domain.dto.experiencepkg.developer;

/**
 * 开发者用户信息
 **/
public class UserInfoDto {
    /**
     * 开发者id
     */
    private Integer devId;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 用户名称
     */
    private String userName;

    /**
     * 头像地址
     */
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * devId is an Integer and is null until set; unboxing a null devId throws
     * NullPointerException.
     */
    public Integer getDevId() {
        return devId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDevId(Integer devId) {
        this.devId = devId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
