// Stand-in for com.baidu.swan.apps.menu.UpdateMenuStyleApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The host's menu and error page are absent: the page's
// style (its "type") is checked and kept, and nothing is drawn.
package com.baidu.swan.apps.menu;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

import org.json.JSONObject;

public class UpdateMenuStyleApi extends SwanBaseApi {
    private volatile String mType;

    public UpdateMenuStyleApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult changeMenuStyle(String params) {
        Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        String type = parsed.second.optString("type");
        if (TextUtils.isEmpty(type)) {
            return new SwanApiResult(202, "type is empty");
        }
        mType = type;
        return new SwanApiResult(0);
    }
}
