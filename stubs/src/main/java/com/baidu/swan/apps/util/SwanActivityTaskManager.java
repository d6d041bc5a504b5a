// Stand-in for com.baidu.swan.apps.util.SwanActivityTaskManager of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the tasks of the runtime's activities. The runtime
// that records them is absent, so there is no task to drop and no kill to record.
package com.baidu.swan.apps.util;

import android.app.Activity;

public final class SwanActivityTaskManager {
    private static final SwanActivityTaskManager INSTANCE = new SwanActivityTaskManager();

    private SwanActivityTaskManager() {
    }

    public static SwanActivityTaskManager getInstance() {
        return INSTANCE;
    }

    public void notifyBackgroundKillEvent(Activity activity) {
    }

    public void findAndRemoveTask(int taskId) {
    }
}
