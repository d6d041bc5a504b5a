package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import app.core.HttpProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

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
public class NearmeHttpTest {
    private ProviderManager previousProxy;
    private BridgeCall page;
    private final NearmeHttp feature = new NearmeHttp();
    private Map<String, String> headers = new HashMap<>();

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        // The host's network layer, as it serves "nearme.http".
        ProviderManager.getDefault().addProvider("nearme.http",
                (HttpProvider) () -> headers);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.store");
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void getHeaderAnswersTheHostsRequestHeaders() throws Exception {
        headers.put("Ext-System", "15");
        headers.put("locale", "zh-CN");

        Response response = feature.invoke(
                page.request(NearmeHttp.NAME, NearmeHttp.ACTION_GET_HEADER, "{}"));

        JSONObject content = (JSONObject) response.getContent();
        assertEquals("15", content.getString("Ext-System"));
        assertEquals("zh-CN", content.getString("locale"));
    }

    @Test
    public void noHeadersIsAnError() {
        headers = Collections.emptyMap();

        assertSame(Response.ERROR, feature.invoke(
                page.request(NearmeHttp.NAME, NearmeHttp.ACTION_GET_HEADER, "{}")));
    }
}
