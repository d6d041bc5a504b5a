/*
 * Serialized record of whether a user has already exchanged activity value for mini coins, and
 * when the exchange happened.
 */
package com.heytap.instant.game.web.proto.userGrowth;

import io.protostuff.Tag;

import java.util.Date;

/**
 * 活跃值兑换迷你币时间及兑换标志位
 */
public class IntegralSwitchRecordDto {
  /**
   * 兑换时间
   */
  @Tag(1)
  private Date createTime;

  /**
   * 是否兑换过
   */
  @Tag(2)
  private boolean hasSwitch;

  @Override
  public String toString() {
    return "IntegralSwitchRecordDto{" +
        "createTime=" + createTime +
        ", hasSwitch=" + hasSwitch +
        '}';
  }

  public Date getCreateTime() {
    return createTime;
  }

  /**
   * Reads the same field as isHasSwitch.
   */
  public boolean hasSwitch() {
    return hasSwitch;
  }

  /**
   * This is the JavaBean-style getter for the hasSwitch property; bean-based tools look for this
   * name. It is false when the field is never set.
   */
  public boolean isHasSwitch() {
    return hasSwitch;
  }

  public void setCreateTime(Date createTime) {
    this.createTime = createTime;
  }

  public void setHasSwitch(boolean hasSwitch) {
    this.hasSwitch = hasSwitch;
  }
}
