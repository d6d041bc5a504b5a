package com.ixtavio.mobad.qa.nativeAd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {

    @Test
    public void aNativeLoadThatGetsNoAdIsReportedWithTheMappedCode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        NativeAdManager manager = NativeAdManager.getInstance((funcName, data) -> events.add(funcName + " " + data));

        manager.createNativeAd(activity, new JSONObject().put("posId", "n-1"));
        manager.loadNativeAd(new JSONObject().put("posId", "n-1"));
        manager.loadNativeAd(new JSONObject());

        assertEquals(Arrays.asList(
                "onNativeLoadFail {\"posId\":\"n-1\",\"data\":{\"code\":1004,\"msg\":\"code: 10002,msg: no ad returned for posId n-1\"}}",
                "onProtocolFail {\"data\":{\"code\":1001,\"msg\":\"load native but posId fail\"}}"),
                events);
        NativeAdManager.destroyAll();
    }
}
