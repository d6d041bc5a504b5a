// Stand-in for com.baidu.swan.apps.api.module.orientation.PageOrientationApi of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. Turns the app's screen through the
// tree's page rotator: change turns it now, lock keeps the top page at an orientation (the one given,
// else the current), unlock returns the page to its configured one. Orientations: portrait,
// landscape, reverseLandscape, auto (202 for others); 1001 with no activity.
package com.baidu.swan.apps.api.module.orientation;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.system.AbsSystemApi;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.util.SwanAppUtils;

import java.util.Arrays;

import org.json.JSONObject;

public class PageOrientationApi extends AbsSystemApi {

    public PageOrientationApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult changeScreenOrientation(String params) {
        return turn(params, false, null);
    }

    public SwanApiResult lockScreenOrientation(String params) {
        return turn(params, true, Boolean.TRUE);
    }

    public SwanApiResult unlockScreenOrientation(String params) {
        return turn(params, true, Boolean.FALSE);
    }

    private SwanApiResult turn(String params, boolean optional, final Boolean lock) {
        Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        final Activity activity = Swan.get().getActivity();
        if (activity == null) {
            return new SwanApiResult(1001, "activity is null");
        }
        String orientation = parsed.second.optString("orientation");
        if (TextUtils.isEmpty(orientation) && optional) {
            orientation = PageOrientationManager.getCurrentScreenOrientation(activity);
        }
        if (!Arrays.asList("portrait", "landscape", "reverseLandscape", "auto").contains(orientation)) {
            return new SwanApiResult(202, "invalid orientation: " + orientation);
        }
        SwanAppFragment fragment = SwanAppController.getInstance().getTopSwanAppFragment();
        PageOrientationConfig config = fragment == null ? null : fragment.getOrientationConfig();
        if (lock != null && config != null) {
            config.isOrientationLocked = lock;
            config.lockedOrientation = lock ? orientation : null;
            if (!lock && !TextUtils.isEmpty(config.staticConfig)) {
                orientation = config.staticConfig;
            }
        }
        final String target = orientation;
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PageOrientationManager.getPageRotator().setScreenOrientation(activity, target);
            }
        });
        return new SwanApiResult(0);
    }
}
