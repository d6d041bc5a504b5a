// Stand-in for com.baidu.swan.apps.api.module.utils.CheckAppInstallApi of Baidu's swan (smart program) runtime (no registry
// serves it): called members only. Whether the apps named by "name" (a package name or an array of them; 202 without
// it) are installed, from the package manager: each name answers true or false, in the data and to the page's "cb".
package com.baidu.swan.apps.api.module.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckAppInstallApi extends AbsUtilsApi {

    public CheckAppInstallApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult checkAppInstalled(String params) {
        Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        JSONArray names = parsed.second.optJSONArray("name");
        if (names == null) {
            names = new JSONArray();
            if (!TextUtils.isEmpty(parsed.second.optString("name"))) {
                names.put(parsed.second.optString("name"));
            }
        }
        if (names.length() == 0) {
            return new SwanApiResult(202, "name is empty");
        }
        SwanApiResult result = new SwanApiResult(0);
        for (int i = 0; i < names.length(); i++) {
            String name = names.optString(i);
            boolean installed;
            try {
                getContext().getPackageManager().getPackageInfo(name, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            result.putData(name, installed);
        }
        invokeCallback(parsed.second.optString("cb"), result);
        return result;
    }
}
