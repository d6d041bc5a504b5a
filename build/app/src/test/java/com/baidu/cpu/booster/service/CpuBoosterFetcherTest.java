package com.baidu.cpu.booster.service;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;

import com.baidu.cpu.booster.CpuBooster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpuBoosterFetcherTest {

  @Test
  public void theFetchedServiceIsTheSharedManagerAndRefusesAnEmptyBusinessKey() throws Exception {
    CpuBoosterFetcher fetcher = new CpuBoosterFetcher();
    CpuBooster booster = fetcher.getService();
    assertSame(CpuBoosterManager.getInstance(), booster);
    assertSame(booster, fetcher.getService());

    Context context = RuntimeEnvironment.getApplication();
    booster.startBooster(context, "launch", 500);
    try {
      booster.startBooster(context, "");
      fail("an empty business key was accepted");
    } catch (RuntimeException expected) {
      // the key check runs before the booster call
    }
  }
}
