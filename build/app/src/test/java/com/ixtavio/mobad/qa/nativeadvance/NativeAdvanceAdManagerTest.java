package com.ixtavio.mobad.qa.nativeadvance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdvanceAdManagerTest {

    @After
    public void tearDown() {
        NativeAdvanceAdManager.destroyAll();
    }

    @Test
    public void aCreatedAdIsPlacedHiddenAndALoadWithNoAdIsReportedWithTheMappedCode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        NativeAdvanceAdManager manager = NativeAdvanceAdManager.getInstance((funcName, data) -> events.add(funcName + " " + data));
        JSONObject style = new JSONObject().put("left", 0).put("top", 0).put("width", 100).put("height", 50);

        manager.createAd(activity, new JSONObject().put("posId", "a-1").put("style", style));
        manager.loadAd(new JSONObject().put("posId", "a-1"));
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(View.INVISIBLE, content.getChildAt(0).getVisibility());
        assertEquals(Arrays.asList(
                "onNativeAdvanceFail {\"posId\":\"a-1\",\"data\":{\"code\":1004,\"msg\":\"code: 10002, msg: no ad returned for posId a-1\"}}"),
                events);
    }

    @Test
    public void aCreateWithoutStyleAndALoadOfAnUnknownPositionFail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        NativeAdvanceAdManager manager = NativeAdvanceAdManager.getInstance((funcName, data) -> events.add(funcName + " " + data));

        manager.createAd(activity, new JSONObject().put("posId", "a-2"));
        manager.loadAd(new JSONObject().put("posId", "a-3"));

        assertEquals(2, events.size());
        assertEquals("onNativeAdvanceFail {\"posId\":\"a-2\",\"data\":{\"code\":1001,\"msg\":\"StyleJson is invalid. \"}}", events.get(0));
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
