package org.brivirel.webviewfeature.media.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    @Test
    public void aRecordingEndsWithItsFileAndOnlyOneRunsAtATime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Record.FEATURE_NAME);

        feature.invoke(page.request(Record.FEATURE_NAME, Record.ACTION_START_RECORD, "{}"));
        feature.invoke(page.request(Record.FEATURE_NAME, Record.ACTION_START_RECORD, "{}"));
        feature.invoke(page.request(Record.FEATURE_NAME, Record.ACTION_STOP_RECORD, "{}"));

        assertTrue(page.awaitAnswers(3));
        assertEquals(Response.CODE_GENERIC_ERROR, page.answers.get(0).getCode());
        String file = ((JSONObject) page.answers.get(1).getContent()).getString("tempFilePath");
        assertTrue(file, file.startsWith("internal://tmp/record") && file.endsWith(".m4a"));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(2).getCode());
    }
}
