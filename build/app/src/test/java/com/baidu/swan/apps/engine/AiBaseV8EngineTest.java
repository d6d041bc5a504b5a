package com.baidu.swan.apps.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.ValueCallback;
import androidx.annotation.NonNull;
import com.baidu.searchbox.v8engine.V8EngineConfiguration;
import com.baidu.searchbox.v8engine.event.EventTarget;
import com.baidu.searchbox.v8engine.event.JSEvent;
import com.baidu.swan.apps.engine.load.V8EngineLoadingPolicy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AiBaseV8EngineTest {
  private final List<String> seen = new CopyOnWriteArrayList<>();

  private class Policy implements V8EngineLoadingPolicy {
    private final String basePath;

    Policy(String basePath) {
      this.basePath = basePath;
    }

    @Override public String getInitBasePath() { return basePath; }
    @Override public String getInitJSFile() { return "index.js"; }
    @Override public V8EngineConfiguration.CodeCacheSetting getCodeCacheSetting() { return null; }
    @Override public void onV8Init(AiBaseV8Engine engine) { }
    @Override public void onV8Ready(AiBaseV8Engine engine) { seen.add("ready"); }
  }

  private class Engine extends AiBaseV8Engine {
    Engine(String basePath) {
      super("master", new Policy(basePath), null);
    }

    @NonNull
    @Override
    public EventTarget createGlobalObject() {
      return new EventTarget() {
        @Override
        public boolean dispatchEvent(JSEvent event) {
          seen.add(event.type);
          return true;
        }
      };
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
      seen.add(script);
    }

    @Override
    public int getInvokeSourceType() {
      return 0;
    }

    @Override
    public boolean isPreloadOrPrefetch() {
      return false;
    }
  }

  private void drain(AiBaseV8Engine engine) throws InterruptedException {
    CountDownLatch latch = new CountDownLatch(1);
    engine.runOnJSThread(latch::countDown);
    assertTrue(latch.await(30, TimeUnit.SECONDS));
  }

  @Test
  public void eventsWaitForTheLoadAndTheReadyEngineHandsControlToItsPolicy() throws Exception {
    Engine engine = new Engine("/data/swan/core");
    engine.initEngine();
    assertTrue(engine.dispatchEvent(new JSEvent("first")));
    drain(engine);
    assertEquals("[ready]", seen.toString());

    engine.onLoad();
    engine.dispatchEvent(new JSEvent("second"));
    drain(engine);
    assertEquals("[ready, first, second]", seen.toString());
    engine.finish();
  }

  @Test
  public void aCallbackGetsItsParamsAsAStringUntilTheEngineFinishes() throws Exception {
    Engine engine = new Engine("/data/swan/core");
    engine.handleSchemeDispatchCallback("cb1", "{\"a\":1}");
    engine.handleSchemeDispatchCallback("cb2", "");
    engine.finish();
    engine.handleSchemeDispatchCallback("cb3", "x");
    assertEquals("[cb1(\"{\\\"a\\\":1}\");, cb2();]", seen.toString());
    assertTrue(engine.isDestroyed());
  }

  @Test
  public void withoutABasePathNoEngineIsMadeAndNoEventIsTaken() {
    Engine engine = new Engine("");
    assertFalse(engine.dispatchEvent(new JSEvent("first")));
    assertEquals(null, engine.getEngine());
  }
}
