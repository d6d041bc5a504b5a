/*
 * Request that asks for a user's shipping addresses: a login token plus an integer retrieval type,
 * both carried under protostuff tags 1 and 2.
 */
package com.heytap.instant.game.web.proto.user;

import io.protostuff.Tag;

/**
 * 获取用户收货地址请求
 */
public class AdressInfoReq {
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
   * This is a primitive int, so a request that never sets type sends 0.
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
