package org.brivirel.features.storage.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.AbstractContentProvider;
import org.brivirel.runtime.HapEngine;

/**
 * An app's local store (the one system.storage serves, ApplicationContext.getSharedPreference())
 * for other processes: call(method, package, extras) with get/set/delete/clear/key/length/entries;
 * the answer is keyed by the method (extras keys key, value, index). Subclasses decide who may call.
 */
public class StorageProvider extends AbstractContentProvider {
    private static final String TAG = "StorageProvider";

    /** Whether the current caller may read and write; only this app's own uid by default. */
    public boolean checkPermission(Context context) {
        return Binder.getCallingUid() == Process.myUid();
    }

    @Override
    public Bundle doCall(String method, String arg, Bundle extras) {
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(arg)) {
            return null;
        }
        if (!checkPermission(getContext())) {
            Log.w(TAG, "caller " + Binder.getCallingUid() + " may not call " + method);
            return null;
        }
        SharedPreferences store = HapEngine.getInstance(arg).getApplicationContext().getSharedPreference();
        Bundle result = new Bundle();
        switch (method) {
            case "get":
                if (extras == null) {
                    return null;
                }
                result.putString("get", store.getString(extras.getString("key"), null));
                break;
            case "key":
                if (extras == null) {
                    return null;
                }
                List<String> keys = new ArrayList<>(store.getAll().keySet());
                Collections.sort(keys);
                int index = extras.getInt("index", -1);
                result.putString("key", index >= 0 && index < keys.size() ? keys.get(index) : null);
                break;
            case "delete":
                if (extras == null) {
                    return null;
                }
                result.putBoolean("delete", store.edit().remove(extras.getString("key")).commit());
                break;
            case "clear":
                result.putBoolean("clear", store.edit().clear().commit());
                break;
            case "set":
                if (extras == null) {
                    return null;
                }
                result.putBoolean("set", store.edit().putString(extras.getString("key"),
                        extras.getString("value")).commit());
                break;
            case "length":
                result.putInt("length", store.getAll().size());
                break;
            case "entries":
                LinkedHashMap<String, String> entries = new LinkedHashMap<>();
                for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
                    entries.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                result.putSerializable("entries", entries);
                break;
            default:
                break;
        }
        return result;
    }
}
