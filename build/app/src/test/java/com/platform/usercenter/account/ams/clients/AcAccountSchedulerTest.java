package com.platform.usercenter.account.ams.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AcAccountSchedulerTest {

  @Test
  public void callsOfOneApiShareOneRequestAndAllGetItsAnswer() throws Exception {
    AcAccountScheduler scheduler = new AcAccountScheduler("test", "app");
    AtomicInteger runs = new AtomicInteger();
    CountDownLatch started = new CountDownLatch(1);
    CountDownLatch release = new CountDownLatch(1);
    CountDownLatch answered = new CountDownLatch(2);
    List<AcApiResponse<String>> answers = new CopyOnWriteArrayList<>();
    AcCallback<AcApiResponse<String>> callback = response -> {
      answers.add(response);
      answered.countDown();
    };

    scheduler.executeAsync("REQUEST_GET_ACCOUNT", "t1", callback, inner -> {
      runs.incrementAndGet();
      started.countDown();
      try {
        release.await(30, TimeUnit.SECONDS);
      } catch (InterruptedException ignored) {
      }
      inner.call(new AcApiResponse<>(ResponseEnum.SUCCESS.getCode(), null, "token"));
      return kotlin.Unit.INSTANCE;
    });
    assertTrue(started.await(30, TimeUnit.SECONDS));
    scheduler.executeAsync("REQUEST_GET_ACCOUNT", "t2", callback, inner -> {
      runs.incrementAndGet();
      return kotlin.Unit.INSTANCE;
    });
    release.countDown();

    assertTrue(answered.await(30, TimeUnit.SECONDS));
    assertEquals(1, runs.get());
    assertEquals(2, answers.size());
    assertTrue(answers.get(0).isSuccess());
    assertEquals("token", answers.get(1).getData());
  }

  @Test
  public void aRequestOlderThanTheTimeoutAnswersTimeoutAndStartsAgain() throws Exception {
    AcAccountScheduler scheduler = new AcAccountScheduler("test", "app");
    scheduler.setTimeout(50);
    AtomicInteger runs = new AtomicInteger();
    CountDownLatch answered = new CountDownLatch(1);
    List<AcApiResponse<String>> answers = new CopyOnWriteArrayList<>();
    AcCallback<AcApiResponse<String>> first = response -> {
      answers.add(response);
      answered.countDown();
    };

    scheduler.executeAsync("REQUEST_REFRESH_TOKEN", "t1", first, inner -> {
      runs.incrementAndGet();
      return kotlin.Unit.INSTANCE;
    });
    for (long end = System.currentTimeMillis() + 30_000; runs.get() < 1 && System.currentTimeMillis() < end; ) {
      Thread.sleep(20); // the first call's start time is taken on the scheduler thread: the timeout counts from there
    }
    Thread.sleep(200);
    scheduler.executeAsync("REQUEST_REFRESH_TOKEN", "t2", response -> { }, inner -> {
      runs.incrementAndGet();
      return kotlin.Unit.INSTANCE;
    });

    assertTrue(answered.await(30, TimeUnit.SECONDS));
    assertEquals(ResponseEnum.ERROR_REQUEST_TIMEOUT.getCode(), answers.get(0).getCode());
    for (long end = System.currentTimeMillis() + 30_000; runs.get() < 2 && System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
    }
    assertEquals(2, runs.get());
  }
}
