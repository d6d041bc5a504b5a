package org.brivirel.render.jsruntime;

import android.text.TextUtils;
import android.util.Log;

import org.brivirel.bridge.storage.MMKVUtil;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The back-press config the platform's cloud config sends: what happens when a user leaves an
 * app with back, such as the exit ad ("exit.ad.*" keys) and the callers whose back presses are
 * left alone ("back.press.whitelist").
 */
public class OnBackPressUtils {
    private static final String TAG = "OnBackPressUtils";
    public static final String KEY_WHITE_LIST = "back.press.whitelist";
    private static final Set<String> sMarked = ConcurrentHashMap.newKeySet();

    /** Whether the comma-separated list holds the item; empty list or item never match. */
    public static boolean contains(String list, String item) {
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(item)) {
            return false;
        }
        for (String entry : list.split(",")) {
            if (item.equals(entry.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The stored config; an empty object when there is none or it is not JSON. */
    public static JSONObject parseBackPressConfig() {
        String config = MMKVUtil.getInstance().getBackPressConfigs();
        if (!TextUtils.isEmpty(config)) {
            try {
                return new JSONObject(config);
            } catch (JSONException e) {
                Log.w(TAG, "Fail to parse back press config", e);
            }
        }
        return new JSONObject();
    }

    /** True when back presses of apps opened by the caller are left alone. */
    public static boolean checkNotIntercept(String callerPackage) {
        return contains(parseBackPressConfig().optString(KEY_WHITE_LIST, ""), callerPackage);
    }

    /** True while the app has not yet been left a back press to handle itself (see mark). */
    public static boolean isAllowHandleBack(String pkg) {
        return pkg != null && !sMarked.contains(pkg);
    }

    /** Records that the app was left its back press; later ones are intercepted. */
    public static void mark(String pkg) {
        if (pkg != null) {
            sMarked.add(pkg);
        }
    }
}
