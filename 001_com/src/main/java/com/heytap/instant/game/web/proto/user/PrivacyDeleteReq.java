/*
 * Request to destroy a user's privacy data, identified by the user token and the openId of the
 * third-party app.
 */
package com.heytap.instant.game.web.proto.user;

import io.protostuff.Tag;

/**
 * 销毁隐私数据请求对象
 */
public class PrivacyDeleteReq {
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
    // Both values are printed in quotes; an unset one shows as null.
    return "PrivacyReq{" +
            "token='" + token + '\'' +
            ", openId='" + openId + '\'' +
            '}';
  }
}
