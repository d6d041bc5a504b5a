// Stand-in for com.baidu.swan.apps.SwanAppActivity of Baidu's swan (smart program) runtime (no registry
// serves it): called members only. The activity a smart program runs in; the runtime that fills it is
// absent, so nothing starts it here. A back press from a given container is a plain back press.
package com.baidu.swan.apps;

import android.app.Activity;

import com.baidu.swan.apps.process.SwanAppProcessInfo;

public class SwanAppActivity extends Activity {
    public void onBackPressed(int containerType) {
        onBackPressed();
    }

    /** The process this activity runs in; the runtime that assigns one is absent. */
    public SwanAppProcessInfo getProcessInfo() {
        return SwanAppProcessInfo.UNKNOWN;
    }
}
