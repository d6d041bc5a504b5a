package com.baidu.swan.apps.api.module.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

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
public class LockScreenApiTest {

  @Test
  public void anUnlockedScreenIsReportedAndUnlockingItSucceedsAtOnce() throws Exception {
    LockScreenApi api = new LockScreenApi(new ISwanApiContext() {
      @Override
      public Context getContext() {
        return RuntimeEnvironment.getApplication();
      }

      @Override
      public JSContainer getJSContainer() {
        return () -> false;
      }
    });
    JSONObject locked = new JSONObject(api.isScreenLockedSync().toJsonString());
    assertFalse(locked.getJSONObject("data").getBoolean("isScreenLocked"));

    final List<Boolean> answers = new ArrayList<>();
    LockScreenHelper.unlockScreen(RuntimeEnvironment.getApplication(), LockScreenHelper.UNLOCK_TIMEOUT_DEFAULT,
        false, answers::add);
    assertEquals(1, answers.size());
    assertEquals(Boolean.TRUE, answers.get(0));

    JSONObject unlock = new JSONObject(api.unlockScreen("{\"cb\":\"onUnlock\"}").toJsonString());
    assertEquals("1001", unlock.getString("status"));
    JSONObject badArgs = new JSONObject(api.unlockScreen("").toJsonString());
    assertEquals("202", badArgs.getString("status"));
  }
}
