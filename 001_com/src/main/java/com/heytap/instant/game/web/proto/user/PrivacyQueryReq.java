/*
 * Request to query a user's saved privacy authorization, keyed by the user token and the
 * third-party app's openId.
 */
package com.heytap.instant.game.web.proto.user;

import io.protostuff.Tag;

/**
 * 查询隐私授权数据请求对象
 */
public class PrivacyQueryReq {
  /**
   * 用户token
   */
  @Tag(1)
  private String token;

  /**
   * 三方应用开发者在当前应用的openId
   */
  @Tag(2)
  private String openId;

  public String getOpenId() {
    return openId;
  }

  public String getToken() {
    return token;
  }

  public void setOpenId(String openId) {
    this.openId = openId;
  }

  public void setToken(String token) {
    this.token = token;
  }

  @Override
  public String toString() {
    // Both fields are quoted in the output, and an unset one prints as null.
    return "PrivacyQueryReq{" +
            "token='" + token + '\'' +
            ", openId='" + openId + '\'' +
            '}';
  }
}
