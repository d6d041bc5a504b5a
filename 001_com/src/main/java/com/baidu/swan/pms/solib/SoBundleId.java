/*
 * Names the per-ABI bundles of a native library as "so_<libName>_<abi id>" and caches one instance
 * per library and ABI. The first lookup for a library builds entries for all AbiType values into
 * two static indexes, one by bundle id and one by library name. Later lookups return the cached
 * instances, and every static method synchronizes on the class to guard those maps.
 */
package com.baidu.swan.pms.solib;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.pms.utils.AbiType;

import java.util.HashMap;
import java.util.Map;

public class SoBundleId {
    private static final String TAG = "SoBundleId";
    private static final boolean DEBUG  = false;

    public final String libName;
    public final AbiType abi;
    public final String bundleId;

    private static Map<String/*bundleId*/, SoBundleId> sIndexOfBundleId = new HashMap<>();
    private static Map<String/*libName*/, Map<String/*bundleId*/, SoBundleId>> sIndexOfName = new HashMap<>();

    private static String genBundleIdStr(String libName, AbiType abiType) {
        return "so_" + libName + "_" + abiType.id;
    }

    private SoBundleId(@NonNull String libName, @NonNull AbiType abiType) {
        this.libName = TextUtils.isEmpty(libName) ? "" : libName;
        this.abi = abiType;
        this.bundleId = genBundleIdStr(libName, abiType);
    }

    @Nullable
    public static synchronized SoBundleId current(String libName) {
        return of(libName, AbiType.currentAbi());
    }

    @Nullable
    public static synchronized SoBundleId of(String libName, AbiType abiType) {
        return of(libName, genBundleIdStr(libName, abiType));
    }

    @Nullable
    public static synchronized SoBundleId of(String libName, String bundleId) {
        // Returns null for an empty name or id, for an id that no indexed library produced, or for
        // an id of a different library, e.g. of("foo", "so_bar_x") is null even after bar was
        // indexed.
        if (TextUtils.isEmpty(libName) || TextUtils.isEmpty(bundleId)) return null;
        indexInternal(libName);
        SoBundleId result = sIndexOfBundleId.get(bundleId);
        return (result != null && TextUtils.equals(libName, result.libName)) ? result : null;
    }

    @NonNull
    @Override
    public String toString() {
        return bundleId;
    }

    public static synchronized Map<String/*bundleId*/, SoBundleId> index(@NonNull String libName) {
        // Returns a copy, so callers cannot change the cached index.
        return new HashMap<>(indexInternal(libName));
    }

    private static synchronized Map<String/*bundleId*/, SoBundleId> indexInternal(@NonNull String libName) {
        Map<String/*bundleId*/, SoBundleId> result = sIndexOfName.get(libName);
        if (result == null) {
            result = new HashMap<>();
            // An empty name yields an empty map that is not cached, so it never reaches either
            // index.
            if (!TextUtils.isEmpty(libName)) {
                for (AbiType abiType : AbiType.values()) {
                    SoBundleId soBundleId = new SoBundleId(libName, abiType);
                    result.put(soBundleId.bundleId, soBundleId);
                }
                sIndexOfBundleId.putAll(result);
                sIndexOfName.put(libName, result);
            }
        }
        return result;
    }
}
