package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Starts activities and apps for the web pages' jump JS APIs.
 */
public final class JumpHelper {

    private JumpHelper() {
    }

    /**
     * Starts the activity of the given action, in the given package when one is named, with the
     * extra's keys as string extras; an activity that can't be found throws.
     */
    public static void startActivity(Context context, String action, String pkgName, JSONObject extra) throws JSONException {
        if (TextUtils.isEmpty(action)) {
            throw new IllegalArgumentException("action is empty");
        }
        Intent intent = new Intent(action);
        if (!TextUtils.isEmpty(pkgName)) {
            intent.setPackage(pkgName);
        }
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                intent.putExtra(key, extra.getString(key));
            }
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the package's launcher activity; false when it has none or it can't be started. */
    public static boolean openApp(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent == null) {
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
