// Stand-in for com.baidu.swan.pms.network.download.task.PMSDownloadTaskGroup of Baidu's swan
// package manager (PMS) (no registry serves it): called members only; the task handlers of one
// request, started together.
package com.baidu.swan.pms.network.download.task;

import com.baidu.swan.pms.callback.PMSCallback;
import com.baidu.swan.pms.network.download.PMSTaskHandler;

import java.util.ArrayList;
import java.util.List;

public class PMSDownloadTaskGroup {
    private final PMSCallback mCallback;
    private final List<PMSTaskHandler> mHandlers = new ArrayList<>();

    public PMSDownloadTaskGroup(PMSCallback callback) {
        mCallback = callback;
    }

    public void add(PMSTaskHandler handler) {
        if (handler != null) {
            mHandlers.add(handler);
        }
    }

    public void startDownload() {
        for (PMSTaskHandler handler : mHandlers) {
            handler.startDownload(true);
        }
    }
}
