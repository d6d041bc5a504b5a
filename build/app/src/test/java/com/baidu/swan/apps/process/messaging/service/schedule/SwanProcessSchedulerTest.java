package com.baidu.swan.apps.process.messaging.service.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.swan.apps.process.SwanAppProcessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwanProcessSchedulerTest {

  @Test
  public void theStandardSchedulerHandsOutTheLowestFreeAppProcessAndMainOnlyWhenForced() {
    BaseSwanProcessScheduler scheduler = SwanProcessSchedulerFactory.createScheduler(null);
    assertTrue(scheduler instanceof SwanProcessStandardScheduler);
    ISwanProcessSchedule schedule = (ISwanProcessSchedule) scheduler;

    assertEquals(SwanAppProcessInfo.P0, schedule.computeNextAvailableProcess(null).getProcess());
    assertEquals(SwanAppProcessInfo.P0, schedule.getAvailableProcessInfo("app", false, null).getProcess());
    assertEquals(SwanAppProcessInfo.MAIN, schedule.getAvailableProcessInfo("app", true, null).getProcess());
    assertEquals(SwanAppProcessInfo.P0, schedule.computeNextPreloadProcess().getProcess());
  }

  @Test
  public void theMixedSchedulerTriesTheMainProcessFirstAndKeepsItFirstInLruOrderUntilResorted() {
    BaseSwanProcessScheduler scheduler = SwanProcessSchedulerFactory.createScheduler(SwanProcSchedulerMode.Mixed);
    assertEquals(SwanProcSchedulerMode.Mixed, scheduler.getSchedulerMode());
    assertEquals(SwanAppProcessInfo.MAIN,
        ((ISwanProcessSchedule) scheduler).computeNextAvailableProcess(null).getProcess());

    assertEquals(SwanAppProcessInfo.MAIN, scheduler.getClientObj("any", (param, client) -> true).getProcess());
    scheduler.lruResortClient(SwanAppProcessInfo.MAIN);
    assertEquals(SwanAppProcessInfo.P0, scheduler.getClientObj("any", (param, client) -> true).getProcess());
    assertNotNull(scheduler.getProcessMap().get(SwanAppProcessInfo.P4));
  }
}
