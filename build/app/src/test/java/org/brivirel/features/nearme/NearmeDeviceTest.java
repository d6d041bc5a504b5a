package org.brivirel.features.nearme;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmeDeviceTest {
    private ProviderManager previousProxy;
    private BridgeCall page;

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.game");
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void withoutTheSystemsOifaceServiceTheIdIsAnError() {
        Response returned = new NearmeDevice().invoke(page.request(NearmeDevice.NAME,
                NearmeDevice.ACTION_GET_DEVICE_ID, "{}"));

        assertSame(Response.SUCCESS, returned);
        assertSame(Response.ERROR, page.answers.get(0));
    }
}
