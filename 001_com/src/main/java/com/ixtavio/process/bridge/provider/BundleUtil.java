package com.ixtavio.process.bridge.provider;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The bundles that carry a bridge call's parameters and its answer (a code, 0 for success, its
 * message and the method's return value).
 */
public final class BundleUtil {
    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_RESULT = "result";
    private static final String KEY_PARAM_COUNT = "param_count";
    private static final String KEY_PARAM = "param_";

    private BundleUtil() {
    }

    public static Bundle makeBundle(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CODE, code);
        bundle.putString(KEY_MESSAGE, message);
        return bundle;
    }

    /**
     * A success answer that carries the method's return value of the given type.
     */
    public static Bundle packageBundle(Object result, Class<?> type) {
        Bundle bundle = makeBundle(0, "");
        putValue(bundle, KEY_RESULT, result);
        return bundle;
    }

    public static Object getResult(Bundle bundle) {
        return bundle.get(KEY_RESULT);
    }

    public static void putParams(Bundle bundle, Object[] params) {
        int count = params == null ? 0 : params.length;
        bundle.putInt(KEY_PARAM_COUNT, count);
        for (int i = 0; i < count; i++) {
            putValue(bundle, KEY_PARAM + i, params[i]);
        }
    }

    public static Object[] getParams(Bundle bundle) {
        Object[] params = new Object[bundle.getInt(KEY_PARAM_COUNT)];
        for (int i = 0; i < params.length; i++) {
            params[i] = bundle.get(KEY_PARAM + i);
        }
        return params;
    }

    private static void putValue(Bundle bundle, String key, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("cannot carry " + value.getClass().getName() + " across the bridge");
        }
    }
}
