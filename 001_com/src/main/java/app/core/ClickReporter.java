package app.core;

import android.content.Context;

import com.nearme.play.log.QGLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a click on the game's back floating view through the event report the view's service
 * uses for its other reports.
 */
public class ClickReporter {
    private static final String TAG = "ClickReporter";

    public static void reportBackClick(Context context, String gameName, String gamePackage, String pageName, long clickTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("gameName", gameName);
            json.put("pageName", pageName);
            json.put("clickTime", clickTime);
        } catch (JSONException e) {
            QGLog.e(TAG, "reportBackClick json error", e);
        }
        StackTraceHelper.getInstance().reportEvent(gamePackage, "backClick", json.toString());
    }
}
