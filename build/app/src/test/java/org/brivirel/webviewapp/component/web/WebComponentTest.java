package org.brivirel.webviewapp.component.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsoluteLayout;

import app.core.ConfigError;
import app.core.HybridHost;
import app.core.NativeComponentManager;
import app.core.WebAppInfo;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;

import org.brivirel.bridge.HybridView;
import org.brivirel.webviewapp.app.QaWebView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WebComponentTest {

    @Test
    public void messagesTheEmbeddedPagePostsReachTheAppPageWhenTheUserGoesBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QaWebView page = new QaWebView(activity);
        AbsoluteLayout layout = new AbsoluteLayout(activity);
        activity.setContentView(layout);
        ConfigError rootView = new ConfigError(activity);
        HybridView hybridView = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? rootView : null);
        HybridHost host = new HybridHost(activity, hybridView, "com.example.webview");
        host.setAppInfo(WebAppInfo.fromJson(new JSONObject("{\"package\":\"com.example.webview\"}")));
        NativeComponentManager manager = new NativeComponentManager(page, host, layout);
        manager.handleComponentMessage(new JSONObject("{\"action\":\"create\",\"id\":\"w1\",\"pageId\":\"1\","
                + "\"component\":\"n-web-view\",\"props\":{\"src\":\"https://example.com/a\",\"bindmessage\":true}}"));
        WebViewImpl web = (WebViewImpl) manager.getComponent("w1").hostView;
        assertEquals("https://example.com/a", Shadows.shadowOf(web).getLastLoadedUrl());

        // the embedded page posts through its system object; nothing reaches the app page yet
        Object system = Shadows.shadowOf(web).getJavascriptInterface("system");
        system.getClass().getMethod("postMessage", String.class).invoke(system, "hello");
        assertEquals(null, Shadows.shadowOf(page).getLastEvaluatedJavascript());

        host.handleBackPressed();
        String js = Shadows.shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"action\":\"bindmessage\"") && js.contains("\"id\":\"w1\"")
                && js.contains("\"message\":\"hello\""));
    }

    @Test
    public void aWebViewIsMadeForAnAppWhoseInfoIsNotLoaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QaWebView page = new QaWebView(activity);
        AbsoluteLayout layout = new AbsoluteLayout(activity);
        activity.setContentView(layout);
        HybridView hybridView = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class}, (proxy, method, args) -> null);
        HybridHost host = new HybridHost(activity, hybridView, "com.example.webview");
        NativeComponentManager manager = new NativeComponentManager(page, host, layout);

        manager.handleComponentMessage(new JSONObject("{\"action\":\"create\",\"id\":\"w1\",\"pageId\":\"1\","
                + "\"component\":\"n-web-view\",\"props\":{\"src\":\"https://example.com/a\"}}"));

        WebViewImpl web = (WebViewImpl) manager.getComponent("w1").hostView;
        assertEquals("https://example.com/a", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theAppPageMessageReachesTrustedPagesOnly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QaWebView page = new QaWebView(activity);
        AbsoluteLayout layout = new AbsoluteLayout(activity);
        activity.setContentView(layout);
        HybridView hybridView = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class}, (proxy, method, args) -> null);
        HybridHost host = new HybridHost(activity, hybridView, "com.example.webview");
        WebAppInfo info = WebAppInfo.fromJson(new JSONObject("{\"package\":\"com.example.webview\"}"));
        // as qa.setTrustedUrls stores them
        info.setTrustedUrls(Set.of("'https://listed.example.net/'",
                "{\"type\":\"regexp\",\"source\":\"^https://news\\\\.example\\\\.org/\",\"flags\":\"i\"}"));
        host.setAppInfo(info);
        NativeComponentManager manager = new NativeComponentManager(page, host, layout);
        manager.handleComponentMessage(new JSONObject("{\"action\":\"create\",\"id\":\"w1\",\"pageId\":\"1\","
                + "\"component\":\"n-web-view\",\"props\":{\"src\":\"https://example.com/a\"}}"));
        WebComponent component = (WebComponent) manager.getComponent("w1");
        WebViewImpl web = component.hostView;

        component.postMessage(Map.<String, Object>of("message", "hi"));
        assertEquals("system.onmessage(\"hi\")", Shadows.shadowOf(web).getLastEvaluatedJavascript());

        web.loadUrl("https://other.example.org/");
        component.postMessage(Map.<String, Object>of("message", "bye"));
        assertEquals("system.onmessage(\"hi\")", Shadows.shadowOf(web).getLastEvaluatedJavascript());

        web.loadUrl("https://listed.example.net/");
        component.postMessage(Map.<String, Object>of("message", "listed"));
        assertEquals("system.onmessage(\"listed\")", Shadows.shadowOf(web).getLastEvaluatedJavascript());
        web.loadUrl("https://NEWS.example.org/today");
        component.postMessage(Map.<String, Object>of("message", "news"));
        assertEquals("system.onmessage(\"news\")", Shadows.shadowOf(web).getLastEvaluatedJavascript());
    }
}
