package org.brivirel.common.executors;

import java.util.concurrent.ExecutionException;

/**
 * 异步执行结果
 **/
public interface Future<V> {

  /**
   * 获取执行结果
   *
   * @return 执行结果，支持超时等待、支持InterceptedException
   */
  V get() throws ExecutionException, InterruptedException;

  /**
   * 是否已取消
   *
   * @return true已取消，false未取消
   */
  boolean isCancelled();

  /**
   * 取消
   *
   * @param mayInterruptIfRunning 尝试打断
   * @return 是否成功取消
   */
  boolean cancel(boolean mayInterruptIfRunning);
}
