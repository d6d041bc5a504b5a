package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {
    @Test
    public void setTextIsReadBackAndAnEmptyClipboardReadsEmpty() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.clip");

        page.invoke(Clipboard.FEATURE_NAME, Clipboard.ACTION_GET, "{}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(Clipboard.FEATURE_NAME, Clipboard.ACTION_SET, "{\"text\":\"order 42\"}");
        assertTrue(page.awaitAnswers(2));
        page.invoke(Clipboard.FEATURE_NAME, Clipboard.ACTION_GET, "{}");
        assertTrue(page.awaitAnswers(3));

        assertEquals("", ((JSONObject) page.answers.get(0).getContent()).getString("text"));
        assertEquals(0, page.answers.get(1).getCode());
        assertEquals("order 42", ((JSONObject) page.answers.get(2).getContent()).getString("text"));
    }
}
