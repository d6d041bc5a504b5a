/*
 * Describes one message shown in the message box: a Long id, an Integer location, the module it
 * belongs to, and a DisplayTouchDto for its tap behaviour. Each field's protostuff @Tag is its
 * wire number, so tags must not be reused or renumbered.
 */
package com.heytap.instant.game.web.proto.message;

import com.heytap.game.instant.platform.proto.response.DisplayTouchDto;

import io.protostuff.Tag;

/**
 * 游戏盒子消息盒消息信息
 */
public class BoxMsgDisplay {
  // 消息id
  @Tag(1)
  private Long msgId;

  // 消息类型
  @Tag(2)
  private Integer location;

  // 消息模块标识
  @Tag(3)
  private Integer msgModule;

  // 点击行为
  @Tag(4)
  private DisplayTouchDto displayTouchDto;

  /**
   * The displayTouchDto part of the output comes from DisplayTouchDto's own toString.
   */
  @Override
  public String toString() {
    return "BoxMsgDisplay{"
        + "msgId=" + msgId
        + ", location=" + location
        + ", msgModule=" + msgModule
        + ", displayTouchDto=" + displayTouchDto
        + '}';
  }

  public DisplayTouchDto getDisplayTouchDto() {
    return displayTouchDto;
  }

  public Integer getLocation() {
    return location;
  }

  public Long getMsgId() {
    return msgId;
  }

  public Integer getMsgModule() {
    return msgModule;
  }

  /**
   * Stores the caller's object reference as is, so later changes to that object show up here.
   */
  public void setDisplayTouchDto(DisplayTouchDto displayTouchDto) {
    this.displayTouchDto = displayTouchDto;
  }

  public void setLocation(Integer location) {
    this.location = location;
  }

  public void setMsgId(Long msgId) {
    this.msgId = msgId;
  }

  public void setMsgModule(Integer msgModule) {
    this.msgModule = msgModule;
  }
}
