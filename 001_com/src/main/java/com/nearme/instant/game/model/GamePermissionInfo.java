/*
 * Turns JSON into permission entries that hold only the "origin" string. The array overload runs
 * the single-object overload on each element and collects the results in order.
 */
package com.nearme.instant.game.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GamePermissionInfo {

    private static final String KEY_ORIGIN = "origin";

    private String mOrigin;

    public static GamePermissionInfo parse(JSONObject jsonObject) {
        GamePermissionInfo permissionInfo = new GamePermissionInfo();
        // optString never yields null, so a missing "origin" key still gives a non-null default
        // string.
        permissionInfo.mOrigin = jsonObject.optString(KEY_ORIGIN);
        return permissionInfo;
    }

    public static List<GamePermissionInfo> parse(JSONArray jsonArray) {
        List<GamePermissionInfo> permissionInfoList = new ArrayList<>();
        // A null array gives an empty list, not null.
        if (jsonArray == null) {
            return permissionInfoList;
        }
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            // Elements that are not JSON objects are skipped rather than failing the whole parse.
            if (item != null) {
                permissionInfoList.add(parse(item));
            }
        }
        return permissionInfoList;
    }

    public String getOrigin() {
        return mOrigin;
    }
}
