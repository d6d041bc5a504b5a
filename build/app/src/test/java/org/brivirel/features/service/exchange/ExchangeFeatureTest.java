package org.brivirel.features.service.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExchangeFeatureTest {
    @Test
    public void anotherAppReadsAKeyOnlyOnceTheOwnerGrantedIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall owner = new BridgeCall(activity, "com.example.owner");
        BridgeCall reader = new BridgeCall(activity, "com.example.reader");
        String read = "{\"package\":\"com.example.owner\",\"sign\":\"\",\"key\":\"level\"}";

        owner.invoke("service.exchange", "set", "{\"key\":\"level\",\"value\":\"7\"}");
        assertTrue(owner.awaitAnswers(1));
        reader.invoke("service.exchange", "get", read);
        assertTrue(reader.awaitAnswers(1));
        owner.invoke("service.exchange", "grantPermission", "{\"package\":\"com.example.reader\",\"key\":\"level\"}");
        assertTrue(owner.awaitAnswers(2));
        reader.invoke("service.exchange", "get", read);
        assertTrue(reader.awaitAnswers(2));

        assertEquals(Response.CODE_SUCCESS, owner.answers.get(1).getCode());
        assertEquals(Response.CODE_NO_PERMISSION, reader.answers.get(0).getCode());
        assertEquals("7", ((JSONObject) reader.answers.get(1).getContent()).getString("value"));
    }
}
