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
public class SwanInteractionBridgeTest {

  @Test
  public void withoutThePageContainerPageUiCallsAnswerUnsupportedUnlessThePreloadGateStopsThemFirst() throws Exception {
    boolean[] preloading = {false};
    ISwanApiContext apiContext = new ISwanApiContext() {
      @Override
      public Context getContext() {
        return RuntimeEnvironment.getApplication();
      }

      @Override
      public JSContainer getJSContainer() {
        return () -> preloading[0];
      }
    };
    SwanApi$$InteractionWebviewModule module = new SwanApi$$InteractionWebviewModule(apiContext);
    JSONObject toast = new JSONObject(module.showToast("{\"title\":\"hi\"}"));
    assertEquals("1001", toast.getString("status"));
    assertEquals("showToast is not supported by this host", toast.getString("message"));

    preloading[0] = true;
    assertEquals("illegal swanApp, intercept for preload/prefetch",
        new JSONObject(new SwanApi$$InteractionV8Module(apiContext).showModal("{}")).getString("message"));
  }
}
