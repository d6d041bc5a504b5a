package com.baidu.swan.apps.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.core.container.JSContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Wifi and System bridge modules as the page calls them through the module table. */
@RunWith(RobolectricTestRunner.class)
public class SwanSystemBridgeTest {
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

  private static String status(String answer) throws Exception {
    return new JSONObject(answer).getString("status");
  }

  @Test
  public void wifiStopsOnlyOnTheModuleThatStartedIt() throws Exception {
    ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    SwanApi$$WifiWebviewModule webview = (SwanApi$$WifiWebviewModule) SwanApi$$ModulesProvider.getWebviewApiModules(context).get("_naWifi");
    SwanApi$$WifiV8Module v8 = (SwanApi$$WifiV8Module) SwanApi$$ModulesProvider.getV8ApiModules(context).get("_naWifi");

    assertEquals("0", status(webview.startWifi("{\"cb\":\"onWifi\"}")));
    assertEquals(List.of("onWifi {\"status\":\"0\"}"), callbacks);
    assertEquals("1001", status(v8.stopWifi("{}")));
    assertEquals("0", status(webview.stopWifi("{}")));
    assertEquals("1001", status(webview.stopWifi("{}")));
  }

  @Test
  public void clipboardTextSetOnOneRuntimeIsReadOnTheOther() throws Exception {
    Map<String, Object> webview = SwanApi$$ModulesProvider.getWebviewApiModules(context);
    Map<String, Object> v8 = SwanApi$$ModulesProvider.getV8ApiModules(context);

    assertEquals("0", status(((SwanApi$$SystemWebviewModule) webview.get("_naSystem")).setClipboardData("{\"data\":\"copied\"}")));
    JSONObject read = new JSONObject(((SwanApi$$SystemV8Module) v8.get("_naSystem")).getClipboardData());
    assertEquals("copied", read.getJSONObject("data").getString("data"));
  }
}
