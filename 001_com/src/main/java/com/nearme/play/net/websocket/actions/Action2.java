/*
 * Callback that takes two values and returns nothing; a lambda can implement it.
 */
package com.nearme.play.net.websocket.actions;

public interface Action2<T1,T2>{
    void invoke(T1 t1, T2 t2);
}
