/*
 * Exposes a per-app key-value storage through the provider call interface. handleCall takes the
 * operation name as method and uses arg to select the HapEngine instance whose application context
 * picks the storage from StorageManager. Operands are read from the extras bundle, and each result
 * goes into a fresh Bundle under the same key as the method name.
 */
package app.core.v100800;

import android.os.Bundle;
import android.text.TextUtils;
import org.brivirel.runtime.HapEngine;

import java.util.LinkedHashMap;

public final class StorageProvider extends BaseProvider {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final boolean onCreate() {
        // Without a context, the provider reports that creation failed.
        if (this.getContext() == null) {
            Logger2.d("StorageProvider", "onCreate: getContext() == null");
            return false;
        }
        return true;
    }

    @Override
    public final Bundle handleCall(String method, String arg, Bundle bundle) {
        this.getContext();
        // A missing method or arg returns null before any storage lookup.
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(arg)) {
            return null;
        }
        // The storage is resolved before the switch, so even unknown methods trigger the lookup,
        // and every branch casts it to StorageBinder.
        StorageHandle storageHandle = StorageManager.INSTANCE.getStorage(HapEngine.getInstance(arg).getApplicationContext());
        Bundle result = new Bundle();
        switch (method) {
            case "get": {
                // get, key, delete and set read their operands from bundle and return null without
                // it; clear, length and entries need no bundle.
                if (bundle == null) {
                    return null;
                }
                result.putString("get", ((StorageBinder) storageHandle).get(bundle.getString("key")));
                break;
            }
            case "key": {
                if (bundle == null) {
                    return null;
                }
                // The lookup uses the int extra "index", so a missing index reads as 0 through
                // Bundle.getInt.
                result.putString("key", ((StorageBinder) storageHandle).key(bundle.getInt("index")));
                break;
            }
            case "delete": {
                if (bundle == null) {
                    return null;
                }
                result.putBoolean("delete", ((StorageBinder) storageHandle).delete(bundle.getString("key")));
                break;
            }
            case "clear": {
                result.putBoolean("clear", ((StorageBinder) storageHandle).clear());
                break;
            }
            case "set": {
                if (bundle == null) {
                    return null;
                }
                result.putBoolean("set", ((StorageBinder) storageHandle).set(bundle.getString("key"), bundle.getString("value")));
                break;
            }
            case "length": {
                // length and entries go through query with the method name as the second argument;
                // a null response gives a length of 0 and a null entries value.
                Bundle response = ((StorageBinder) storageHandle).query(null, "length");
                result.putInt("length", response != null ? response.getInt("length") : 0);
                break;
            }
            case "entries": {
                Bundle response = ((StorageBinder) storageHandle).query(null, "entries");
                LinkedHashMap linkedHashMap = response != null ? (LinkedHashMap) response.getSerializable("entries") : null;
                result.putSerializable("entries", linkedHashMap);
                break;
            }
            // An unknown method falls through and returns an empty Bundle rather than null.
            default:
                break;
        }

        return result;
    }
}
