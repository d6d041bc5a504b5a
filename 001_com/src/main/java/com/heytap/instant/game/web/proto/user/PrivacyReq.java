/*
 * Request to save a privacy authorization: the user token, the third-party openId, the privacy
 * agreement version and the authorization mode. PrivacyQueryReq and PrivacyDeleteReq carry the
 * same first two fields for reading and removing that record.
 */
package com.heytap.instant.game.web.proto.user;

import io.protostuff.Tag;

/**
 * 保存隐私授权数据请求对象
 */
public class PrivacyReq {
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

  /**
   * 隐私协议版本
   */
  @Tag(3)
  private String versionId;

  /**
   * 授权类型
   */
  @Tag(4)
  private Integer modeType;

  /**
   * modeType is a boxed Integer, so null means no mode was given rather than mode 0.
   */
  public Integer getModeType() {
    return modeType;
  }

  public String getOpenId() {
    return openId;
  }

  public String getToken() {
    return token;
  }

  /**
   * The agreement version is a free-form string, and this class does not validate it.
   */
  public String getVersionId() {
    return versionId;
  }

  public void setModeType(Integer modeType) {
    this.modeType = modeType;
  }

  public void setOpenId(String openId) {
    this.openId = openId;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setVersionId(String versionId) {
    this.versionId = versionId;
  }

  @Override
  public String toString() {
    return "PrivacyReq{" +
            "token='" + token + '\'' +
            ", openId='" + openId + '\'' +
            ", versionId='" + versionId + '\'' +
            ", modeType=" + modeType +
            '}';
  }
}
