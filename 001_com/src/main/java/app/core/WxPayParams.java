/*
 * Holds three payment parameters read from a JSON object under the keys package, sign and url.
 */
package app.core;

import android.util.Log;

import org.json.JSONObject;

public class WxPayParams {

    public String packageName;
    public String sign;
    public String url;

    public static final String TAG = "WebAppWXPay";

    public static WxPayParams parse(JSONObject object) {
        WxPayParams params = new WxPayParams();
        if (object != null) {
            // optString returns an empty string for a missing key, so a non-null object always
            // yields non-null fields. A null object leaves all three fields null and only logs at
            // debug.
            params.packageName = object.optString("package");
            params.sign = object.optString("sign");
            params.url = object.optString("url");
        } else {
            Log.d(TAG, "no WebAppWXPay");
        }
        return params;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSign() {
        return sign;
    }

    public String getUrl() {
        return url;
    }

}
