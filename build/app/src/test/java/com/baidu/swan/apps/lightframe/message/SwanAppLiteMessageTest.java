package com.baidu.swan.apps.lightframe.message;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SwanAppLiteMessageTest {

  @Test
  public void messagesWriteTheirDataAsStatementsOnTheEventVariable() {
    SwanAppLiteRouteMessage route = new SwanAppLiteRouteMessage();
    route.mRouteType = "navigateTo";
    route.mData = "{\"url\":\"a\"}";
    assertEquals("event.routeType=\"navigateTo\";event.data=\"{\\\"url\\\":\\\"a\\\"}\";",
        route.genSetDataStatement("event"));

    SwanAppLiteLifecycleMessage lifecycle = new SwanAppLiteLifecycleMessage(
        Collections.singletonMap(SwanAppLiteLifecycleMessage.EVENT_TYPE_KEY, SwanAppLiteLifecycleMessage.TYPE_PAGE_SHOW));
    assertEquals("e.lcType=\"pageShow\";", lifecycle.genSetDataStatement("e"));
    assertEquals("", new SwanAppLiteLifecycleMessage(null).genSetDataStatement("e"));
  }
}
