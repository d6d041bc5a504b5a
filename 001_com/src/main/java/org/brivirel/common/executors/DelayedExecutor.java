package org.brivirel.common.executors;

/**
 * 延时执行器，支持异步、并发和延时执行
 **/
public interface DelayedExecutor extends Executor {

  /**
   * 延时执行任务
   *
   * @param command 执行任务
   */
  Future executeWithDelay(Runnable command, long delay);

}
