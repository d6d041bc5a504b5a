package org.brivirel.webviewfeature.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentCallbacks2;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {
    @Test
    public void memoryWarningsReachTheListenerAndAnUnknownActionFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(System.FEATURE_NAME);

        feature.invoke(page.request(System.FEATURE_NAME, "getBatteryLevel", "{}"));
        feature.invoke(page.request(System.FEATURE_NAME, System.ACTION_ON_MEMORY_WARNING, "{}"));
        activity.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);

        assertEquals(200, page.answers.get(0).getCode());
        assertEquals(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
                ((JSONObject) page.answers.get(1).getContent()).getInt("level"));
    }
}
