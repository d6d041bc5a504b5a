// Stand-in for com.baidu.swan.pms.network.download.task.PMSDownloadTask of Baidu's swan package
// manager (PMS) (no registry serves it): called members only; one package to download and the
// callback its result goes to.
package com.baidu.swan.pms.network.download.task;

import com.baidu.swan.pms.callback.PMSCallback;

public class PMSDownloadTask<T> {
    public final T pkg;
    public final PMSCallback callback;

    public PMSDownloadTask(T pkg, PMSCallback callback) {
        this.pkg = pkg;
        this.callback = callback;
    }

    @Override
    public String toString() {
        return "PMSDownloadTask{pkg=" + pkg + "}";
    }
}
