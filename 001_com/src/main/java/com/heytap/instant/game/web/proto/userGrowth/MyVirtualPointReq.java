/*
 * Request for a user's virtual-point summary, made of a token and a virtual point type.
 */
package com.heytap.instant.game.web.proto.userGrowth;

import io.protostuff.Tag;

/**
 * 获取我的虚拟积分信息请求
 *
 */
public class MyVirtualPointReq {
  /**
   * 用户token
   */
  @Tag(1)
  private String token;

  /**
   * 虚拟积分类型
   */
  @Tag(2)
  private Integer virtualPointType;

  @Override
  public String toString() {
    return "MyVirtualPointReq{" +
        "token='" + token + '\'' +
        ", virtualPointType=" + virtualPointType +
        '}';
  }

  public String getToken() {
    return token;
  }

  /**
   * Boxed, so null means no type was specified; this class does not check it against any set of
   * types.
   */
  public Integer getVirtualPointType() {
    return virtualPointType;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setVirtualPointType(Integer virtualPointType) {
    this.virtualPointType = virtualPointType;
  }
}
