package org.brivirel.features.storage.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageFeatureTest {
    @Test
    public void valuesKeysAndLengthOfTheAppsStore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.store");

        page.invoke(LocalStorageFeature.FEATURE_NAME, "setSync", "{\"key\":\"b\",\"value\":\"2\"}");
        page.invoke(LocalStorageFeature.FEATURE_NAME, "set", "{\"key\":\"a\",\"value\":\"1\"}");
        assertTrue(page.awaitAnswers(1));
        Response length = page.invoke(LocalStorageFeature.FEATURE_NAME, "__getLength", "{}");
        Response first = page.invoke(LocalStorageFeature.FEATURE_NAME, "keySync", "{\"index\":0}");
        Response value = page.invoke(LocalStorageFeature.FEATURE_NAME, "getSync", "{\"key\":\"b\"}");
        page.invoke(LocalStorageFeature.FEATURE_NAME, "deleteSync", "{\"key\":\"b\"}");
        Response fallback = page.invoke(LocalStorageFeature.FEATURE_NAME, "getSync", "{\"key\":\"b\",\"default\":\"none\"}");
        Response outside = page.invoke(LocalStorageFeature.FEATURE_NAME, "keySync", "{\"index\":1}");

        assertEquals(2, length.getContent());
        assertEquals("a", first.getContent());
        assertEquals("2", value.getContent());
        assertEquals("none", fallback.getContent());
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, outside.getCode());
    }
}
