package org.brivirel.card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardContainerTest {

  @Test
  public void aFrameDrawnBeforeTheRootViewIsAttachedReportsNoPostRender() {
    AtomicInteger reports = new AtomicInteger();
    RenderEventCallback callback = (RenderEventCallback) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {RenderEventCallback.class}, (p, m, a) -> {
          if ("onPostRender".equals(m.getName())) {
            reports.incrementAndGet();
          }
          return null;
        });
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    CardContainer container = new CardContainer(HapEngine.getInstance("com.example.app"), activity,
        null, 1, callback, new HashMap<>());
    container.createView();

    container.getHostView().draw(new Canvas());

    assertEquals(0, reports.get());
  }
}
