package com.heytap.msp.sdk.common.statics;

import java.util.ArrayList;
import java.util.List;

/**
 * Success and failure counts of one call, and how many calls fell in each cost bucket (one slot per
 * threshold of the cost config named by costVer, and one above the last).
 */
public class CostBean {
  private long sucCnt;
  private long failCnt;
  private List<Long> cost = new ArrayList<>();
  private int costVer;

  public long getSucCnt() {
    return sucCnt;
  }

  public void setSucCnt(long sucCnt) {
    this.sucCnt = sucCnt;
  }

  public long getFailCnt() {
    return failCnt;
  }

  public void setFailCnt(long failCnt) {
    this.failCnt = failCnt;
  }

  public List<Long> getCost() {
    return cost;
  }

  public void setCostVer(int costVer) {
    this.costVer = costVer;
  }
}
