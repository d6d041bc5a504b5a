// Stand-in for com.baidu.swan.apps.page.SwanAppPageInfoHelper of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. It records opened pages into the host's
// history, which belongs to Baidu's host app and is absent from this build.
package com.baidu.swan.apps.page;

import android.content.Context;

import com.baidu.swan.apps.model.SwanAppParam;

public final class SwanAppPageInfoHelper {
    private static final SwanAppPageInfoHelper INSTANCE = new SwanAppPageInfoHelper();

    public static SwanAppPageInfoHelper getInstance() {
        return INSTANCE;
    }

    public void onFragmentOpened(String page, SwanAppParam swanAppParam, Context context) {
    }
}
