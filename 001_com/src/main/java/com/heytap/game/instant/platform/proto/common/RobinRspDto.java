/*
 * Holds a response envelope made of an opCode and a raw byte payload.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.util.Arrays;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RobinRspDto {
  /**
   * 消息类型
   */
  @Tag(1)
  private Integer opCode;


  @Tag(2)
  private byte[] data;

  /**
   * Arrays.toString prints the payload as a bracketed list of signed byte values, or null when
   * data is unset.
   */
  @Override
  public String toString() {
    return "RobinRspDto{" +
      "opCode=" + opCode +
      ", data=" + Arrays.toString(data) +
      '}';
  }
}
