/*
 * Holds a profile and session snapshot of one user: identity (uid, id, token), profile fields such
 * as nickname, age, avatar and sign, status and match fields, and a phone number. Protostuff
 * serializes each field under its @Tag number, and the class also implements Serializable for Java
 * serialization. Most values are strings, including status, rate and birthday; age is a boxed
 * Integer and isRobot a primitive boolean that defaults to false.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserInfoDtoP implements Serializable {
  /**
   * 用户信息
   */
  @Tag(1)
  private String uid;

  /**
   * 用户的id
   */
  @Tag(2)
  private String id;

  /**
   * 用户登录信息
   */
  @Tag(3)
  private String token;

  /**
   * 昵称
   */
  @Tag(4)
  private String nickName;
  /**
   * 性别
   */
  @Tag(5)
  private String sex;
  /**
   * 年龄
   */
  @Tag(6)
  private Integer age;
  /**
   * 头像URL
   */
  @Tag(7)
  private String avatar;
  /**
   * 生日
   */
  @Tag(8)
  private String birthday;
  /**
   * 位置
   */
  @Tag(9)
  private String location;
  /**
   * 状态 0 离线 1 在线 2 空闲 3 对局中
   */
  @Tag(10)
  private String status;

  /**
   * 状态配置, middle.proto$UserStatusCfg
   */
  @Tag(11)
  private String statusCfg;

  /**
   * 综合评分
   */
  @Tag(12)
  private String rate;

  /**
   * 是否机器人 false 不是 true 是
   */
  @Tag(13)
  private boolean isRobot;

  /**
   * 游戏内的玩家标识
   */
  @Tag(14)
  private String gamePlayerId;

  /**
   * 游戏邀请的状态
   */
  @Tag(15)
  private String inviteStatus;

  /**
   * 会话信息
   */
  @Tag(16)
  private String sessionInfo;

  /**
   * 匹配等待id 进入
   */
  @Tag(17)
  private String matchId;

  /**
   * 星座
   */
  @Tag(18)
  private String constellation;

  /**
   * 签名
   */
  @Tag(19)
  private String sign;

  /**
   * 手机号
   */
  @Tag(20)
  private String phoneNum;

  /**
   * Lombok gives a boolean named isRobot the accessors isRobot() and setRobot(). These two methods
   * add getIsRobot and setIsRobot beside them, and both read and write the same field.
   */
  public boolean getIsRobot() {
    return isRobot;
  }

  public void setIsRobot(boolean isRobot) {
    this.isRobot = isRobot;
  }

  /**
   * The output includes token and phoneNum verbatim, so logging this object writes both of them
   * out.
   */
  @Override
  public String toString() {
    return "UserInfoDtoP{" +
      "uid='" + uid + '\'' +
      ", token='" + token + '\'' +
      ", nickName='" + nickName + '\'' +
      ", sex='" + sex + '\'' +
      ", age=" + age +
      ", avatar='" + avatar + '\'' +
      ", birthday='" + birthday + '\'' +
      ", location='" + location + '\'' +
      ", status='" + status + '\'' +
      ", statusCfg='" + statusCfg + '\'' +
      ", rate='" + rate + '\'' +
      ", isRobot=" + isRobot +
      ", gamePlayerId='" + gamePlayerId + '\'' +
      ", inviteStatus='" + inviteStatus + '\'' +
      ", sessionInfo='" + sessionInfo + '\'' +
      ", matchId='" + matchId + '\'' +
      ", constellation='" + constellation + '\'' +
      ", sign='" + sign + '\'' +
      ", phoneNum='" + phoneNum + '\'' +
      '}';
  }
}
