package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.Response;
import org.brivirel.bridge.UtilsProvider;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreezeTest {
    private static final String CENTER = "com.nearme.quickapp.center";

    private ProviderManager previousProxy;
    private Activity activity;
    private final CountDownLatch frozen = new CountDownLatch(1);
    private volatile Context frozenContext;

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("UtilsProvider", new UtilsProvider() {
            @Override
            public void freeze(Context context) {
                frozenContext = context;
                frozen.countDown();
            }

            @Override
            public void startNotificationManagerActivity(Context context, String rpkPackage,
                                                         String rpkName, String action) {
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void theQuickAppCenterFreezesItsProcessThroughTheHost() throws Exception {
        BridgeCall page = new BridgeCall(activity, CENTER);

        Response response = new Freeze().invoke(
                page.request(Freeze.FEATURE_NAME, Freeze.ACTION_SET_FREEZE, "{}"));

        assertNull(response);
        assertTrue(frozen.await(30, TimeUnit.SECONDS));
        assertSame(activity, frozenContext);
        assertTrue(page.answers.isEmpty());
    }

    @Test
    public void anyOtherAppIsRefusedAndNothingFreezes() throws Exception {
        BridgeCall page = new BridgeCall(activity, "com.example.game");

        new Freeze().invoke(page.request(Freeze.FEATURE_NAME, Freeze.ACTION_SET_FREEZE, "{}"));

        assertEquals(1, page.answers.size());
        assertSame(Response.ERROR, page.answers.get(0));
        assertEquals(1, frozen.getCount());
    }
}
