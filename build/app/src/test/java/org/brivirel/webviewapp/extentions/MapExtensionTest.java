package org.brivirel.webviewapp.extentions;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.core.CommonPageContainer;
import app.core.ConfigError;
import app.core.HybridHost;
import app.core.WebAppInfo;
import app.core.WebMapProvider;
import app.core.WebViewContainer;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.component.map.MapProxy;
import org.brivirel.webviewapp.component.map.model.MapFrameLayout;
import org.brivirel.webviewapp.view.PageView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapExtensionTest {
    private final ProviderManager previous = BridgeCall.Providers.install();

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    /** A page's map context reaches its n-map: getScale answers the scale the provider's map shows. */
    @Test
    public void aMapContextAnswersItsMapsScale() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the "webmap" provider's map, at scale 14.5
        MapProxy map = (MapProxy) Proxy.newProxyInstance(MapProxy.class.getClassLoader(),
                new Class<?>[] {MapProxy.class}, (proxy, method, args) -> "getView".equals(method.getName())
                        ? new MapFrameLayout(activity) : "getScale".equals(method.getName()) ? 14.5F : null);
        ProviderManager.getDefault().addProvider("webmap", new WebMapProvider() {
            @Override
            public MapProxy createMapProxy(HybridHost host) {
                return map;
            }
        });
        ConfigError rootView = new ConfigError(activity);
        HybridView hybridView = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? rootView : null);
        HybridHost host = new HybridHost(activity, hybridView, "com.example.webmap");
        host.setAppInfo(WebAppInfo.fromJson(new JSONObject("{\"package\":\"com.example.webmap\"}")));
        host.setContext(activity, (JSEngine) Proxy.newProxyInstance(JSEngine.class.getClassLoader(),
                new Class<?>[] {JSEngine.class}, (proxy, method, args) -> null));
        WebViewContainer page = new WebViewContainer(host, new QaWebView(activity));
        PageView pageView = new PageView(activity);
        pageView.webview = page;
        host.getPageManager().pageOperator.pageStack.push(new CommonPageContainer(activity, pageView));
        activity.setContentView(page.getLayout());
        page.componentManager.handleComponentMessage(new JSONObject(
                "{\"action\":\"create\",\"id\":\"m1\",\"pageId\":\"1\",\"component\":\"n-map\",\"props\":{}}"));
        List<Response> answers = new CopyOnWriteArrayList<>();

        Response context = host.getExtensionManager().invoke(MapExtension.FEATURE_NAME,
                MapExtension.ACTION_CREATE_MAP_CONTEXT, "{\"0\":\"m1\"}", "-1", -1, "");
        int instanceId = ((JavaSerializeObject) context.getContent()).getInt(InstanceManager.KEY_INSTANCE_ID);
        host.getExtensionManager().invokeWithCallback(MapExtension.FEATURE_NAME, MapExtension.ACTION_GET_SCALE,
                "{}", null, instanceId, new Callback(null, "1", Extension.Mode.ASYNC) {
                    @Override
                    public void callback(Response response) {
                        answers.add(response);
                    }
                });
        // The io thread takes the call and hands it to the main thread.
        for (long end = System.currentTimeMillis() + 10_000; answers.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, answers.size());
        assertEquals(14.5, ((JSONObject) answers.get(0).getContent()).getDouble("scale"), 0);
    }
}
