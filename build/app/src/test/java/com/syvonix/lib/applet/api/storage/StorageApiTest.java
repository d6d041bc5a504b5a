package com.syvonix.lib.applet.api.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The applet's key-value storage, called by name as the applet's JS calls it. */
public class StorageApiTest extends AppletApiCase {

    @Test
    public void storedValueIsReadBackAsyncAndSync() throws Exception {
        assertEquals("success", call("setStorage", new JSONObject().put("key", "city").put("data", "Lyon")).kind);

        Answer read = call("getStorage", new JSONObject().put("key", "city"));
        assertEquals("Lyon", read.result.getString("data"));
        assertEquals("Lyon", sync("getStorageSync", new JSONObject().put("key", "city")).getString("data"));
        JSONObject info = sync("getStorageInfoSync", new JSONObject());
        assertEquals("[\"city\"]", info.getJSONArray("keys").toString());
    }

    @Test
    public void batchReadKeepsEachKeysPlaceAndMissingKeysFail() throws Exception {
        sync("batchSetStorageSync", new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("key", "a").put("data", "1"))
                .put(new JSONObject().put("key", "b").put("data", "2"))));

        Answer batch = call("batchGetStorage", new JSONObject().put("keyList", new JSONArray().put("b").put("x").put("a")));
        assertEquals("[\"2\",null,\"1\"]", batch.result.getJSONArray("dataList").toString());
        Answer missing = call("getStorage", new JSONObject().put("key", "x"));
        assertEquals("fail", missing.kind);
        assertTrue(missing.result.getString("errMsg").endsWith("data not found"));
    }

    @Test
    public void removeAndClearEmptyTheStore() throws Exception {
        sync("setStorageSync", new JSONObject().put("key", "a").put("data", "1"));
        sync("setStorageSync", new JSONObject().put("key", "b").put("data", "2"));

        assertEquals("1", sync("removeStorageSync", new JSONObject().put("key", "a")).getString("data"));
        assertEquals("[\"b\"]", sync("getStorageInfoSync", new JSONObject()).getJSONArray("keys").toString());
        assertEquals("success", call("clearStorage", new JSONObject()).kind);
        assertEquals(0, sync("getStorageInfoSync", new JSONObject()).getJSONArray("keys").length());
    }

    @Test
    public void batchWriteStopsOnceTheTotalReachesTenMb() throws Exception {
        String value = new String(new char[1000000]).replace('\0', 'a');
        JSONArray data = new JSONArray();
        for (int i = 0; i < 12; i++) {
            data.put(new JSONObject().put("key", "k" + i).put("data", value));
        }

        JSONObject result = sync("batchSetStorageSync", new JSONObject().put("data", data));
        assertEquals("batchSetStorageSync:fail All stored data may not exceed 10 MB", result.getString("errMsg"));
        assertEquals(11, sync("getStorageInfoSync", new JSONObject()).getJSONArray("keys").length());
    }
}
