package com.baidu.swan.device.info.ioc;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwanDeviceInfoTest {

  @Test
  public void withoutAHostImplementationTheDeviceIsDescribedByBuildAndGivesNoIdentifiers() {
    assertEquals(Build.MODEL, SwanDeviceInfo.INSTANCE.getModel());
    assertEquals(Build.VERSION.RELEASE, SwanDeviceInfo.INSTANCE.getVersionRelease());
    assertEquals("", SwanDeviceInfo.INSTANCE.getImei(RuntimeEnvironment.getApplication()));
  }
}
