/*
 * Protostuff-serialized record of one shipping address for a user: the user id, address text, real
 * name, phone number and creation time. AdressInfoResp returns a list of these records.
 */
package com.heytap.instant.game.web.proto.user;

import io.protostuff.Tag;

import java.util.Date;

/**
 * Protostuff matches fields by their tag numbers 1 to 5, not by name or order, so renaming a field
 * is harmless on the wire but renumbering a tag is not.
 */
public class AdressInfoDto {

  /**
   * 用户id
   */
  @Tag(1)
  private String userId;

  /**
   * 地址
   */
  @Tag(2)
  private String address;

  /**
   * 真实姓名
   */
  @Tag(3)
  private String realName;

  /**
   * 用户手机号
   */
  @Tag(4)
  private String phoneNumber;

  /**
   * 创建时间
   */
  @Tag(5)
  private Date createTime;

  @Override
  public String toString() {
    // Unset fields print as the text null; strings are wrapped in single quotes and the date uses
    // Date.toString.
    return "AdressInfoResp{" +
        "userId='" + userId + '\'' +
        ", address='" + address + '\'' +
        ", realName='" + realName + '\'' +
        ", phoneNumber='" + phoneNumber + '\'' +
        ", createTime=" + createTime +
        '}';
  }

  public String getAddress() {
    return address;
  }

  public Date getCreateTime() {
    return createTime;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public String getRealName() {
    return realName;
  }

  public String getUserId() {
    return userId;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setCreateTime(Date createTime) {
    this.createTime = createTime;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public void setRealName(String realName) {
    this.realName = realName;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
