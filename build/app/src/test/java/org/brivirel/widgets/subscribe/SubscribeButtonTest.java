package org.brivirel.widgets.subscribe;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.oplus.assistantscreen.subscribe.internal.SubscribeLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.component.Component;
import org.brivirel.component.bridge.ActivityStateListener;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscribeButtonTest {
    private final List<String> events = new ArrayList<>();
    private final List<Map<String, Object>> params = new ArrayList<>();

    private final RenderEventCallback page = new RenderEventCallback() {
        @Override
        public void onJsEventCallback(int pageId, int ref, String eventName, Component component,
                Map<String, Object> eventParams, Map<String, Object> attributes) {
            events.add(eventName);
            params.add(eventParams);
        }

        @Override
        public void onJsMethodCallback(int pageId, String callbackId, Object... methodParams) {
        }

        @Override
        public void onPostRender() {
        }

        @Override
        public void addActivityStateListener(ActivityStateListener listener) {
        }

        @Override
        public void removeActivityStateListener(ActivityStateListener listener) {
        }
    };

    @Test
    public void aTapWithoutTheAssistantScreenFiresFailWithTheSdkCodeAndText() throws Exception {
        SubscribeLauncher.installChecked.set(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubscribeButton button = new SubscribeButton(HapEngine.getInstance("com.example.app"), activity, null, 7,
                page, new HashMap<>());
        button.createView();
        button.setAttribute("content", "Subscribe");
        button.setAttribute("jumpassistscreen", true);
        button.setAttribute("serviceid", "svc-1");
        button.setAttribute("cardid", "2x2");

        button.sdkButton.performClick();

        assertEquals(List.of("fail"), events);
        JSONObject content = (JSONObject) params.get(0).get("content");
        assertEquals(200, params.get(0).get("code"));
        assertEquals(10002, content.getInt("rawCode"));
        assertEquals("assistant screen not installed", content.getString("rawMsg"));
    }
}
