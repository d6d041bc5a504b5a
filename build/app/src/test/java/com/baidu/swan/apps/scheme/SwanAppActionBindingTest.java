package com.baidu.swan.apps.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeMainDispatcher;
import com.baidu.swan.apps.adlanding.openapp.SwanAdAppDownloadAction;
import com.baidu.swan.apps.scheme.actions.SwanAppAction;
import com.baidu.swan.apps.scheme.actions.route.NavigateToAction;
import com.baidu.swan.apps.scheme.actions.screenshot.ScreenshotAction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwanAppActionBindingTest {

  @Test
  public void regActionsAttachesTheFilledDispatcherUnderSwanApiWithoutTheDebugActions() throws Exception {
    List<Object> attached = new ArrayList<>();
    UnitedSchemeMainDispatcher main = new UnitedSchemeMainDispatcher() {
      @Override
      public void setDynamicDispatcher(String name, UnitedSchemeBaseDispatcher dispatcher) {
        attached.add(name);
        attached.add(dispatcher);
      }
    };
    UnitedSchemeSwanAppDispatcher swan = SwanAppActionBinding.regActions(main);
    assertEquals("swanAPI", attached.get(0));
    assertSame(swan, attached.get(1));
    Field field = UnitedSchemeSwanAppDispatcher.class.getDeclaredField("mActions");
    field.setAccessible(true);
    @SuppressWarnings("unchecked")
    List<SwanAppAction> actions = (List<SwanAppAction>) field.get(swan);
    assertEquals(113, actions.size());
    assertTrue(actions.get(0) instanceof NavigateToAction);
    assertTrue(actions.get(112) instanceof SwanAdAppDownloadAction);
    for (SwanAppAction action : actions) {
      assertTrue(!(action instanceof ScreenshotAction));
    }
  }
}
