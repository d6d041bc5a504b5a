package com.baidu.swan.apps.embed.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.swan.api.callbacks.SwanLifecycleCallback;
import com.baidu.swan.api.interfaces.ISwanAppLifecycle;
import com.baidu.swan.api.models.SwanAppLifecycleEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwanAppLifecycleImplTest {

  @Test
  public void theHostServiceHandsEventsToTheAppsCallbacksAndSeesNoSwanProcessInFront() {
    List<String> received = new ArrayList<>();
    ISwanAppLifecycle service = new SwanAppLifecycleImpl();
    service.registerLifecycleCallback("app1", new SwanLifecycleCallback() {
      @Override
      public void onEvent(SwanAppLifecycleEvent event) {
        received.add(event.appId);
      }
    });
    SwanAppLifecycleEvent event = new SwanAppLifecycleEvent();
    event.appId = "app1";

    service.dispatchEvent(event);

    assertEquals("[app1]", received.toString());
    assertFalse(service.hasSwanProcessForeground());
  }
}
