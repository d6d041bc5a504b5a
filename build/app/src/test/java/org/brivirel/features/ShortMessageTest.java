package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;

import org.brivirel.bridge.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class ShortMessageTest {
    @Test
    public void sendHandsTheTextToTheDeviceAndNeedsAnAddress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.sms");

        page.invoke(ShortMessage.FEATURE_NAME, ShortMessage.ACTION_SEND, "{\"address\":\"10086\",\"content\":\"hi\"}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(ShortMessage.FEATURE_NAME, ShortMessage.ACTION_SEND, "{\"content\":\"hi\"}");
        assertTrue(page.awaitAnswers(2));

        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10086", sent.getDestinationAddress());
        assertEquals("hi", sent.getText());
        assertEquals(Response.CODE_SUCCESS, page.answers.get(0).getCode());
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, page.answers.get(1).getCode());
    }

    @Test
    public void readSafelyWhichTheTreeDoesNotHoldAnswersThePageNoSuchAction() throws Exception {
        BridgeCall page = new BridgeCall(Robolectric.buildActivity(Activity.class).setup().get(), "com.example.sms");

        page.invoke(ShortMessage.FEATURE_NAME, "readSafely", "{}");

        assertTrue(page.awaitAnswers(1));
        assertEquals(Response.NO_ACTION, page.answers.get(0));
    }
}
