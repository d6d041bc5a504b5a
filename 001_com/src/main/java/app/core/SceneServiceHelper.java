package app.core;

import android.content.Context;

import app.core.v100800.ScopeUtils;

import java.util.List;

import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scope checks of the nearme.sceneservice feature. They stand in the tree as ScopeUtils (the
 * other version's scope table: 210 empty scope, 211 unknown or unsupported scope, 212 a scope the
 * app's configuration lacks); the service is supported where the device's scene service is
 * installed.
 */
public class SceneServiceHelper {

    public static boolean isSceneServiceSupported(Context context) {
        return context != null && PermissionUtils.isNearFieldSupported(context);
    }

    /** Null when every asked scope is known, allowed here and configured for the app. */
    public static Response checkScope(String scope, String scopeConfig, List<String> allowedScopes) {
        return ScopeUtils.validateScope(scope, scopeConfig, allowedScopes);
    }

    /** Each asked scope with whether the app's grants hold it. */
    public static JSONObject getScopeStatus(String scope, String permission) throws JSONException {
        return ScopeUtils.buildScopeJson(scope, permission);
    }

    /** Whether every asked scope is granted. */
    public static boolean hasPermission(String scope, String permission) throws JSONException {
        return ScopeUtils.hasAllScopes(scope, permission);
    }
}
