// Stand-in for com.baidu.swan.apps.launch.model.SwanAppProperties of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; a running app's properties (its launch info).
package com.baidu.swan.apps.launch.model;

import android.os.Bundle;

import com.baidu.swan.pms.model.PMSAppInfo;

public interface SwanAppProperties {
    String getLaunchFrom();

    PMSAppInfo getPmsAppInfo();

    int getAppFrameType();

    String getRemoteDebug();

    Bundle getExtraData();

    String getLaunchScheme();
}
