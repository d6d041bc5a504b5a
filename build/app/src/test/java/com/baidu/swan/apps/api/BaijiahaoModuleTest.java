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
public class BaijiahaoModuleTest {

  @Test
  public void followAuthorCallsCheckTheirArgumentsAndNeedARunningApp() throws Exception {
    SwanApi$$BaijiahaoV8Module module = new SwanApi$$BaijiahaoV8Module(new ISwanApiContext() {
      @Override
      public Context getContext() {
        return RuntimeEnvironment.getApplication();
      }

      @Override
      public JSContainer getJSContainer() {
        return () -> false;
      }
    });

    assertEquals("201", new JSONObject(module.showBaijiahaoModal("{id")).getString("status"));
    JSONObject noApp = new JSONObject(module.getBaijiahaoInfo("{\"id\":\"1\",\"cb\":\"onInfo\"}"));
    assertEquals("1001", noApp.getString("status"));
    assertEquals("swan app is null", noApp.getString("message"));
  }
}
