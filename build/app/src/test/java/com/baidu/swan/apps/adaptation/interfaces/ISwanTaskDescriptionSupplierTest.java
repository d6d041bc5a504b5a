package com.baidu.swan.apps.adaptation.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ISwanTaskDescriptionSupplierTest {

  @Test
  public void theRecentTaskTakesTheAppTitleAndBarColourAndTheIconIsFetchedOffTheCallersThread() throws Exception {
    SwanAppLaunchInfo.Impl info = new SwanAppLaunchInfo.Impl()
        .putString("mAppTitle", "Demo app")
        .putLong("mNavigateBarColor", 0x1ff336699L);
    ISwanTaskDescriptionSupplier supplier = ISwanTaskDescriptionSupplier.DEFAULT;

    assertEquals("Demo app", supplier.supplyTaskLabel(info));
    assertEquals(0xff336699, supplier.supplyTaskColorPrimary(info));

    CountDownLatch called = new CountDownLatch(1);
    AtomicReference<String> thread = new AtomicReference<>();
    supplier.supplyTaskIcon(info, "caller", icon -> {
      assertNull(icon);
      thread.set(Thread.currentThread().getName());
      called.countDown();
    });
    assertTrue(called.await(30, TimeUnit.SECONDS));
    assertEquals("updateTaskDescription", thread.get());
  }
}
