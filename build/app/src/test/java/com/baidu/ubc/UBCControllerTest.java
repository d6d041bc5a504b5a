package com.baidu.ubc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UBCControllerTest {

  @Test
  public void startingTheStatisticsOnceRegistersTheHostAndEachBusinessAndHandsOutTheHostConfig() {
    Application app = RuntimeEnvironment.getApplication();

    UBCController.init(app, false, new BizInfoData("game", app.getPackageName(), "", "1.0"));
    UBCController.init(app, false, new BizInfoData("pay", app.getPackageName(), "", "1.0"));
    boolean agreedBefore = UBCHelper.isAgreePrivacy();
    UBCController.setAgreePrivacy(true);

    assertNotNull(UBCController.getService());
    assertNotNull(UBCController.getService("game"));
    assertNotSame(UBCController.getService("game"), UBCController.getService("pay"));
    assertNull(UBCController.getService(""));
    assertNull(UBCController.getService("unknown"));
    assertSame(app, UBCHelper.getAppContext());
    assertFalse(agreedBefore);
    assertTrue(UBCHelper.isAgreePrivacy());
  }
}
