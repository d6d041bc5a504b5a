/*
 * Summary of a user's virtual points: the total, the currency type, a message, the amount about to
 * expire with the next expiry date, and the amount due to expire next month. MyVirtualPointReq
 * asks for it, and MyVirtualPointDetailDto lists the entries behind it.
 */
package com.heytap.instant.game.web.proto.userGrowth;

import io.protostuff.Tag;

import java.util.Date;

/**
 * 我的虚拟积分信息
 *
 */
public class MyVirtualPointDto {

  /**
   * 虚拟积分总数
   */
  @Tag(1)
  private Long totalAmount;
  /**
   * 货币类型
   */
  @Tag(2)
  private String currency;
  /**
   * 提示信息
   */
  @Tag(3)
  private String message;
  /**
   * 即将过期的积分数
   */
  @Tag(4)
  private Integer expireAmount;
  /**
   *最近一次失效日期
   */
  @Tag(5)
  private Date expireDate;

  /**
   * 下月失效额
   */
  @Tag(6)
  private Integer nextMonthExpireAmount;

  /**
   * Numeric and date fields print unquoted, strings quoted, and unset values as null.
   */
  @Override
  public String toString() {
    return "MyVirtualPointDto{" +
        "totalAmount=" + totalAmount +
        ", currency='" + currency + '\'' +
        ", message='" + message + '\'' +
        ", expireAmount=" + expireAmount +
        ", expireDate=" + expireDate +
        ", nextMonthExpireAmount=" + nextMonthExpireAmount +
        '}';
  }

  public String getCurrency() {
    return currency;
  }

  /**
   * The expiring amounts are Integer while totalAmount is Long; a total above the int range still
   * fits, but an expiring amount must stay below it.
   */
  public Integer getExpireAmount() {
    return expireAmount;
  }

  /**
   * Held as a Date, whereas detail entries carry their times as a Long.
   */
  public Date getExpireDate() {
    return expireDate;
  }

  public String getMessage() {
    return message;
  }

  public Integer getNextMonthExpireAmount() {
    return nextMonthExpireAmount;
  }

  /**
   * Boxed Long, so null means no total was filled in, which is distinct from 0.
   */
  public Long getTotalAmount() {
    return totalAmount;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setExpireAmount(Integer expireAmount) {
    this.expireAmount = expireAmount;
  }

  public void setExpireDate(Date expireDate) {
    this.expireDate = expireDate;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setNextMonthExpireAmount(Integer nextMonthExpireAmount) {
    this.nextMonthExpireAmount = nextMonthExpireAmount;
  }

  public void setTotalAmount(Long totalAmount) {
    this.totalAmount = totalAmount;
  }
}
