package com.baidu.swan.apps.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.core.container.JSContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwanInlineWidgetBridgeTest {
  private final ISwanApiContext apiContext = new ISwanApiContext() {
    @Override
    public Context getContext() {
      return RuntimeEnvironment.getApplication();
    }

    @Override
    public JSContainer getJSContainer() {
      return () -> false;
    }
  };

  @Test
  public void focusAndBlurCheckTheirArgumentsAndNeedARunningApp() throws Exception {
    SwanApi$$NewInlineWidgetWebviewModule module = new SwanApi$$NewInlineWidgetWebviewModule(apiContext);

    JSONObject empty = new JSONObject(module.focus(""));
    assertEquals("202", empty.getString("status"));
    JSONObject broken = new JSONObject(module.blur("{not json"));
    assertEquals("201", broken.getString("status"));

    JSONObject focus = new JSONObject(module.focus("{\"cb\":\"onKeyboard\",\"position\":{\"top\":10}}"));
    assertEquals("1001", focus.getString("status"));
    assertEquals("swan app is null", focus.getString("message"));
    JSONObject blur = new JSONObject(new SwanApi$$NewInlineWidgetV8Module(apiContext).blur(null));
    assertEquals("202", blur.getString("status"));
  }
}
