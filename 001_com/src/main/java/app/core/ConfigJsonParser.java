/*
 * Holds three static helpers: one records launch types on an Intent, one checks a URL host against
 * a stored allow list, and one parses a JSON object into a String-to-String map. The Gson instance
 * and map Type are shared by every call.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.render.jsruntime.OnBackPressUtils;

public class ConfigJsonParser {
    public static final String TAG = "Utils";

    public static final Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic arguments that erasure would otherwise
     * drop, so Gson builds a map of strings.
     */
    public static final Type mapType = new TypeToken<Map<String, String>>() {}.getType();


    /**
     * When the original type is "onstack" it is kept and the new type is only stored as the second
     * extra. Otherwise the new type becomes the primary extra and the original moves to the second
     * slot. For example, ("normal", "float") returns "float".
     */
    public static String convertLaunchType(String originallaunchType, String newlaunchType, Intent intent) {
        if (TextUtils.equals(originallaunchType, "onstack")) {
            intent.putExtra("EXTRA_LAUNCH_TYPE_SECOND", newlaunchType);
            return originallaunchType;
        } else {
            new StringBuilder().append("convertLaunchType:original=").append(originallaunchType).append(",newType").append(newlaunchType);
            intent.putExtra("EXTRA_LAUNCH_TYPE", newlaunchType);
            intent.putExtra("EXTRA_LAUNCH_TYPE_SECOND", originallaunchType);
            return newlaunchType;
        }
    }


    /**
     * A null or empty URL is allowed. Otherwise only the host part is checked, so a URL without a
     * scheme, whose parsed host is null, passes null to the list check.
     */
    public static boolean isWebHostAllowed(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        } else {
            String baseHost = Uri.parse(url).getHost();
            return OnBackPressUtils.contains(MMKVUtil.getInstance().getWebWhiteHosts(), baseHost);
        }
    }

    /**
     * Null, empty or malformed JSON, and input that Gson maps to null, all yield an immutable
     * empty map, so callers must not add to the result.
     */
    public static Map<String, String> parseStringMap(String jsonStr) {
        if (jsonStr != null && !jsonStr.isEmpty()) {
            Map<String, String> tmp;
            try {
                tmp = (Map <String, String>) gson.fromJson(jsonStr, mapType);
                if (tmp == null) {
                    return Collections.emptyMap();
                } else {
                    return tmp;
                }
            } catch (JsonSyntaxException e) {
                return Collections.emptyMap();
            }
        } else {
            return Collections.emptyMap();
        }
    }
}
