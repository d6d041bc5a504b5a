package org.brivirel.webviewfeature.media.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecorderManagerTest {
    @Test
    public void theStopListenerGetsTheRecordedFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(RecorderManager.FEATURE_NAME);
        JavaSerializeObject handle = (JavaSerializeObject) feature.invoke(page.request(RecorderManager.FEATURE_NAME,
                RecorderManager.ACTION_GET_RECORDER_MANAGER, "{}")).getContent();

        for (String action : new String[]{"onStop", "start", "stop"}) {
            Request request = page.request(RecorderManager.FEATURE_NAME, action, "{\"duration\":5000}");
            request.setInstanceId(handle.getInt("instId"));
            feature.invoke(request);
        }

        assertTrue(page.awaitAnswers(3));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
        String file = ((JSONObject) page.answers.get(1).getContent()).getString("tempFilePath");
        assertTrue(file, file.startsWith("internal://tmp/record") && file.endsWith(".m4a"));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(2).getCode());
    }
}
