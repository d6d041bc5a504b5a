package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import app.core.RouterService;

import java.util.ArrayList;
import java.util.List;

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
public class NearmeRouterTest {
    private ProviderManager previousProxy;
    private BridgeCall page;
    private final NearmeRouter feature = new NearmeRouter();
    private final List<String> opened = new ArrayList<>();
    private int hostAnswer;

    /** The host's router, as it serves "nearme.router": it opens oaps links of the store. */
    private final RouterService router = new RouterService() {
        @Override
        public void register(String startUrl, String endUrl) {
        }

        @Override
        public void open(Context context, String uri, boolean needResult,
                         ResultCallback callback) {
            opened.add(uri + " goBack=" + needResult);
            callback.onResult(hostAnswer);
        }

        @Override
        public boolean canOpen(Context context, String uri) {
            return uri.startsWith("oaps://");
        }
    };

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider(RouterService.ROUTER_NAME, router);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.mall");
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void requestOpensTheLinkThroughTheHostAndAnswersItsCode() throws Exception {
        feature.invoke(page.request(NearmeRouter.FEATURE_NAME, NearmeRouter.ACTION_REQUEST,
                "{\"url\":\"oaps://mk/detail?id=3\",\"goBack\":false}"));

        assertEquals("oaps://mk/detail?id=3 goBack=false", opened.get(0));
        Response answer = page.answers.get(0);
        assertEquals(0, answer.getCode());
        assertEquals("success", ((JSONObject) answer.getContent()).getString("msg"));
    }

    @Test
    public void supportAsksTheHostWhetherItCanOpenTheLink() {
        assertEquals(true, feature.invoke(page.request(NearmeRouter.FEATURE_NAME,
                NearmeRouter.ACTION_SUPPORT, "oaps://mk/home")).getContent());
        assertEquals(false, feature.invoke(page.request(NearmeRouter.FEATURE_NAME,
                NearmeRouter.ACTION_SUPPORT, "https://example.com")).getContent());
    }

    @Test
    public void aRefusalOfTheHostIsAnErrorNamingTheReason() throws Exception {
        int[] codes = {-1, -2, -4, -5, -6, -7, -8, -9, -3};
        String[] reasons = {"denied signature", "denied secret", "denied start fail",
                "denied permission", "denied overdue", "denied package", "denied request",
                "denied incompatible", "unknown error"};
        for (int code : codes) {
            hostAnswer = code;
            feature.invoke(page.request(NearmeRouter.FEATURE_NAME, NearmeRouter.ACTION_REQUEST,
                    "{\"url\":\"oaps://mk/home\"}"));
        }

        for (int i = 0; i < codes.length; i++) {
            JSONObject content = (JSONObject) page.answers.get(i).getContent();
            assertEquals(200, page.answers.get(i).getCode());
            assertEquals(codes[i], content.getInt("code"));
            assertEquals(reasons[i], content.getString("msg"));
        }
        assertEquals("oaps://mk/home goBack=true", opened.get(0));
    }
}
