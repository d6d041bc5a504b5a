/*
 * One entry in a user's growth history: how much growth value changed, why, and when.
 */
package com.heytap.instant.game.web.proto.userGrowth;

import io.protostuff.Tag;

import java.util.Date;

/**
 * 我的成长明细信息
 */
public class MyGrowthDetailRsp {

  /**
   * 变更成长值
   */
  @Tag(1)
  private Integer changeValue;
  /**
   * 变更原因
   */
  @Tag(2)
  private String changeDesc;
  /**
   * 变更日期
   */
  @Tag(3)
  private Date changeTime;

  @Override
  public String toString() {
    // Unset fields print as null, and the description is quoted.
    return "MyGrowthDetailRsp{" +
        ", changeValue=" + changeValue +
        ", changeDesc='" + changeDesc + '\'' +
        ", changeTime=" + changeTime +
        '}';
  }

  public String getChangeDesc() {
    return changeDesc;
  }

  public Date getChangeTime() {
    return changeTime;
  }

  /**
   * The change amount is a boxed Integer, so null means no amount was recorded, which is distinct
   * from 0.
   */
  public Integer getChangeValue() {
    return changeValue;
  }

  public void setChangeDesc(String changeDesc) {
    this.changeDesc = changeDesc;
  }

  public void setChangeTime(Date changeTime) {
    this.changeTime = changeTime;
  }

  public void setChangeValue(Integer changeValue) {
    this.changeValue = changeValue;
  }
}
