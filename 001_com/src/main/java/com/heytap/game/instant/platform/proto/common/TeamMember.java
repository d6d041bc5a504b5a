/*
 * Represents one team slot: a player uid and whether that player is a robot.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TeamMember {

  @Tag(1)
  private String uid;


  /**
   * With Lombok, a boolean field named isRobot gets the accessors isRobot() and setRobot(), not
   * getIsRobot().
   */
  @Tag(2)
  private boolean isRobot = false;

  @Override
  public String toString() {
    return "TeamMember{" +
      "uid='" + uid + '\'' +
      ", isRobot=" + isRobot +
      '}';
  }
}
