/*
 * Request made of a login token and an integer retrieval type under protostuff tags 1 and 2; it
 * has the same shape as AdressInfoReq.
 */
package com.heytap.instant.game.web.proto.user;

import io.protostuff.Tag;

public class AliPayInfoReq {
  /**
   * 用户登录的token
   */
  @Tag(1)
  private String token;

  /**
   * 获取方式
   */
  @Tag(2)
  private int type;

  @Override
  public String toString() {
    return "AliPayInfoReq{" +
          "token='" + token + '\'' +
          ", type=" + type +
          '}';
  }

  public String getToken() {
    return token;
  }

  /**
   * This is a primitive int, so an unset type arrives as 0.
   */
  public int getType() {
    return type;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setType(int type) {
    this.type = type;
  }
}
