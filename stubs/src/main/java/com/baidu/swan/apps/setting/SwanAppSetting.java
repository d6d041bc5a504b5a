// Stand-in for the settings of a running smart program in Baidu's swan runtime (no registry serves
// it): called members only. Scopes are granted by Baidu's account and authorization service, which
// this host does not have, so every scope is refused (error 10005).
package com.baidu.swan.apps.setting;

import android.content.Context;

import com.baidu.swan.apps.setting.oauth.TaskResult;
import com.baidu.swan.apps.setting.oauth.request.Authorize;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

public class SwanAppSetting {
    public void checkOrAuthorize(Context context, String scope,
            TypedCallback<TaskResult<Authorize.Result>> callback) {
        callback.onCallback(new TaskResult<Authorize.Result>(new Authorize.Result(false), 10005));
    }

    /** No authorization is kept between calls here: nothing to clear. */
    public void clearAuthorizeAndCallback() {
    }
}
