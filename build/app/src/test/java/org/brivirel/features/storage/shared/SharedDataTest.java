package org.brivirel.features.storage.shared;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedDataTest {
    private static final String APP = "com.example.shareddata";
    private BridgeCall page;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, APP);
    }

    @Test
    public void getSharedDataAnswersWhatTheSourceAppSharedWithThisApp() {
        // As the shared-data provider keeps a write of com.example.mall for this app.
        SharedDataManager.Companion.getInstance().setSharedData(APP, "com.example.mall", "token", "t-1", 60_000L);

        new SharedData().invoke(page.request(SharedData.FEATURE_NAME, SharedData.ACTION_GET_SHARED_DATA,
                "{\"key\":\"token\",\"srcPkg\":\"com.example.mall\"}"));

        assertEquals("t-1", page.answers.get(0).getContent());
    }

    @Test
    public void anExpiredShareIsDroppedAndNotAnswered() throws Exception {
        SharedDataManager.Companion.getInstance().setSharedData(APP, "com.example.news", "token", "old", 0L);
        Thread.sleep(5);

        new SharedData().invoke(page.request(SharedData.FEATURE_NAME, SharedData.ACTION_GET_SHARED_DATA,
                "{\"key\":\"token\",\"srcPkg\":\"com.example.news\"}"));

        assertEquals(Response.ERROR.getCode(), page.answers.get(0).getCode());
    }
}
