package org.brivirel.webviewapp.component.map;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.AbsoluteLayout;

import app.core.HybridHost;
import app.core.MarkerInfo;
import app.core.NativeComponentManager;
import app.core.WebMapProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.component.map.model.MapFrameLayout;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapComponentTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final java.util.Map<String, Object[]> calls = new HashMap<>();

    private final ProviderManager previousProviders = BridgeCall.Providers.install();

    @After
    public void restoreProviders() {
        BridgeCall.Providers.restore(previousProviders);
    }

    private Map createMap(String props) throws Exception {
        QaWebView webView = new QaWebView(activity);
        AbsoluteLayout layout = new AbsoluteLayout(activity);
        activity.setContentView(layout);
        NativeComponentManager manager = new NativeComponentManager(webView,
                new HybridHost(activity, null, "com.example.web"), layout);
        manager.handleComponentMessage(new JSONObject("{\"action\":\"create\",\"id\":\"m1\","
                + "\"pageId\":\"1\",\"component\":\"n-map\",\"props\":" + props + "}"));
        return (Map) manager.getComponent("m1");
    }

    @Test
    public void aPagesMapHandsItsCenterScaleAndMarkersToTheProvidersMap() throws Exception {
        // the map the "webmap" provider makes, recording what the component asks of it
        MapProxy recorder = (MapProxy) Proxy.newProxyInstance(MapProxy.class.getClassLoader(),
                new Class<?>[] {MapProxy.class}, (proxy, method, args) -> {
                    calls.put(method.getName(), args);
                    return "getView".equals(method.getName()) ? new MapFrameLayout(activity) : null;
                });
        ProviderManager.getDefault().addProvider("webmap", new WebMapProvider() {
            @Override
            public MapProxy createMapProxy(HybridHost host) {
                return recorder;
            }
        });

        Map map = createMap("{\"latitude\":39.9,\"longitude\":116.4,\"scale\":14,"
                + "\"markers\":[{\"id\":7,\"latitude\":39.91,\"longitude\":116.41,\"title\":\"Home\"}]}");

        assertEquals(map, map.hostView.component);
        assertEquals(39.9, (double) calls.get("setCenterLocation")[0], 0);
        assertEquals(116.4, (double) calls.get("setCenterLocation")[1], 0);
        assertEquals(14F, (float) calls.get("setScale")[0], 0);
        MarkerInfo marker = ((List<MarkerInfo>) calls.get("setMarkers")[0]).get(0);
        assertEquals(7, marker.customId);
        assertEquals("{\"content\":\"Home\"}", marker.calloutInfo);
    }

    @Test
    public void aMethodCallWithoutAMapProviderFailsWith200() throws Exception {
        Map map = createMap("{}");
        List<Response> answers = new ArrayList<>();
        Request request = new Request();
        request.setCallback(new Callback(null, null, Extension.Mode.ASYNC) {
            @Override
            public void callback(Response response) {
                answers.add(response);
            }
        });

        map.invokeMethod(request, "getScale", new HashMap<>());

        assertEquals(200, answers.get(0).getCode());
        assertEquals("map is null", answers.get(0).getContent());
    }

    @Test
    public void twoPaddingValuesAreTopBottomThenLeftRight() throws Exception {
        Map map = createMap("{}");

        Rect padding = map.parsePadding(new JSONArray("[10,20]"));

        assertEquals(new Rect((int) (20 * map.density), (int) (10 * map.density),
                (int) (20 * map.density), (int) (10 * map.density)), padding);
    }

    @Test
    public void aMarkerIconGivenOnlyAHeightKeepsItsAspectRatio() {
        BaiduMapController controller = new BaiduMapController(activity, null, null, "gcj02");

        Bitmap icon = controller.scaleBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888),
                Integer.MAX_VALUE, 25);

        assertEquals(50, icon.getWidth());
        assertEquals(25, icon.getHeight());
    }
}
