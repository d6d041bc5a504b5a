/*
 * Callback that receives a single result of type T when an asynchronous task finishes.
 */
package com.nearme.instant.game;

/**
 * 异步任务完成监听器
 *
 */
public interface TaskCompleteListener<T> {
    public void onFinish(T result);
}
