/*
 * Single-method sink for one value, used for raw input and tripped groups.
 */
package com.ixtavio.mobad.bservice.watch;

public interface IActionWatchDog<T> {

    void handle(T data);
}
