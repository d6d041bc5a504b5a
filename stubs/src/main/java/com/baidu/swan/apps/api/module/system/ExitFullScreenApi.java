// Stand-in for com.baidu.swan.apps.api.module.system.ExitFullScreenApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. Shows the status bar of the app's window again; 1001 with\n// no window.
package com.baidu.swan.apps.api.module.system;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.util.SwanAppUtils;

public class ExitFullScreenApi extends AbsSystemApi {

    public ExitFullScreenApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult exitFullScreen(String params) {
        final Activity activity = Swan.get().getActivity();
        if (activity == null) {
            return new SwanApiResult(1001, "activity is null");
        }
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
        return new SwanApiResult(0);
    }
}
