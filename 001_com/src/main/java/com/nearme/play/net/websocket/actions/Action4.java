/*
 * Callback that takes four values and returns nothing; a lambda can implement it.
 */
package com.nearme.play.net.websocket.actions;

public interface Action4<T1,T2,T3,T4>{
    void invoke(T1 t1, T2 t2, T3 t3, T4 t4);
}
