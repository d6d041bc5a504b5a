package com.oplus.ocd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ContendUtilsTest {

  @Test
  public void executorServiceRunsWorkOnDispatchThreads() throws Exception {
    OCDExecutorService concurrent = new OCDExecutorService("contend", QueueAttr.QUEUE_CONCURRENT, null);
    Future<String> name = concurrent.submit(() -> Thread.currentThread().getName());
    assertTrue(name.get(10, TimeUnit.SECONDS).startsWith("OT_"));

    OCDExecutorService serial = new OCDExecutorService("contendSerial", QueueAttr.QUEUE_SERIAL, null);
    List<Integer> order = Collections.synchronizedList(new ArrayList<>());
    for (int i = 0; i < 5; i++) {
      final int n = i;
      serial.execute(() -> order.add(n));
    }
    serial.submit(() -> order.add(5)).get(10, TimeUnit.SECONDS);
    assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), order);
  }

  @Test
  public void aPeriodBelowOneMillisecondStillRepeats() throws Exception {
    OCDExecutorService serial = new OCDExecutorService("subMsPeriod", QueueAttr.QUEUE_SERIAL, null);
    CountDownLatch runs = new CountDownLatch(3);
    serial.scheduleAtFixedRate(runs::countDown, 0, 500, TimeUnit.MICROSECONDS);
    for (int i = 0; i < 40 && !runs.await(50, TimeUnit.MILLISECONDS); i++) {
      ShadowSystemClock.advanceBy(Duration.ofMillis(5));
    }
    serial.shutdownNow();
    assertEquals(0, runs.getCount());
  }

  @Test
  public void forcedIdleThreadsWaitWithoutLimitAndOthersForTheIdleTime() {
    DispatchQueue dq = new DispatchQueue(QosType.REAL_QOS_BACKGROUND, 1, "idle", 4, false, true);
    int index = (1 + 2) * QosType.TYPE_SIZE + (QosType.REAL_QOS_BACKGROUND - QosType.TYPE_MIN);
    assertTrue(QueueManager.updateForceIdleCount(QosType.REAL_QOS_BACKGROUND, 1, 1, true));
    assertTrue(QueueManager.updateMaxIdleTime(QosType.REAL_QOS_BACKGROUND, 1, true, 250));
    assertFalse(QueueManager.updateMaxIdleTime(QosType.REAL_QOS_BACKGROUND, 2, true, 250));
    try {
      ContendUtils.IdleTimeout first = new ContendUtils.IdleTimeout(0, 0, 0);
      ContendUtils.IdleTimeout second = new ContendUtils.IdleTimeout(0, 0, 0);
      ContendUtils.updateIdleTimeout(dq, first);
      ContendUtils.updateIdleTimeout(dq, second);

      assertEquals(-1, first.mTimeout);
      assertEquals(TimeUnit.MILLISECONDS.toNanos(250), second.mTimeout);
      assertEquals(2, dq.mIdleThreadState.get());
      ContendUtils.exitIdle(dq.mIdleThreadState, second);
      assertEquals(1, dq.mIdleThreadState.get());
    } finally {
      ContendUtils.FORCE_IDLE_COUNT[index] = 0;
      ContendUtils.MAX_IDLE_TIME[index] = TimeUnit.SECONDS.toMillis(10);
    }
  }

  @Test
  public void repeatedThreadDeathsRaiseTheIdleTimeOfAProtectedGlobalGroup() {
    DispatchQueue dq = new DispatchQueue(QosType.REAL_QOS_MAINTENANCE, 0, "protect", 4, true, false);
    int index = QosType.REAL_QOS_MAINTENANCE - QosType.TYPE_MIN;
    QueueManager.updateProtectIdle(60_000, 40_000, 60_000);
    ContendUtils.DYNAMIC_PROTECT[index] = true;
    try {
      ConcurrentLinkedQueue<Long> deaths = new ConcurrentLinkedQueue<>();
      ContendUtils.IdleTimeout idle = new ContendUtils.IdleTimeout(0, 0, 0);
      ContendUtils.threadDead(deaths, index);
      ContendUtils.updateIdleTimeout(dq, idle);
      assertEquals(TimeUnit.SECONDS.toNanos(10), idle.mTimeout);

      ContendUtils.threadDead(deaths, index);
      ContendUtils.updateIdleTimeout(dq, idle);
      assertEquals(TimeUnit.SECONDS.toNanos(40), idle.mTimeout);
    } finally {
      ContendUtils.DYNAMIC_PROTECT[index] = false;
      ContendUtils.LAST_IDLE_UPDATE[index].set(0);
      QueueManager.updateProtectIdle(1_000, 30_000, 60_000);
    }
  }
}
