/*
 * Holds a user's VIP status as five plain String fields set and read through accessors, with no
 * parsing or checks.
 */
package com.heytap.cdo.jits.open.domain.auth;

/**
 *
 * VIP用户信息对象
 *
 */

public class VipUserInfoDTO {

    /**
     * The flags are Strings, not booleans, and the class fixes no format for them or for
     * expireTime, so callers must compare and parse them by the convention of whatever fills them.
     */
    private String isVip;// 是否为VIP
    private String isExpire; // 是否过期
    private String vipCode;//vip标识
    private String vipName;//VIP名称
    private String expireTime;//vip过期时间

    /**
     * Prints all five fields, each quoted, so an unset field appears as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "VipUserInfoDTO{" +
                "isVip='" + isVip + '\'' +
                ", isExpire='" + isExpire + '\'' +
                ", vipCode='" + vipCode + '\'' +
                ", vipName='" + vipName + '\'' +
                ", expireTime='" + expireTime + '\'' +
                '}';
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getIsExpire() {
        return isExpire;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getVipCode() {
        return vipCode;
    }

    public String getVipName() {
        return vipName;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setIsExpire(String isExpire) {
        this.isExpire = isExpire;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setVipCode(String vipCode) {
        this.vipCode = vipCode;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }
}
