// Stand-in for com.baidu.swan.pms.network.download.opti.PmsTaskGroup of Baidu's swan package manager
// (PMS) (no registry serves it): called members only; the download tasks of one request, which
// leave the group as they end.
package com.baidu.swan.pms.network.download.opti;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class PmsTaskGroup {
    private final Set<PmsTask<?>> mTasks = new CopyOnWriteArraySet<>();

    /** Whether every package of the group has ended once this task leaves it. */
    boolean removeTaskAndCheckTotalPkgDownloadFinish(PmsTask<?> task) {
        mTasks.remove(task);
        return mTasks.isEmpty();
    }
}
