package com.baidu.swan.videoplayer.utils;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class OrientationHelperTest {

  @Test
  public void withNoSmartProgramRunningTheWindowIsNotFullScreen() {
    assertFalse(OrientationHelper.checkWindowIsFullScreen());
  }
}
