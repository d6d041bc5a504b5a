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
public class SwanStorageBridgeTest {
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

  private static JSONObject json(String text) throws Exception {
    return new JSONObject(text);
  }

  @Test
  public void anAppsStorageKeepsItsKeysApartFromTheGlobalStorage() throws Exception {
    SwanApi$$StorageWebviewModule storage = new SwanApi$$StorageWebviewModule(apiContext);
    assertEquals("0", json(storage.setStorageSync("{\"key\":\"user\",\"data\":{\"id\":7}}")).getString("status"));
    assertEquals("{\"id\":7}", json(storage.getStorageSync("{\"key\":\"user\"}")).getJSONObject("data").getString("data"));
    assertEquals("", json(storage.getGlobalStorageSync("{\"key\":\"user\"}")).getJSONObject("data").getString("data"));

    JSONObject info = json(storage.getStorageInfoSync()).getJSONObject("data");
    assertEquals("user", info.getJSONArray("keys").getString(0));

    assertEquals("202", json(storage.setStorageSync("{\"data\":1}")).getString("status"));
    storage.removeStorageSync("{\"key\":\"user\"}");
    assertEquals("", json(new SwanApi$$StorageV8Module(apiContext).getStorageSync("{\"key\":\"user\"}"))
        .getJSONObject("data").getString("data"));
  }
}
