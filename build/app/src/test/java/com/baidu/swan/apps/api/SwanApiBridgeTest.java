package com.baidu.swan.apps.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.core.container.JSContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwanApiBridgeTest {
  private boolean preloading;

  private final ISwanApiContext apiContext = new ISwanApiContext() {
    @Override
    public Context getContext() {
      return RuntimeEnvironment.getApplication();
    }

    @Override
    public JSContainer getJSContainer() {
      return () -> preloading;
    }
  };

  @Test
  public void accessibilityBridgeAnswersFromTheSystemSettings() throws Exception {
    Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(),
        Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
    SwanApi$$AccessibilityWebviewModule module = new SwanApi$$AccessibilityWebviewModule(apiContext);

    JSONObject reduceMotion = new JSONObject(module.isReduceMotionEnabled("{}"));
    assertEquals("0", reduceMotion.getString("status"));
    assertTrue(reduceMotion.getJSONObject("data").getBoolean("isEnabled"));

    JSONObject screenReader = new JSONObject(new SwanApi$$AccessibilityV8Module(apiContext).isScreenReaderEnabled("{}"));
    assertFalse(screenReader.getJSONObject("data").getBoolean("isEnabled"));
  }

  @Test
  public void aPreloadedContainerIsRefusedBeforeTheApiRuns() throws Exception {
    preloading = true;
    JSONObject refused = new JSONObject(new SwanApi$$AccessibilityV8Module(apiContext).isReduceMotionEnabled("{}"));
    assertEquals("1001", refused.getString("status"));
    assertEquals("illegal swanApp, intercept for preload/prefetch", refused.getString("message"));
  }

  @Test
  public void withoutTheBaiduHostNoOneIsLoggedInAndPaymentIsRefused() throws Exception {
    JSONObject login = new JSONObject(new SwanApi$$AccountWebviewModule(apiContext).isLoginSync());
    assertEquals("0", login.getString("status"));
    assertFalse(login.getJSONObject("data").getBoolean("isLogin"));

    JSONObject pay = new JSONObject(new SwanApi$$PaymentV8Module(apiContext).requestThirdPayment("{\"cb\":\"f\"}"));
    assertEquals("1001", pay.getString("status"));
  }
}
