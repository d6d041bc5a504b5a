// Stand-in for com.baidu.swan.apps.api.module.system.RequestFullScreenApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. Hides the status bar of the app's window; 1001 with no\n// window.
package com.baidu.swan.apps.api.module.system;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.util.SwanAppUtils;

public class RequestFullScreenApi extends AbsSystemApi {

    public RequestFullScreenApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult setFullScreen(String params) {
        final Activity activity = Swan.get().getActivity();
        if (activity == null) {
            return new SwanApiResult(1001, "activity is null");
        }
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
        return new SwanApiResult(0);
    }
}
