package com.ixtavio.mobad.qa.interstitialvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialVideoHandlerTest {

    @Test
    public void aCreatedVideoThatGetsNoAdIsReportedAsLoadFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        InterstitialVideoHandler handler = InterstitialVideoHandler.getInstance((funcName, data) -> events.add(funcName + " " + data));

        handler.create(activity, new JSONObject().put("posId", "iv-1"));
        shadowOf(Looper.getMainLooper()).idle();
        handler.show(new JSONObject().put("posId", "iv-2"));

        assertEquals(Arrays.asList(
                "onInterstitialVideoFail {\"posId\":\"iv-1\",\"data\":{\"code\":1004,\"msg\":\"code: 10002,msg: no ad returned for posId iv-1\"}}",
                "onInterstitialVideoFail {\"posId\":\"iv-2\",\"data\":{\"code\":1003,\"msg\":\"InterstitialVideoAd had not created or had destroy\"}}"),
                events);
    }
}
