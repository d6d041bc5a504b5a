package org.brivirel.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.core.v100800.JsCardContext;
import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.brivirel.render.RootView;
import org.brivirel.render.jsruntime.JsThread;
import org.brivirel.runtime.HapEngine;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExtensionManagerTest {

  /** An engine that keeps the functions called on it with their arguments. */
  private static JSEngine recordingEngine(List<Object[]> calls) {
    return (JSEngine) Proxy.newProxyInstance(JSEngine.class.getClassLoader(),
        new Class<?>[] {JSEngine.class}, (proxy, method, args) -> {
          if (method.getName().equals("executeVoidFunction")) {
            calls.add(args);
          }
          return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
  }

  @Test
  public void callOfAnUnknownFeatureAnswersItsCallbackWithNoExtension() throws Exception {
    List<Object[]> calls = new ArrayList<>();
    ExtensionManager manager = new ExtensionManager(null, RuntimeEnvironment.getApplication());
    manager.onRuntimeInit(recordingEngine(calls));

    Response response =
        manager.invoke("system.unknown", "doIt", "{}", "12", 0, null);
    ShadowLooper.idleMainLooper();

    assertEquals(ExtensionManager.CODE_NO_EXTENSION, response.getCode());
    assertEquals(1, calls.size());
    assertEquals(ExtensionManager.JS_CALLBACK_FUNCTION, calls.get(0)[0]);
    JSArray args = (JSArray) calls.get(0)[1];
    assertEquals("12", args.getString(0));
    JSONObject answer = new JSONObject(args.getString(1));
    assertEquals(ExtensionManager.CODE_NO_EXTENSION, answer.getInt("code"));
    assertTrue(answer.getString("content").contains("system.unknown"));
  }

  @Test
  public void answersWithoutACallbackAreDropped() {
    List<Object[]> calls = new ArrayList<>();
    ExtensionManager manager = new ExtensionManager(null, RuntimeEnvironment.getApplication());
    manager.onRuntimeInit(recordingEngine(calls));

    manager.invoke("system.unknown", "doIt", "{}", ExtensionManager.INVALID_CALLBACK, 0, null);
    manager.invoke("system.unknown", "doIt", "{}", "", 0, null);
    ShadowLooper.idleMainLooper();

    assertTrue(calls.isEmpty());
  }

  @Test
  public void aCardsCallsWorkOnTheAppItsRootViewShows() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    File appDir = ApplicationContext.getResourceDir(activity, "com.example.card");
    appDir.mkdirs();
    Files.write(new File(appDir, "manifest.json").toPath(), ("{\"package\":\"com.example.card\","
        + "\"features\":[{\"name\":\"system.storage\",\"params\":{\"scope\":\"card\"}}]}").getBytes());
    RootView rootView = new RootView(activity);
    // As CardView.loadUrl names the card's package and LoadTask gives a JS card its JS thread,
    // whose createRuntime makes the card's bridge.
    rootView.setPackage("com.example.card");
    JsCardContext frontend = new JsCardContext();
    JsThread jsThread = frontend.jsThread = new JsThread(activity.getApplicationContext());
    jsThread.rootViewRef = new WeakReference(rootView);
    rootView.frontend = frontend;
    jsThread.extensionManager = new ExtensionManager(jsThread, jsThread.context);
    try {
      ExtensionManager bridge = rootView.getJsThread().getBridgeManager();
      Response set = bridge.invoke("system.storage", "setSync", "{\"key\":\"k\",\"value\":\"v1\"}",
          ExtensionManager.INVALID_CALLBACK, 0, null);

      assertEquals(Response.CODE_SUCCESS, set.getCode());
      assertEquals("v1", HapEngine.getInstance("com.example.card").getApplicationContext()
          .getSharedPreference().getString("k", null));
      assertEquals("card", ((FeatureExtension) bridge.getExtension("system.storage")).getParam("scope"));
    } finally {
      jsThread.quit();
    }
  }
}
