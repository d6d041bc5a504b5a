package org.brivirel.webviewfeature.qaweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.CanvasVideoFeature;
import app.core.ConfigError;
import app.core.HybridHost;
import app.core.WebAppInfo;

import java.lang.reflect.Proxy;

import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QaWebApiTest {
    private ProviderManager previous;
    private HybridHost host;

    @Before
    public void setUp() throws Exception {
        previous = BridgeCall.Providers.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigError rootView = new ConfigError(activity);
        HybridView hybridView = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? rootView : null);
        host = new HybridHost(activity, hybridView, "com.example.webqa");
        host.setAppInfo(WebAppInfo.fromJson(new JSONObject("{\"package\":\"com.example.webqa\"}")));
        host.setContext(activity, (JSEngine) Proxy.newProxyInstance(JSEngine.class.getClassLoader(),
                new Class<?>[] {JSEngine.class}, (proxy, method, args) -> null));
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    private Response call(String action, String params) {
        return host.getExtensionManager().invoke(QaWebApi.NAME, action, params, "-1", -1, "");
    }

    /** The page's trusted URLs become the app's, which its web components check their pages against. */
    @Test
    public void setTrustedUrlsGivesTheAppItsTrustedUrlsAsScriptLiterals() throws Exception {
        JSONObject pattern = new JSONObject("{\"type\":\"regexp\",\"source\":\"^https://b\"}");
        Response response = call(QaWebApi.SET_TRUSTED_URLS,
                "{\"0\":\"https://a.example.com/\",\"1\":" + pattern + "}");

        assertSame(Response.SUCCESS, response);
        assertEquals(2, host.getAppInfo().getTrustedUrls().size());
        assertTrue(host.getAppInfo().getTrustedUrls().contains("'https://a.example.com/'"));
        assertTrue(host.getAppInfo().getTrustedUrls().contains(pattern.toString()));
    }

    /** Same-layer support is the web view provider's answer as the web app registers it; without one, -1. */
    @Test
    public void sameLayerSupportIsTheWebViewProvidersAnswer() throws Exception {
        Response none = call(QaWebApi.IS_SUPPORT_SAME_LAYER, "{\"0\":\"canvas\"}");
        ProviderManager.getDefault().addProvider("webview", new CanvasVideoFeature());

        Response canvas = call(QaWebApi.IS_SUPPORT_SAME_LAYER, "{\"0\":\"canvas\"}");
        Response list = call(QaWebApi.SAME_LAYER_LIST, "{}");

        assertEquals(-1, none.getContent());
        assertEquals(2, canvas.getContent());
        assertEquals(0, ((JSONObject) list.getContent()).length());
    }
}
