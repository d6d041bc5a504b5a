/*
 * One virtual-point ledger entry: the change type, amount, description and time, plus month-level
 * data (a month label, a month number, and that month's total increase and decrease) and a
 * currency code. The month totals repeat on every entry for the same month, so a list of these can
 * be grouped by month with no second lookup.
 */
package com.heytap.instant.game.web.proto.userGrowth;

import io.protostuff.Tag;

/**
 * 我的虚拟积分记录
 *
 */
public class MyVirtualPointDetailDto {

  /**
   * 变更类型
   */
  @Tag(1)
  private Integer changeType;
  /**
   * 变更数量
   */
  @Tag(2)
  private Integer changeValue;
  /**
   * 变更原因描述
   */
  @Tag(3)
  private String changeDesc;
  /**
   * 变更时间
   */
  @Tag(4)
  private Long changeTime;
  /**
   * 变更月份
   */
  @Tag(5)
  private String changeMonth;

  /**
   * 变更月份
   */
  @Tag(6)
  private Integer month;

  /**
   * 该变更月的增加总额
   */
  @Tag(7)
  private Long increaseAmt;

  /**
   * 该变更月的减少总额
   */
  @Tag(8)
  private Long decreaseAmt;

  /**
   * 币种类型
   */
  @Tag(9)
  private String currency;
  @Override
  public String toString() {
    // Prints all nine fields; the string fields are quoted and unset fields show as null.
    return "MyVirtualPointDetailDto{" +
        "changeType=" + changeType +
        ", changeValue=" + changeValue +
        ", changeDesc='" + changeDesc + '\'' +
        ", changeTime=" + changeTime +
        ", changeMonth='" + changeMonth + '\'' +
        ", month=" + month +
        ", increaseAmt=" + increaseAmt +
        ", decreaseAmt=" + decreaseAmt +
        ", currency='" + currency + '\'' +
        '}';
  }

  public String getChangeDesc() {
    return changeDesc;
  }

  /**
   * changeMonth is a string label while month is an Integer; each is set separately, and nothing
   * here keeps the two consistent with each other or with changeTime.
   */
  public String getChangeMonth() {
    return changeMonth;
  }

  /**
   * The time is a Long rather than a Date, unlike the other DTOs here; this class gives it no
   * unit.
   */
  public Long getChangeTime() {
    return changeTime;
  }

  public Integer getChangeType() {
    return changeType;
  }

  public Integer getChangeValue() {
    return changeValue;
  }

  public String getCurrency() {
    return currency;
  }

  /**
   * The monthly totals are Long while the single changeValue is Integer, so a month's sum can grow
   * past the int range without overflowing.
   */
  public Long getDecreaseAmt() {
    return decreaseAmt;
  }

  public Long getIncreaseAmt() {
    return increaseAmt;
  }

  public Integer getMonth() {
    return month;
  }

  public void setChangeDesc(String changeDesc) {
    this.changeDesc = changeDesc;
  }

  public void setChangeMonth(String changeMonth) {
    this.changeMonth = changeMonth;
  }

  public void setChangeTime(Long changeTime) {
    this.changeTime = changeTime;
  }

  public void setChangeType(Integer changeType) {
    this.changeType = changeType;
  }

  public void setChangeValue(Integer changeValue) {
    this.changeValue = changeValue;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setDecreaseAmt(Long decreaseAmt) {
    this.decreaseAmt = decreaseAmt;
  }

  public void setIncreaseAmt(Long increaseAmt) {
    this.increaseAmt = increaseAmt;
  }

  public void setMonth(Integer month) {
    this.month = month;
  }
}
