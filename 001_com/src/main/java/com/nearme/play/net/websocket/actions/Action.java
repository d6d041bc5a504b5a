/*
 * Single-method callback that takes one value and returns nothing; ActionUtils calls it
 * null-safely.
 */
package com.nearme.play.net.websocket.actions;

/**
 * action
 */

public interface Action<T>{
    void invoke(T t);
}
