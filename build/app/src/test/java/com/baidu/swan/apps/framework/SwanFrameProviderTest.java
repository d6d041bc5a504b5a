package com.baidu.swan.apps.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import com.baidu.swan.apps.runtime.Swan;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwanFrameProviderTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final ISwanFrameContainer container = (ISwanFrameContainer) Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class<?>[] {ISwanFrameContainer.class},
      (proxy, method, args) -> method.getName().equals("getContext") ? activity
          : method.getReturnType() == boolean.class ? false : null);

  @Test
  public void theContainersProviderBindsItToTheSwanHostUntilDestroyedAndTheDebugLayerTakesKeys() {
    SwanFrameProvider provider = new SwanFrameProvider(container, activity);
    provider.bindEvent();
    provider.onStart();
    provider.onResume();
    assertSame(activity, Swan.get().getActivity());
    assertSame(container, Swan.get().getSwanFrameContainer());
    assertFalse(provider.hasActiveFrame());
    assertFalse(provider.onBackPressed(SwanFrameProvider.BACK_TYPE_SYSTEM));
    assertFalse(provider.onKeyDown(KeyEvent.KEYCODE_BACK, null));

    provider.addDebugRunningView();
    assertTrue(provider.onKeyDown(KeyEvent.KEYCODE_BACK, null));
    provider.removeDebugRunningView();

    provider.onPause();
    provider.onStop();
    provider.onDestroy();
    assertNull(Swan.get().getActivity());
    assertNull(Swan.get().getSwanFrameContainer());
  }

  @Test
  public void aSchemeLaunchMarksTheNextShowAsBySchemaAndALaterResumeAsByUser() {
    SwanFrameProvider provider = new SwanFrameProvider(container, activity);
    assertEquals(SwanFrameProvider.SHOW_BY_SYS, provider.getShowBy());

    provider.loadApp(new Bundle(), true, "update_tag_by_activity_on_new_intent");
    provider.onResume();
    assertEquals(SwanFrameProvider.SHOW_BY_SCHEMA, provider.getShowBy());

    provider.onPause();
    provider.onResume();
    assertEquals(SwanFrameProvider.SHOW_BY_USER, provider.getShowBy());
  }
}
