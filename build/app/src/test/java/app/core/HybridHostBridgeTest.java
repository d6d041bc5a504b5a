package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.ExtensionMetaData;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HybridHostBridgeTest {
    @Test
    public void aPagesCallOfAnAbsentFeatureIsAnsweredOnTheHostsJsThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HybridHost host = new HybridHost(activity, null, "com.example.webbridge");
        List<Object> callbacks = new ArrayList<>();
        // The native JS engine can't load under Robolectric: the thread keeps what it is handed.
        WebJsThread jsThread = new WebJsThread(activity) {
            @Override
            public void invokeCallback(Object obj) {
                callbacks.add(obj);
            }
        };
        try {
            host.setJsEngine(jsThread);
            host.setContext(activity, (JSEngine) Proxy.newProxyInstance(JSEngine.class.getClassLoader(),
                    new Class<?>[] {JSEngine.class}, (proxy, method, args) -> null));

            Response response = host.getExtensionManager().invoke("system.absent", "run", null, "7", -1, "");
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            assertEquals(804, response.getCode());
            assertEquals(1, callbacks.size());
            JSONObject answer = new JSONObject((String) callbacks.get(0));
            assertEquals("7", answer.getString("callback"));
            assertTrue(answer.toString(), answer.getJSONObject("data").toString().contains("804"));
        } finally {
            jsThread.quit();
        }
    }

    @Test
    public void backOnAPageAboveTheRootIsToldToTheJsSideAsARouteEventAndTheRootLeavesItToTheActivity()
            throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigError rootView = new ConfigError(activity);
        HybridView hybridView = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? rootView : null);
        HybridHost host = new HybridHost(activity, hybridView, "com.example.webback");
        List<Object> messages = new ArrayList<>();
        WebJsThread jsThread = new WebJsThread(activity) {
            @Override
            public void invokeCallback(Object obj) {
                messages.add(obj);
            }
        };
        try {
            host.setJsEngine(jsThread);
            host.setAppInfo(WebAppInfo.fromJson(new JSONObject("{\"package\":\"com.example.webback\"}")));
            Page2 top = new Page2(Page2.generatePageId(), "detail", false, host.getAppInfo(), "");
            PageOperator.PageStack stack = host.getPageManager().pageOperator.pageStack;
            stack.push(new CommonPageContainer(activity, null));
            assertFalse(host.getPageManager().onBackPressed());
            assertEquals(0, messages.size());

            stack.push(new CommonPageContainer(activity, null) {
                @Override
                public Page2 getPage() {
                    return top;
                }
            });
            assertTrue(host.getPageManager().onBackPressed());

            JSONObject event = new JSONObject((String) messages.get(0));
            assertEquals("route-event", event.getString("type"));
            assertEquals("navigateBack", event.getJSONObject("data").getString("routeType"));
            assertEquals(top.getPageId(), event.getJSONObject("data").getInt("toId"));
        } finally {
            jsThread.quit();
        }
    }

    @Test
    public void theFeatureListReachesTheJsSideAsTheLoaderWroteIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> scripts = new ArrayList<>();
        // Android's JSON writes a slash in a value as an escaped slash.
        ExtensionLoader.getFeatureMap().put("test/feature", new ExtensionMetaData("test/feature", "x"));
        try {
            new HybridHost(activity, null, "com.example.features").setContext(activity,
                    (JSEngine) Proxy.newProxyInstance(JSEngine.class.getClassLoader(), new Class<?>[] {JSEngine.class},
                            (proxy, method, args) -> {
                                if ("executeVoidScript".equals(method.getName())) {
                                    scripts.add((String) args[0]);
                                }
                                return null;
                            }));

            String prefix = "__base.features = JSON.parse('";
            String script = scripts.get(0);
            assertTrue(script, script.startsWith(prefix) && script.endsWith("');"));
            // The text of the single-quoted JS string, whose only escapes are \\ and \'.
            String text = script.substring(prefix.length(), script.length() - 3).replaceAll("\\\\(.)", "$1");
            assertEquals(new ExtensionLoader(null).toJSON().toString(), text);
        } finally {
            ExtensionLoader.getFeatureMap().remove("test/feature");
        }
    }
}
