package org.brivirel.common.executors;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定时执行器，支持延时任务异步、并发和定时重复执行
 **/
public interface ScheduledExecutor extends DelayedExecutor {

  /**
   * 获取底层执行器
   *
   * @return 定时执行器
   */
  ScheduledExecutorService getScheduledExecutorService();

  /**
   * 以一定频率重复执行
   */
  Future scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit);

  /**
   * 基于任务间隔的重复执行任务
   */
  Future scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit);

}
