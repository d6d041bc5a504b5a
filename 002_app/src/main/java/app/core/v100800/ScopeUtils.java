/*
 * Converts space-separated authorization scope names to numeric types and checks them against
 * configuration. validateScope returns an error Response for the first bad scope, or null when all
 * pass. buildScopeJson maps each requested scope to its boolean in a JSON configuration, and
 * hasAllScopes requires each scope to be true in a JSON object. validateScope and buildScopeJson
 * share scopeToType, where an unknown name gives 0.
 */
package app.core.v100800;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScopeUtils {

    /**
     * 校验授权域
     */
    public static Response validateScope(String scope, String config, List supportedScopes) {
        // A null or empty scope fails with 210 before any splitting.
        if (TextUtils.isEmpty(scope)) {
            return new Response(210, "empty scope");
        }

        // Splitting on a single space means a double space yields an empty name, which then fails
        // with 211.
        String[] types = scope.split(" ");
        for (int i = 0; i < types.length; i++) {
            // A null supportedScopes skips this allow-list check, but the name must still be known
            // to scopeToType.
            if (supportedScopes != null && !supportedScopes.contains(types[i])) {
                return new Response(
                        211, "wrong scope type,please read docment");
            }
            int type = scopeToType(types[i]);
            if (type == 0) {
                return new Response(
                        211, "wrong scope type, please read docment");
            }
            // The config is read as a list of decimal numbers separated by any non-digit
            // characters, and the type must equal one of them exactly.
            if (!Arrays.asList(config.split("\\D+")).contains("" + type)) {
                // Example: "scope.home" is type 1, and config "13,14" splits to ["13","14"], which
                // lacks "1", so 212 is returned. A null config throws NullPointerException here.
                return new Response(
                        212,
                        "configure dose not contain this scope");
            }
        }
        // Null means every scope passed all three checks.
        return null;
    }

    /**
     * 根据授权域生成返回的json
     */
    public static JSONObject buildScopeJson(String scope, String string)
            throws JSONException {
        int[] types;
        // A null or empty scope returns an empty object without parsing the configuration.
        if (TextUtils.isEmpty(scope)) {
            types = null;
        } else {
            String[] type = scope.split(" ");
            types = new int[type.length];
            for (int i = 0; i < type.length; i++) {
                types[i] = scopeToType(type[i]);
            }
        }
        JSONObject result = new JSONObject();
        if (types == null) {
            return result;
        }
        // Throws JSONException if the configuration is not a JSON object.
        JSONObject configuration = new JSONObject(string);
        for (int type : types) {
            String temp = "";
            switch (type) {
                case 1:
                    temp = "scope.home";
                    break;
                case 2:
                    temp = "scope.company";
                    break;
                case 3:
                    temp = "scope.travelMode";
                    break;
                case 4:
                    temp = "scope.sceneStatus";
                    break;
                case 5:
                    temp = "scope.subwaySimple";
                    break;
                case 6:
                    temp = "scope.attractionsSimple";
                    break;
                case 7:
                    temp = "scope.airportSimple";
                    break;
                case 8:
                    temp = "scope.railwaySimple";
                    break;
                case 9:
                    temp = "scope.subwayDetail";
                    break;
                case 10:
                    temp = "scope.attractionsDetail";
                    break;
                case 11:
                    temp = "scope.airportDetail";
                    break;
                case 12:
                    temp = "scope.railwayDetail";
                    break;
                case 13:
                    temp = "scope.mallSimple";
                    break;
                case 14:
                    temp = "scope.mallDetail";
                    break;
            }
            // optBoolean gives false when the key is missing or can't be read as a boolean.
            // Example: configuration {"scope.home":true} and scope "scope.home scope.company" give
            // {"scope.home":true,"scope.company":false}.
            result.put(temp, configuration.optBoolean(temp));
        }
        return result;
    }

    /***
     * @方法说明: 授权域转数字标识
     */
    public static int scopeToType(String scope) {
        // These numbers must match the cases in buildScopeJson and the numbers listed in configs
        // read by validateScope, so changing one means changing all three.
        int type = 0;
        switch (scope) {
            case "scope.home":
                type = 1;
                break;
            case "scope.company":
                type = 2;
                break;
            case "scope.travelMode":
                type = 3;
                break;
            case "scope.sceneStatus":
                type = 4;
                break;
            case "scope.airportDetail":
                type = 11;
                break;
            case "scope.airportSimple":
                type = 7;
                break;
            case "scope.attractionsDetail":
                type = 10;
                break;
            case "scope.attractionsSimple":
                type = 6;
                break;
            case "scope.railwayDetail":
                type = 12;
                break;
            case "scope.railwaySimple":
                type = 8;
                break;
            case "scope.subwayDetail":
                type = 9;
                break;
            case "scope.subwaySimple":
                type = 5;
                break;
            case "scope.mallSimple":
                type = 13;
                break;
            case "scope.mallDetail":
                type = 14;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Keys here are full scope names, not numbers. getBoolean throws JSONException when a name is
     * missing or not boolean, so a missing name throws instead of returning false, and the first
     * false stops the scan.
     */
    public static boolean hasAllScopes(String scope, String json) throws JSONException {
        String[] scopes = scope.split(" ");
        JSONObject object = new JSONObject(json);
        for (int i = 0; i < scopes.length; i++) {
            if (!object.getBoolean(scopes[i])) {
                return false;
            }
        }
        return true;
    }
}
