/*
 * Paged request for a user's growth history: a token plus page number and page size.
 */
package com.heytap.instant.game.web.proto.userGrowth;

import io.protostuff.Tag;

/**
 * 获取我的成长明细信息请求
 */
public class MyGrowthDetailReq {
  /**
   * 用户token
   */
  @Tag(1)
  private String token;

  /**
   * 页码
   */
  @Tag(2)
  private Integer pageNo;

  /**
   * 页面大小
   */
  @Tag(3)
  private Integer pageSize;

  @Override
  public String toString() {
    return "MyGrowthDetailReq{" +
        "token='" + token + '\'' +
        ", pageNum=" + pageNo +
        ", pageSize=" + pageSize +
        '}';
  }

  /**
   * Boxed, so null means no page number was sent; nothing here applies a default or range check,
   * and a zero or negative value passes through unchanged.
   */
  public Integer getPageNo() {
    return pageNo;
  }

  /**
   * Like the page number, a null, zero or very large size passes through unchecked.
   */
  public Integer getPageSize() {
    return pageSize;
  }

  public String getToken() {
    return token;
  }

  public void setPageNo(Integer pageNo) {
    this.pageNo = pageNo;
  }

  public void setPageSize(Integer pageSize) {
    this.pageSize = pageSize;
  }

  public void setToken(String token) {
    this.token = token;
  }
}
