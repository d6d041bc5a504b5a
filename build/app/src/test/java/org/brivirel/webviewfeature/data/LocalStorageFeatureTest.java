package org.brivirel.webviewfeature.data;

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
public class LocalStorageFeatureTest {
    @Test
    public void storedValuesAreReadBackPerAppAndRemovedOnes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        BridgeCall other = new BridgeCall(activity, "com.example.other");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension("system.storage");

        feature.invoke(page.request("system.storage", "setStorageSync", "{\"key\":\"token\",\"data\":{\"id\":7}}"));
        feature.invoke(page.request("system.storage", "setStorage", "{\"key\":\"name\",\"data\":\"Ann\"}"));
        Response read = feature.invoke(page.request("system.storage", "getStorageSync", "{\"key\":\"token\"}"));
        Response elsewhere = feature.invoke(other.request("system.storage", "getStorageSync", "{\"key\":\"token\"}"));
        feature.invoke(page.request("system.storage", "removeStorage", "{\"key\":\"name\"}"));
        Response info = feature.invoke(page.request("system.storage", "getStorageInfoSync", "{}"));

        assertTrue(page.awaitAnswers(2));
        assertEquals("{\"id\":7}", ((JSONObject) read.getContent()).getString("data"));
        assertEquals(Response.CODE_GENERIC_ERROR, elsewhere.getCode());
        assertEquals("Ann", ((JSONObject) page.answers.get(1).getContent()).getString("data"));
        assertEquals("[\"token\"]", ((JSONObject) info.getContent()).getJSONArray("keys").toString());
    }
}
