package com.baidu.swan.apps.api.module.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.core.container.JSContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageBackModalApiTest {

  private static JSONObject json(SwanApiResult result) throws Exception {
    return new JSONObject(result.toJsonString());
  }

  @Test
  public void enableAndDisableCheckTheArgumentsAndNeedARunningApp() throws Exception {
    PageBackModalApi api = new PageBackModalApi(new ISwanApiContext() {
      @Override
      public Context getContext() {
        return RuntimeEnvironment.getApplication();
      }

      @Override
      public JSContainer getJSContainer() {
        return () -> false;
      }
    });

    assertEquals("201", json(api.enablePageBackModal("{title")).getString("status"));
    JSONObject noCallback = json(api.enablePageBackModal("{\"title\":\"Leave?\"}"));
    assertEquals("202", noCallback.getString("status"));
    assertEquals("cb is invalid", noCallback.getString("message"));
    JSONObject noApp = json(api.disablePageBackModal("{\"cb\":\"onDone\"}"));
    assertEquals("202", noApp.getString("status"));
    assertEquals("swan app is null", noApp.getString("message"));
  }
}
