package com.platform.usercenter.sdk.verifysystembasic.webview.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oplus.web.container.comunication.jsapi.JsApiManager;
import com.platform.usercenter.sdk.verifysystembasic.biometric.AuthenticateUtil;

import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The verify page asks through the bridge what biometric and lock-screen state the device reports. */
@RunWith(RobolectricTestRunner.class)
public class BiometricExecutorTest {

  @Test
  public void biometricInfoReportsWhichChecksAreClear() throws Exception {
    AuthenticateUtil.INSTANCE.setSupportBiometric(true);
    AuthenticateUtil.INSTANCE.setSupportLockScreen(false);
    ApplicationIsEnabledExecutorTest.Page page = new ApplicationIsEnabledExecutorTest.Page();
    ApplicationIsEnabledExecutorTest.Answer answer = new ApplicationIsEnabledExecutorTest.Answer();

    new JsApiManager(page).execute("verify_sys:call_biometric_task", "{\"type\":\"biometric_info\"}", answer);
    assertTrue(answer.done.await(10, TimeUnit.SECONDS));

    assertEquals(0, answer.status);
    assertFalse(answer.data.getBoolean("biometricStatus"));
    assertTrue(answer.data.getBoolean("lockScreenStatus"));
    assertEquals("2.0.2", answer.data.getString("validateSdkVersion"));
    AuthenticateUtil.INSTANCE.setSupportBiometric(false);
  }
}
