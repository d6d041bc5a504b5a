package com.baidu.swan.apps.embed.ioc.event;

import static org.junit.Assert.assertEquals;

import com.baidu.swan.api.callbacks.SwanLifecycleCallback;
import com.baidu.swan.api.models.SwanAppLifecycleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwanLifecycleEventDispatcherTest {

  private static SwanAppLifecycleEvent event(String appId) {
    SwanAppLifecycleEvent event = new SwanAppLifecycleEvent();
    event.appId = appId;
    return event;
  }

  @Test
  public void eventsReachOnlyTheCallbacksOfTheirAppUntilUnregistered() {
    List<String> received = new ArrayList<>();
    SwanLifecycleCallback callback = new SwanLifecycleCallback() {
      @Override
      public void onEvent(SwanAppLifecycleEvent event) {
        received.add(event.appId);
      }
    };
    SwanLifecycleEventDispatcher dispatcher = new SwanLifecycleEventDispatcher();
    dispatcher.registerLifecycleCallback("a1", callback);
    dispatcher.registerLifecycleCallback("a1", callback);
    dispatcher.registerLifecycleCallback("", callback);

    dispatcher.dispatchEvent(event("a1"));
    dispatcher.dispatchEvent(event("a2"));
    dispatcher.dispatchEvent(event(null));
    assertEquals("[a1]", received.toString());

    dispatcher.unregisterLifecycleCallback("a1", callback);
    dispatcher.dispatchEvent(event("a1"));
    assertEquals(1, received.size());
  }
}
