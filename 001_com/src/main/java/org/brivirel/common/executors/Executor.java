package org.brivirel.common.executors;

import java.util.concurrent.Callable;

/**
 * 执行器，支持异步和并发执行
 **/
public interface Executor extends java.util.concurrent.Executor {

  /**
   * 执行无返回值任务
   *
   * @param command 执行任务
   */
  void execute(Runnable command);

  /**
   * 执行有返回值的任务
   *
   * @param callable 可回调的runnable
   */
  <T> Future<T> submit(Callable<T> callable);
}
