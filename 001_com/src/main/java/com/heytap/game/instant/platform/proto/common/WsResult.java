/*
 * Generic result envelope with a success flag, a string code, a message and a data payload, built
 * through static factories. The one-argument success and fail factories and fail() take the code
 * from WsResultCode (SUCCESS or SYS_ERROR) and leave the message null. The three-argument
 * factories take the code and message from the caller.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WsResult<T> implements Serializable {

  @Tag(1)
  private boolean success;

  @Tag(2)
  private String code;

  @Tag(3)
  private String message;

  @Tag(4)
  private T data;

  /**
   * Returns a failure whose code is SYS_ERROR and which has no message or data.
   */
  public static WsResult fail() {
    WsResult wsResult = new WsResult();
    wsResult.setSuccess(false);
    wsResult.setCode(WsResultCode.SYS_ERROR.getCode());
    wsResult.setData(null);
    return wsResult;
  }

  /**
   * Stores the caller's code and message as given, with success set to false.
   */
  public static  <T> WsResult fail(T data, String code, String message) {
    WsResult<T> wsResult = new WsResult<>();
    wsResult.setSuccess(false);
    wsResult.setData(data);
    wsResult.setCode(code);
    wsResult.setMessage(message);
    return wsResult;
  }

  /**
   * Like fail(), but carries data; the message stays null.
   */
  public static  <T> WsResult fail(T data) {
    WsResult<T> wsResult = new WsResult<>();
    wsResult.setSuccess(false);
    wsResult.setCode(WsResultCode.SYS_ERROR.getCode());
    wsResult.setData(data);
    return wsResult;
  }

  /**
   * success is true whatever code is passed; the code is not checked against WsResultCode.
   */
  public static  <T> WsResult success(T data, String code, String message) {
    WsResult<T> wsResult = new WsResult<>();
    wsResult.setSuccess(true);
    wsResult.setCode(code);
    wsResult.setMessage(message);
    wsResult.setData(data);
    return wsResult;
  }

  /**
   * The code is SUCCESS and the message stays null.
   */
  public static  <T> WsResult success(T data) {
    WsResult<T> wsResult = new WsResult<>();
    wsResult.setCode(WsResultCode.SUCCESS.getCode());
    wsResult.setSuccess(true);
    wsResult.setData(data);
    return wsResult;
  }


    @Override
    public String toString() {
        return "WsResult{" +
                "success=" + success +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
