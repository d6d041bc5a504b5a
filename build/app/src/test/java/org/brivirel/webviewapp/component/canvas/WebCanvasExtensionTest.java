package org.brivirel.webviewapp.component.canvas;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.core.ConfigError;
import app.core.HybridHost;
import app.core.WebAppInfo;

import java.lang.reflect.Proxy;

import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.JSEngine;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebCanvasExtensionTest {
    /** A web page's system.canvas is served from the web table; with no canvas drawn its data URL is empty. */
    @Test
    public void aWebPagesCanvasAnswersAnEmptyDataUrl() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigError rootView = new ConfigError(activity);
        HybridView page = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? rootView : null);
        HybridHost host = new HybridHost(activity, page, "com.example.webcanvas");
        host.setAppInfo(WebAppInfo.fromJson(new JSONObject("{\"package\":\"com.example.webcanvas\"}")));
        host.setContext(activity, (JSEngine) Proxy.newProxyInstance(JSEngine.class.getClassLoader(),
                new Class<?>[] {JSEngine.class}, (proxy, method, args) -> null));

        Object dataUrl = host.getExtensionManager().invoke(WebCanvasExtension.FEATURE_NAME,
                WebCanvasExtension.ACTION_TO_DATA_URL, "{}", "-1", -1, "").getContent();

        assertEquals("data:,", dataUrl);
    }
}
