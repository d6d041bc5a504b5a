/*
 * Response returning a stored privacy authorization as its mode type and agreement version, the
 * same pair that PrivacyReq sends.
 */
package com.heytap.instant.game.web.proto.user;

import io.protostuff.Tag;

public class PrivacyResp {

  /**
   * 授权类型
   */
  @Tag(1)
  private Integer modeType;

  /**
   * 隐私协议版本
   */
  @Tag(2)
  private String versionId;

  /**
   * This is boxed, so a missing mode comes back as null instead of 0.
   */
  public Integer getModeType() {
    return modeType;
  }

  public String getVersionId() {
    return versionId;
  }

  public void setModeType(Integer modeType) {
    this.modeType = modeType;
  }

  public void setVersionId(String versionId) {
    this.versionId = versionId;
  }

  @Override
  public String toString() {
    return "PrivacyResp{" +
            "modeType=" + modeType +
            ", versionId='" + versionId + '\'' +
            '}';
  }
}
