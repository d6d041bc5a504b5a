/*
 * Converts host session fields to and from a JSON string with the short keys id, hsc, hsd and hs;
 * toJson writes all four and fromJson reads them back into a new HostSessionInfo.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class HostSessionInfo {
    @NonNull
    public String id;
    @NonNull
    public int hostStatusCode;
    @NonNull
    public String hostStatusDesc;
    public boolean hostSwitch;

    @NonNull
    public static String toJson(String id, int hsc, String hsd, boolean hs) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("hsc", hsc);
            jsonObject.put("hsd", hsd);
            jsonObject.put("hs", hs);
        } catch (JSONException e) {
            // A failed put is printed, and the fields written so far are still returned as text.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Nullable
    public static HostSessionInfo fromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String pkg = jsonObject.optString("id", "");
            if (TextUtils.isEmpty(pkg)) {
                return null;
            }
            HostSessionInfo appInfo = new HostSessionInfo();
            appInfo.id = pkg;
            appInfo.hostStatusCode = jsonObject.optInt("hsc", 0);
            appInfo.hostStatusDesc = jsonObject.optString("hsd", "");
            appInfo.hostSwitch = jsonObject.optBoolean("hs");
            return appInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
