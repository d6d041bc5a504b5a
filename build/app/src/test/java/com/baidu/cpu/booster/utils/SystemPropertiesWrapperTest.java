package com.baidu.cpu.booster.utils;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemPropertiesWrapperTest {

  @Test
  public void getReadsTheSystemProperty() {
    assertEquals(String.valueOf(Build.VERSION.SDK_INT), SystemPropertiesWrapper.get("ro.build.version.sdk"));
  }
}
