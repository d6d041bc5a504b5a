/*
 * Two-path JSON callback: onSuccess carries data, and onResult carries a code plus data.
 */
package app.core;

import org.json.JSONObject;

public interface ResultCallback2 {
    void onSuccess(JSONObject data);
    void onResult(int code, JSONObject data);
}
