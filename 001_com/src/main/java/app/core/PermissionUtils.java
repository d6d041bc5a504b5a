package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scene service's scope grants. Scopes are asked for as one string, separated by spaces
 * ("scope.home scope.company"); an app's grants are a JSON object of scope to true or false.
 */
public class PermissionUtils {
    /** The device's scene service, which tells of near-field places. */
    public static final String SCENE_SERVICE_PACKAGE = "com.coloros.sceneservice";

    public static boolean isNearFieldSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SCENE_SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether every asked scope is granted already. */
    public static boolean containsGrantedScopes(String scopes, String configure) throws JSONException {
        JSONObject granted = new JSONObject(configure);
        for (String scope : scopes.split(" ")) {
            if (!granted.optBoolean(scope, false)) {
                return false;
            }
        }
        return true;
    }

    /** Each asked scope with whether it is granted. */
    public static JSONObject buildScopeResult(String scopes, String configure) throws JSONException {
        JSONObject granted = new JSONObject(configure);
        JSONObject result = new JSONObject();
        for (String scope : scopes.split(" ")) {
            result.put(scope, granted.optBoolean(scope, false));
        }
        return result;
    }
}
