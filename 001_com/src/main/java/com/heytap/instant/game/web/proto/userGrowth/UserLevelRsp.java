/*
 * User level details: the current level name and growth value, the next level and the growth still
 * needed to reach it, plus a nickname for the level. Every field is a String or a boxed Long, so
 * any of them can be null when the server leaves it unset.
 */
package com.heytap.instant.game.web.proto.userGrowth;

import io.protostuff.Tag;

/**
 * 用户等级信息响应
 */
public class UserLevelRsp {
  /**
   * 用户等级
   */
  @Tag(1)
  private String levelName;

  /**
   * 用户成长值
   */
  @Tag(2)
  private Long userGrowth;

  /**
   * 下一级等级
   */
  @Tag(3)
  private String nextLevel;

  /**
   * 距离下一级所需成长值
   */
  @Tag(4)
  private Long nextLevelNeedGrowth;
  /**
   * 用户昵称
   */
  @Tag(5)
  private String levelNickName;

  @Override
  public String toString() {
    // Strings are quoted and numbers are not; unset fields appear as null.
    return "UserLevelRsp{" +
        "levelName='" + levelName + '\'' +
        ", userGrowth=" + userGrowth +
        ", nextLevel='" + nextLevel + '\'' +
        ", nextLevelNeedGrowth=" + nextLevelNeedGrowth +
        ", levelNickName='" + levelNickName + '\'' +
        '}';
  }

  public String getLevelName() {
    return levelName;
  }

  public String getLevelNickName() {
    return levelNickName;
  }

  public String getNextLevel() {
    return nextLevel;
  }

  /**
   * Stored as sent; it is not derived from userGrowth here, so the two values are only as
   * consistent as the sender makes them.
   */
  public Long getNextLevelNeedGrowth() {
    return nextLevelNeedGrowth;
  }

  /**
   * Boxed Long, so callers must check for null before unboxing it into arithmetic.
   */
  public Long getUserGrowth() {
    return userGrowth;
  }

  public void setLevelName(String levelName) {
    this.levelName = levelName;
  }

  public void setLevelNickName(String levelNickName) {
    this.levelNickName = levelNickName;
  }

  public void setNextLevel(String nextLevel) {
    this.nextLevel = nextLevel;
  }

  public void setNextLevelNeedGrowth(Long nextLevelNeedGrowth) {
    this.nextLevelNeedGrowth = nextLevelNeedGrowth;
  }

  public void setUserGrowth(Long userGrowth) {
    this.userGrowth = userGrowth;
  }
}
