/*
 * Lists the possible outcomes of a game dispatch: success, too-frequent launch requests, and the
 * user declining to run.
 */
package com.nearme.instant.game.dispatch;

public enum GameDispatchResponder {

  /**
   * 正常
   */
  RES_SUCCESS,

  /**
   * 频繁拉起
   */
  RES_FREQUENTLY_REQUEST,

  /**
   * 用户拒绝运行
   */
  RES_USER_DENIED,

}
