package org.brivirel.widgets.view.spine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.component.Component;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.ActivityStateListener;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;
import org.brivirel.widgets.Div;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The spine widget (the widget index lists it) as the renderer makes it. Its view is a GL texture
 * view whose EGL state needs the platform's EGL natives, which the JVM lacks, so no view is made.
 */
@RunWith(RobolectricTestRunner.class)
public class SpineTest {
    private final List<String> events = new ArrayList<>();

    private final RenderEventCallback page = new RenderEventCallback() {
        @Override
        public void onJsEventCallback(int pageId, int ref, String eventName, Component component,
                Map<String, Object> params, Map<String, Object> attributes) {
            events.add(eventName + " " + params.get("animation") + " " + params.get("track"));
        }

        @Override
        public void onJsMethodCallback(int pageId, String callbackId, Object... params) {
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
    public void onlyTheAnimationEventsThePageSubscribedToReachIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HapEngine engine = HapEngine.getInstance("com.example.app");
        Container parent = new Div(engine, activity, null, 1, page, null);
        Spine spine = new Spine(engine, activity, parent, 3, page, new HashMap<>());
        spine.addEvent("dispose");
        spine.addEvent("complete");
        spine.removeEvent("complete");

        // The renderer's event kinds: 0 start, 1 interrupt, 2 end, 3 complete, 4 dispose.
        for (int kind = 0; kind <= 4; kind++) {
            spine.onEvent(1, kind, 7L, "walk", "");
        }

        assertEquals("[dispose walk 1]", events.toString());
    }
}
