// Stand-in for com.baidu.swan.pms.network.download.opti.PmsDownloaderImpl of Baidu's swan package
// manager (PMS) (no registry serves it): called members only. The optimised downloader, whose A/B
// switch is off here (ABTestHelper): each request goes to the standard downloader.
package com.baidu.swan.pms.network.download.opti;

import com.baidu.swan.pms.callback.PMSCallback;
import com.baidu.swan.pms.model.PMSExtension;
import com.baidu.swan.pms.model.PMSFramework;
import com.baidu.swan.pms.model.PMSPkgSub;
import com.baidu.swan.pms.model.PMSPlugin;
import com.baidu.swan.pms.network.download.impl.PMSDownloaderImpl;
import com.baidu.swan.pms.network.download.task.PMSDownloadManager;
import com.baidu.swan.pms.network.download.task.PMSDownloadTaskFactory;
import com.baidu.swan.pms.network.download.task.PMSDownloadTaskGroup;
import com.baidu.swan.pms.network.response.PMSGetPkgListResponse;
import com.baidu.swan.pms.network.response.PMSGetPkgResponse;
import com.baidu.swan.pms.network.response.PMSGetPluginResponse;
import com.baidu.swan.pms.network.response.PMSGetSubPkgResponse;
import com.baidu.swan.pms.network.response.PMSUpdateCoreResponse;
import com.baidu.swan.pms.node.pkg.PackageNodeData;

import java.util.List;

public final class PmsDownloaderImpl {
    private PmsDownloaderImpl() {
    }

    public static boolean isPkgDownloading(String key) {
        return PMSDownloadManager.get().isPkgDownloading(key);
    }

    public static boolean isPkgInWaitingQueue(String key) {
        return PMSDownloadManager.get().isPkgInQueue(key);
    }

    public static void startBatchDownload(PMSGetPkgListResponse response, PMSCallback callback,
                                          List<PMSPkgSub> subs, List<PMSPlugin> plugins) {
        PMSDownloadTaskGroup group = PMSDownloaderImpl.createTaskGroup(response, callback);
        PMSDownloaderImpl.addDownloadTaskListToGroup(group, PMSDownloadTaskFactory.createPkgSubTask(subs, callback));
        PMSDownloaderImpl.addDownloadTaskListToGroup(group, PMSDownloadTaskFactory.createPkgDependentTask(plugins, callback));
        group.startDownload();
    }

    public static void startDownload(PMSGetPkgResponse response, PMSCallback callback) {
        PMSDownloaderImpl.startDownload(response, callback);
    }

    public static void startDownload(PackageNodeData data, PMSCallback callback) {
        PMSDownloaderImpl.startDownload(data, callback);
    }

    public static void startDownload(PMSUpdateCoreResponse response, PMSCallback callback) {
        PMSDownloaderImpl.startDownload(response, callback);
    }

    public static void startDownload(PMSGetSubPkgResponse response, PMSCallback callback) {
        PMSDownloaderImpl.startDownload(response, callback);
    }

    public static void startDownload(PMSGetPluginResponse response, PMSCallback callback) {
        PMSDownloaderImpl.startDownload(response, callback);
    }

    public static void startDownload(PMSFramework framework, PMSCallback callback) {
        PMSDownloaderImpl.startDownload(framework, callback);
    }

    public static void startDownload(PMSExtension extension, PMSCallback callback) {
        PMSDownloaderImpl.startDownload(extension, callback);
    }

    public static void startDownload(List<PMSPlugin> plugins, PMSCallback callback) {
        PMSDownloaderImpl.startDownload(plugins, callback);
    }
}
