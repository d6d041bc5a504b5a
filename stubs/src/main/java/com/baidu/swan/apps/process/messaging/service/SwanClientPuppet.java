// Stand-in for com.baidu.swan.apps.process.messaging.service.SwanClientPuppet of Baidu's swan
// (smart program) runtime (no registry serves it): called members only. The main process's record
// of one smart-program process: which process, and the app it runs. Connecting to the process,
// preloading it and binding an app are the runtime's, which this build does not have, so a record
// starts and stays offline, not preloaded and free.
package com.baidu.swan.apps.process.messaging.service;

import com.baidu.swan.apps.process.SwanAppProcessInfo;

public class SwanClientPuppet {
    private final SwanAppProcessInfo mProcess;

    public SwanClientPuppet(SwanAppProcessInfo process) {
        mProcess = process;
    }

    public SwanAppProcessInfo getProcess() {
        return mProcess;
    }

    public String getAppId() {
        return null;
    }

    public boolean hasAppOccupied() {
        return false;
    }

    public boolean isProcessOnline() {
        return false;
    }

    public boolean isPreloadReady() {
        return false;
    }

    @Override
    public String toString() {
        return "SwanClientPuppet{" + mProcess + "}";
    }
}
