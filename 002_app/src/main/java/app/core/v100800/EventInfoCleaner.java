/*
 * Deletes top-level keys from a TrackBean's JSON event info. The keys arrive as one string, which
 * may be wrapped in square brackets.
 */
package app.core.v100800;

import android.text.TextUtils;

import com.oplus.nearx.track.internal.record.TrackBean;

import java.util.List;

import org.json.JSONObject;

public final class EventInfoCleaner {
    public static final EventInfoCleaner INSTANCE = new EventInfoCleaner();

    private EventInfoCleaner() {
    }

    public static void removeEventKeys(String keys, TrackBean trackBean) {
        // The length check guards charAt, and the brackets are stripped only when the first and
        // last characters both match.
        if (keys.length() > 0 && TextUtils.equals("[", String.valueOf(keys.charAt(0))) && TextUtils.equals("]", String.valueOf(keys.charAt(keys.length() - 1)))) {
            keys = kotlin.text.d.L(keys).toString().substring(1, keys.length() - 1);
            NullChecks.checkValue(keys, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        }
        // Once the key string is empty there is nothing to remove.
        if (keys.length() == 0) {
            return;
        }
        for (String key : (List<String>) kotlin.text.d.G(keys, new String[]{","})) {
            try {
                // The JSON is rebuilt from getEvent_info for each key and written back only when
                // that key was present; any exception skips just that key and leaves the event
                // info untouched.
                JSONObject jSONObject = new JSONObject(trackBean.getEvent_info());
                if (jSONObject.has(key)) {
                    jSONObject.remove(key);
                    String json = jSONObject.toString();
                    NullChecks.checkValue(json, "jsonObj.toString()");
                    trackBean.setEvent_info(json);
                }
            } catch (Exception unused) {
            }
        }
    }
}
