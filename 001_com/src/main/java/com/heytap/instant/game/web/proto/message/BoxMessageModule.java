/*
 * Carries one module of a message box: an Integer module id, its name, one page of messages of a
 * caller-chosen type T, and an end flag. Each protostuff @Tag number is the field's number on the
 * wire, so tags must stay unique and unchanged.
 */
package com.heytap.instant.game.web.proto.message;

import io.protostuff.Tag;

import java.util.List;

/**
 * 消息盒-消息模块封装
 */
public class BoxMessageModule<T> {
  // 消息模块标识
  @Tag(1)
  private Integer module;

  // 模块名称
  @Tag(2)
  private String moduleName;

  // 消息集合
  @Tag(3)
  private List<T> msgList;

  //是否最后一页
  @Tag(4)
  private Boolean end;

  /**
   * Prints every field, and each entry of msgList is rendered through that element's own toString.
   */
  @Override
  public String toString() {
    return "BoxMessageModule{"
        + "module=" + module
        + ", moduleName='" + moduleName + '\''
        + ", msgList=" + msgList
        + ", end=" + end
        + '}';
  }

  public Boolean getEnd() {
    return end;
  }

  public Integer getModule() {
    return module;
  }

  public String getModuleName() {
    return moduleName;
  }

  /**
   * Hands back the stored list itself rather than a copy, so changes made by the caller alter this
   * object.
   */
  public List<T> getMsgList() {
    return msgList;
  }

  public void setEnd(Boolean end) {
    this.end = end;
  }

  public void setModule(Integer module) {
    this.module = module;
  }

  public void setModuleName(String moduleName) {
    this.moduleName = moduleName;
  }

  public void setMsgList(List<T> msgList) {
    this.msgList = msgList;
  }
}
