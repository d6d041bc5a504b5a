/*
 * Holds one player's record for a single game: the game's info, battle count, win, draw and loss
 * counts, last battle time and package name, each serialized under its @Tag number.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RecentGame {

  /**
   * 游戏基本信息
   */
  @Tag(1)
  private GameInfoDtoP game;

  /**
   * 对战数
   */
  @Tag(2)
  private Integer count;

  /**
   * 胜利数
   */
  @Tag(3)
  private Integer winCount;
  /**
   * 平局数
   */
  @Tag(4)
  private Integer drawCount;
  /**
   * 失败数
   */
  @Tag(5)
  private Integer loseCount;

  /**
   * 上一次对战时间
   */
  @Tag(6)
  private Long lastBattleTime;


  @Tag(7)
  private String pkgName;

  /**
   * The counts are boxed, so an unset count prints as null rather than 0.
   */
  @Override
  public String toString() {
    return "RecentGame{" +
      "game=" + game +
      ", count=" + count +
      ", winCount=" + winCount +
      ", drawCount=" + drawCount +
      ", loseCount=" + loseCount +
      ", lastBattleTime='" + lastBattleTime + '\'' +
      '}';
  }
}
