/*
 * Response with a user's id, real name and the account used for red packet withdrawals, all held
 * as strings under protostuff tags 1 to 3.
 */
package com.heytap.instant.game.web.proto.user;

import io.protostuff.Tag;

/**
 * 用户支付宝相关信息
 */
public class AliPayInfoResp {

  /**
   * 用户id
   */
  @Tag(1)
  private String userId;

  /**
   * 用户真实姓名
   */
  @Tag(2)
  private String userRealName;

  /**
   * 红包提现账号
   */
  @Tag(3)
  private String redPacketAccount;

  @Override
  public String toString() {
    // Builds a single-line dump of all three fields, each quoted; unset fields appear as null.
    return "AliPayInfoDto{" +
            "userId='" + userId + '\'' +
            ", userRealName='" + userRealName + '\'' +
            ", redPacketAccount='" + redPacketAccount + '\'' +
            '}';
  }

  /**
   * Returns the withdrawal account string exactly as stored; this class neither checks nor formats
   * it.
   */
  public String getRedPacketAccount() {
    return redPacketAccount;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserRealName() {
    return userRealName;
  }

  public void setRedPacketAccount(String redPacketAccount) {
    this.redPacketAccount = redPacketAccount;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setUserRealName(String userRealName) {
    this.userRealName = userRealName;
  }
}
