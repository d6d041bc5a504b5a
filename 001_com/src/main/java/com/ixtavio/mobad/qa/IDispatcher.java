/*
 * Interface through which ad events reach a receiver as a function name plus a data string.
 */
package com.ixtavio.mobad.qa;

public interface IDispatcher {
    // 消息通知
    void notice(String funcName, String data);
}
