package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.brivirel.bridge.Response;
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
        BridgeCall page = new BridgeCall(activity, "com.example.record");
        Record feature = new Record();

        feature.invoke(page.request(Record.FEATURE_NAME, Record.ACTION_START, "{\"duration\":5000}"));
        feature.invoke(page.request(Record.FEATURE_NAME, Record.ACTION_START, "{}"));
        feature.invoke(page.request(Record.FEATURE_NAME, Record.ACTION_STOP, "{}"));

        assertTrue(page.awaitAnswers(3));
        assertEquals(Response.CODE_GENERIC_ERROR, page.answers.get(0).getCode());
        String uri = ((JSONObject) page.answers.get(1).getContent()).getString("uri");
        assertTrue(uri, uri.startsWith("internal://tmp/record") && uri.endsWith(".m4a"));
        assertEquals(Response.CODE_SUCCESS, page.answers.get(2).getCode());
    }
}
