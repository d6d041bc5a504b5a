// Stand-in for com.baidu.swan.apps.api.module.storage.StorageApi of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. An app's key/value storage, kept in a
// shared preferences file: params are {"key":..,"data":..}, data is stored as its JSON text. The
// asynchronous forms answer at once; the runtime that would also call the page's callback is
// absent.
package com.baidu.swan.apps.api.module.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class StorageApi extends SwanBaseApi {
    private static final String STORAGE_NAME = "swan_app_storage";

    private final String mStorageName;

    public StorageApi(@NonNull ISwanApiContext context) {
        this(context, STORAGE_NAME);
    }

    StorageApi(@NonNull ISwanApiContext context, String storageName) {
        super(context);
        mStorageName = storageName;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(mStorageName, Context.MODE_PRIVATE);
    }

    private static JSONObject parse(String params) {
        try {
            return params == null ? null : new JSONObject(params);
        } catch (JSONException e) {
            return null;
        }
    }

    public ISwanApiResult setStorageSync(String params) {
        JSONObject json = parse(params);
        if (json == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT;
        }
        String key = json.optString("key");
        if (TextUtils.isEmpty(key)) {
            return new SwanApiResult(202, "key is empty");
        }
        Object data = json.opt("data");
        prefs().edit().putString(key, data == null ? "" : data.toString()).apply();
        return SwanApiResult.ok();
    }

    public ISwanApiResult setStorage(String params) {
        return setStorageSync(params);
    }

    public ISwanApiResult getStorageSync(String params) {
        JSONObject json = parse(params);
        if (json == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT;
        }
        String key = json.optString("key");
        if (TextUtils.isEmpty(key)) {
            return new SwanApiResult(202, "key is empty");
        }
        SwanApiResult result = new SwanApiResult(0);
        result.putData("data", prefs().getString(key, ""));
        return result;
    }

    public ISwanApiResult getStorage(String params) {
        return getStorageSync(params);
    }

    public ISwanApiResult removeStorageSync(String params) {
        JSONObject json = parse(params);
        if (json == null) {
            return ISwanApiResult.ILLEGAL_PARAMS_NULL_JSONOBJECT;
        }
        String key = json.optString("key");
        if (TextUtils.isEmpty(key)) {
            return new SwanApiResult(202, "key is empty");
        }
        prefs().edit().remove(key).apply();
        return SwanApiResult.ok();
    }

    public ISwanApiResult removeStorage(String params) {
        return removeStorageSync(params);
    }

    public ISwanApiResult clearStorageSync() {
        prefs().edit().clear().apply();
        return SwanApiResult.ok();
    }

    public ISwanApiResult clearStorage() {
        return clearStorageSync();
    }

    public ISwanApiResult getStorageInfoSync() {
        JSONArray keys = new JSONArray();
        long size = 0;
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            keys.put(entry.getKey());
            size += entry.getKey().length() + String.valueOf(entry.getValue()).length();
        }
        SwanApiResult result = new SwanApiResult(0);
        result.putData("keys", keys);
        result.putData("currentSize", (size + 1023) / 1024);
        return result;
    }

    public ISwanApiResult getStorageInfo() {
        return getStorageInfoSync();
    }

    public ISwanApiResult getStorageInfoAsync(String params) {
        return getStorageInfoSync();
    }
}
