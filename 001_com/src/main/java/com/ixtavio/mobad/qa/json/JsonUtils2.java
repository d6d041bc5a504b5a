/*
 * Wraps org.json reads and writes so that a null object or a thrown exception never escapes: null
 * input is skipped, and exceptions are logged as warnings through LogTool. When json itself is
 * null, reads return a fixed fallback, which is not always the caller's default. The two ECPM
 * builders turn either a non-negative price or a negative status code into a small nested JSON
 * object.
 */
package com.ixtavio.mobad.qa.json;

import com.ixtavio.cmn.an.logan.LogTool;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2 {

    /**
     * Wraps the result of createEcpmCodeJson under "ECPM", so ecpm 350 gives
     * {"ECPM":{"ECPMCode":0,"ECPMPrice":350}}; on a JSONException the error is logged and the
     * object is returned empty.
     */
    public static JSONObject createEcpmDataJson(int ecpm) {
        JSONObject ecpmObj = new JSONObject();
        try {
            ecpmObj.put("ECPM", createEcpmCodeJson(ecpm));
        } catch (JSONException e) {
            LogTool.e("JsonUtils", "createEcpmDataJson error", e);
        }
        return ecpmObj;
    }

    /**
     * Returns def when the key is missing or not numeric, but returns -1 when json itself is null,
     * because retInt starts at -1 and optInt is skipped.
     */
    public static int safeOptInt2(JSONObject json, String key, int def) {
        int retInt = -1;
        try {
            if (json != null) {
                retInt = json.optInt(key, def);
            }
        } catch (Exception e) {
            LogTool.w("JsonUtils", "safeOptInt() fail", e);
        }
        return retInt;
    }

    /**
     * Returns null for a null json, a missing key, or a value that is not a JSON object.
     */
    public static JSONObject safeOptJSONObject2(JSONObject json, String key) {
        JSONObject retJson = null;
        try {
            if (json != null) {
                retJson = json.optJSONObject(key);
            }
        } catch (Exception e) {
            LogTool.w("JsonUtils", "safeOptJSONObject() fail", e);
        }
        return retJson;
    }

    /**
     * Returns "" both for a null json and, through optString, for a missing key.
     */
    public static String safeOptString2(JSONObject json, String key) {
        String retStr = "";
        try {
            if (json != null) {
                retStr = json.optString(key);
            }
        } catch (Exception e) {
            LogTool.w("JsonUtils", "safeOptString() fail", e);
        }
        return retStr;
    }

    public static void safePut2(JSONObject json, String key, int val) {
        try {
            if (json != null) {
                json.put(key, val);
            }
        } catch (Exception e) {
            LogTool.w("JsonUtils", "safePut() fail", e);
        }
    }

    /**
     * def applies only to a missing key; a null json returns "" because retStr starts empty and
     * optString is never reached.
     */
    public static String safeOptStringWithDefault(JSONObject json, String key, String def) {
        String retStr = "";
        try {
            if (json != null) {
                retStr = json.optString(key, def);
            }
        } catch (Exception e) {
            LogTool.w("JsonUtils", "safeOptString() fail", e);
        }
        return retStr;
    }

    public static void safePutObject(JSONObject json, String key, Object value) {
        try {
            if (json != null) {
                json.put(key, value);
            }
        } catch (Exception e) {
            LogTool.w("JsonUtils", "safePut() fail", e);
        }
    }

    /**
     * A negative ecpm is a status code: -101 to -105 map to 20021 to 20025 under "ECPMCode", and
     * any other negative, such as -7, maps to 20026. A value of zero or more is a price, so -103
     * gives {"ECPMCode":20023} while 350 gives {"ECPMCode":0,"ECPMPrice":350}.
     */
    public static JSONObject createEcpmCodeJson(int ecpm){
        JSONObject ecpmObj = new JSONObject();
        String key = "ECPMCode";
        int ecpmCode;
        try {
            if(ecpm < 0){
                switch(ecpm){
                    case -101:
                        ecpmCode = 20021;
                        break;
                    case -102:
                        ecpmCode = 20022;
                        break;
                    case -103:
                        ecpmCode = 20023;
                        break;
                    case -104:
                        ecpmCode = 20024;
                        break;
                    case -105:
                        ecpmCode = 20025;
                        break;
                    default:
                        ecpmCode = 20026;
                        break;
                }
            }else{
                // ECPMCode 0 is written before key is reassigned, so the price case ends up with
                // both entries in the object.
                ecpmObj.put("ECPMCode", 0);
                key = "ECPMPrice";
                ecpmCode = ecpm;
            }
            ecpmObj.put(key, ecpmCode);
        } catch (JSONException e) {
            LogTool.e("JsonUtils", "createEcpmDataJson error", e);
        }
        return ecpmObj;
    }

    /**
     * def is an int widened to double; a null json returns -1.0 instead of def.
     */
    public static double safeOptDouble2(JSONObject json, String key, int def) {
        double retInt = -1;
        try {
            if (json != null) {
                retInt = json.optDouble(key, def);
            }
        } catch (Exception e) {
            LogTool.w("JsonUtils", "safeOptDouble() fail", e);
        }
        return retInt;
    }

    public static void safePutString(JSONObject json, String key, String val) {
        try {
            if (json != null) {
                json.put(key, val);
            }
        } catch (Exception e) {
            LogTool.w("JsonUtils", "safePut() fail", e);
        }
    }

    /**
     * Copies only entries whose key and value are both non-null; an exception inside the loop
     * stops it and leaves the entries already put in place.
     */
    public static void safePutAll(JSONObject json, Map<String, String> values){
        try{
            if (json != null && values != null && !values.isEmpty()){
                for (Map.Entry<String,String> entry:values.entrySet()){
                    if (entry!=null && entry.getKey() !=null && entry.getValue() !=null){
                        json.put(entry.getKey(),entry.getValue());
                    }
                }
            }
        }catch (Exception e){
            LogTool.w("JsonUtils", "safePut() fail", e);
        }
    }
}
