package org.brivirel.features.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.brivirel.bridge.Response;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    @Test
    public void initGivesAnInstanceAndSendingToNoInstanceFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.host");

        Response init = page.invoke(Channel.MESSAGE_CHANNEL_NAME, Channel.ACTION_INIT,
                "{\"package\":\"com.example.peer\",\"sign\":\"abc\"}");
        page.invoke(Channel.MESSAGE_CHANNEL_NAME, Channel.ACTION_SEND, "{\"message\":{\"text\":\"hi\"}}");

        assertTrue(((SerializeObject) init.getContent()).optInt("instId") > 0);
        assertTrue(page.awaitAnswers(1));
        assertEquals(203, page.answers.get(0).getCode());
    }
}
