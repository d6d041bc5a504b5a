package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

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
}
