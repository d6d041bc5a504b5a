// Stand-in for com.baidu.swan.apps.env.launch.SwanLauncher of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the handler a launch of an embedded app reports to.
package com.baidu.swan.apps.env.launch;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.process.SwanAppProcessInfo;

public final class SwanLauncher {
    private SwanLauncher() {
    }

    public interface EmbeddedAppLaunchHandler {
        @Nullable
        Activity getLaunchContext();

        void onFail(@NonNull String errMsg);

        void handleLaunch(@Nullable Bundle bundle, @Nullable SwanAppProcessInfo processInfo);

        @Nullable
        SwanAppProcessInfo getNoReuseProcess();
    }
}
