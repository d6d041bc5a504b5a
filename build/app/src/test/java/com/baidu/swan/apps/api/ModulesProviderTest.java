package com.baidu.swan.apps.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.core.container.JSContainer;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModulesProviderTest {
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
        }
      };
    }
  };

  @Test
  public void aBridgeCallReachesItsModuleThroughTheProvider() throws Exception {
    Map<String, Object> webview = SwanApi$$ModulesProvider.getWebviewApiModules(context);
    Map<String, Object> v8 = SwanApi$$ModulesProvider.getV8ApiModules(context);
    assertEquals(32, webview.size());
    assertEquals(v8.keySet(), webview.keySet());

    SwanApi$$FileSystemWebviewModule files = (SwanApi$$FileSystemWebviewModule) webview.get("_naFileSystem");
    assertEquals("0", new JSONObject(files.writeFileSync("{\"filePath\":\"p.txt\",\"data\":\"through the provider\",\"encoding\":\"utf8\"}")).getString("status"));
    JSONObject read = new JSONObject(files.readFileSync("{\"filePath\":\"p.txt\",\"encoding\":\"utf8\"}"));
    assertEquals("through the provider", read.getJSONObject("data").getString("data"));
  }

  @Test
  public void canvasCallsFailWithoutARunningApp() throws Exception {
    SwanApi$$CanvasWebviewModule webview = (SwanApi$$CanvasWebviewModule) SwanApi$$ModulesProvider.getWebviewApiModules(context).get("_naCanvas");
    SwanApi$$CanvasV8Module v8 = (SwanApi$$CanvasV8Module) SwanApi$$ModulesProvider.getV8ApiModules(context).get("_naCanvas");
    String draw = "{\"cb\":\"onDraw\",\"slaveId\":\"1\",\"canvasId\":\"c\",\"actions\":[]}";
    for (String answer : new String[] {webview.drawCanvas(draw), v8.drawCanvas(draw), webview.measureTextSync("{\"text\":\"a\"}")}) {
      JSONObject result = new JSONObject(answer);
      assertEquals("1001", result.getString("status"));
      assertEquals("swan app is null", result.getString("message"));
    }
  }
}
