package com.baidu.swan.apps.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.core.container.JSContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsModuleTest {
  private final List<String> callbacks = new ArrayList<>();

  private final ISwanApiContext context = new ISwanApiContext() {
    @Override
    public Context getContext() {
      return RuntimeEnvironment.getApplication();
    }

    @Override
    public JSContainer getJSContainer() {
      return new JSContainer() {
        @Override
        public boolean isPreloadOrPrefetch() {
          return false;
        }

        @Override
        public void handleSchemeDispatchCallback(String callback, String result) {
          callbacks.add(callback + " " + result);
        }
      };
    }
  };

  private final SwanApi$$UtilsWebviewModule webview = (SwanApi$$UtilsWebviewModule) SwanApi$$ModulesProvider.getWebviewApiModules(context).get("_naUtils");
  private final SwanApi$$UtilsV8Module v8 = (SwanApi$$UtilsV8Module) SwanApi$$ModulesProvider.getV8ApiModules(context).get("_naUtils");

  @Test
  public void captureLongScreenshotChecksItsArgumentsAndNeedsARunningApp() throws Exception {
    SwanApi$$UtilsV8Module module = new SwanApi$$UtilsV8Module(new ISwanApiContext() {
      @Override
      public Context getContext() {
        return RuntimeEnvironment.getApplication();
      }

      @Override
      public JSContainer getJSContainer() {
        return () -> false;
      }
    });

    assertEquals("201", new JSONObject(module.captureLongScreenshot("{logo")).getString("status"));
    JSONObject noApp = new JSONObject(module.captureLongScreenshot("{\"cb\":\"onCaptured\"}"));
    assertEquals("1001", noApp.getString("status"));
    assertEquals("swan app is null", noApp.getString("message"));
  }

  @Test
  public void calcMD5HashesTheGivenString() throws Exception {
    for (String answer : new String[] {webview.calcMD5("{\"data\":\"hello\"}"), v8.calcMD5("{\"data\":\"hello\"}")}) {
      JSONObject result = new JSONObject(answer);
      assertEquals("0", result.getString("status"));
      assertEquals("5d41402abc4b2a76b9719d911017c592", result.getJSONObject("data").getString("result"));
    }
    assertEquals("202", new JSONObject(v8.calcMD5("{}")).getString("status"));
  }

  @Test
  public void systemInfoIsTheDevices() throws Exception {
    DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
    JSONObject info = new JSONObject(webview.getSystemInfoSync()).getJSONObject("data");
    assertEquals(Build.MODEL, info.getString("model"));
    assertEquals("Android " + Build.VERSION.RELEASE, info.getString("system"));
    assertEquals(Math.round(metrics.widthPixels / metrics.density), info.getInt("screenWidth"));

    assertEquals("202", new JSONObject(v8.getSystemInfoAsync("{}")).getString("status"));
    assertEquals("0", new JSONObject(v8.getSystemInfoAsync("{\"cb\":\"onInfo\"}")).getString("status"));
    String[] callback = callbacks.get(0).split(" ", 2);
    assertEquals("onInfo", callback[0]);
    assertEquals(Build.BRAND, new JSONObject(callback[1]).getJSONObject("data").getString("brand"));
  }

  @Test
  public void checkAppInstalledAsksThePackageManager() throws Exception {
    String own = RuntimeEnvironment.getApplication().getPackageName();
    JSONObject one = new JSONObject(webview.checkAppInstalled("{\"name\":\"" + own + "\",\"cb\":\"onCheck\"}"));
    assertTrue(one.getJSONObject("data").getBoolean(own));
    assertTrue(callbacks.get(0).startsWith("onCheck "));

    JSONObject many = new JSONObject(v8.checkAppInstalled("{\"name\":[\"" + own + "\",\"no.such.app\"]}")).getJSONObject("data");
    assertTrue(many.getBoolean(own));
    assertFalse(many.getBoolean("no.such.app"));
    assertEquals("202", new JSONObject(v8.checkAppInstalled("{\"name\":\"\"}")).getString("status"));
  }
}
