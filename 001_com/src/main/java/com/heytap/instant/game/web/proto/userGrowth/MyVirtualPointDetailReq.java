/*
 * Paged request for a user's virtual-point history, filtered by a virtual point type; all three
 * numeric fields are boxed and may be null.
 */
package com.heytap.instant.game.web.proto.userGrowth;

import io.protostuff.Tag;

/**
 * 获取我的虚拟积分信息明细
 */
public class MyVirtualPointDetailReq {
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

  /**
   * 页码
   */
  @Tag(3)
  private Integer pageNum;

  /**
   * 页面大小
   */
  @Tag(4)
  private Integer pageSize;

  @Override
  public String toString() {
    return "MyVirtualPointDetailReq{" +
        "token='" + token + '\'' +
        ", virtualPointType=" + virtualPointType +
        ", pageNum=" + pageNum +
        ", pageSize=" + pageSize +
        '}';
  }

  /**
   * Nothing here defaults or bounds the page number or size; null, zero and negative values pass
   * through as sent.
   */
  public Integer getPageNum() {
    return pageNum;
  }

  public Integer getPageSize() {
    return pageSize;
  }

  public String getToken() {
    return token;
  }

  /**
   * The point type is an Integer code whose values are not defined in this class; the same field
   * appears in MyVirtualPointReq.
   */
  public Integer getVirtualPointType() {
    return virtualPointType;
  }

  public void setPageNum(Integer pageNum) {
    this.pageNum = pageNum;
  }

  public void setPageSize(Integer pageSize) {
    this.pageSize = pageSize;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setVirtualPointType(Integer virtualPointType) {
    this.virtualPointType = virtualPointType;
  }
}
