/*
 * Routes every PMS download request and download-state query to one of two implementations. When
 * the IS_OPT flag is set, everything goes to PmsDownloaderImpl. Otherwise state queries go to
 * PMSDownloadManager and downloads go to PMSDownloaderImpl. Because the flag is read once, all
 * calls through this class in a process take the same path. Each download method passes its model
 * and callback through unchanged. Only startBatchDownload does extra work on the default path: it
 * assembles one task group from a package list plus optional subpackage and plugin lists before
 * starting it.
 */
package com.baidu.swan.pms.network.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.pms.callback.PMSCallback;
import com.baidu.swan.pms.model.PMSExtension;
import com.baidu.swan.pms.model.PMSFramework;
import com.baidu.swan.pms.model.PMSPkgSub;
import com.baidu.swan.pms.model.PMSPlugin;
import com.baidu.swan.pms.network.download.impl.PMSDownloaderImpl;
import com.baidu.swan.pms.network.download.opti.PmsDownloaderImpl;
import com.baidu.swan.pms.network.download.task.PMSDownloadManager;
import com.baidu.swan.pms.network.download.task.PMSDownloadTask;
import com.baidu.swan.pms.network.download.task.PMSDownloadTaskFactory;
import com.baidu.swan.pms.network.download.task.PMSDownloadTaskGroup;
import com.baidu.swan.pms.network.response.PMSGetPkgListResponse;
import com.baidu.swan.pms.network.response.PMSGetPkgResponse;
import com.baidu.swan.pms.network.response.PMSGetPluginResponse;
import com.baidu.swan.pms.network.response.PMSGetSubPkgResponse;
import com.baidu.swan.pms.network.response.PMSUpdateCoreResponse;
import com.baidu.swan.pms.node.pkg.PackageNodeData;
import com.baidu.swan.utils.ABTestHelper;

import java.util.List;

/**
 * 为所有任务种类开放的下载逻辑统一类
 */
public class PMSDownloader {

    /**
     * Evaluated once when the class is initialized and cannot change afterwards as a static final,
     * so a process never mixes the two implementations through this class.
     */
    static final boolean IS_OPT = ABTestHelper.isPmsDownloadOverride();

    /**
     * 查询当前任务是否正在下载中
     *
     * @param key pkgName or appId
     * @return true or false
     */
    public static boolean isPkgDownloading(String key) {
        if (IS_OPT) {
            return PmsDownloaderImpl.isPkgDownloading(key);
        }
        // The default path asks the PMSDownloadManager singleton, which is the same manager that
        // creates the task handlers on the default download path.
        return PMSDownloadManager.get().isPkgDownloading(key);
    }

    /**
     * 查询当前任务是不是在下载队列中
     *
     * @param key pkgName or appId
     * @return true or false
     */
    public static boolean isPkgInDownloadQueue(String key) {
        if (IS_OPT) {
            return PmsDownloaderImpl.isPkgInWaitingQueue(key);
        }
        return PMSDownloadManager.get().isPkgInQueue(key);
    }

    /**
     * Downloads a package list together with extra subpackages and plugins as one group sharing
     * the callback. Either extra list may be null or empty, in which case it contributes nothing
     * and only the package list tasks are started.
     */
    public static void startBatchDownload(@NonNull PMSGetPkgListResponse pkgListResponse,
            @Nullable List<PMSPkgSub> rePkgSubList,
            @Nullable List<PMSPlugin> rePkgPluginList,
            @NonNull PMSCallback callback) {
        if (IS_OPT) {
            // The opt implementation takes the callback before the two lists, unlike this method's
            // parameter order.
            PmsDownloaderImpl.startBatchDownload(pkgListResponse, callback, rePkgSubList, rePkgPluginList);
            return;
        }
        // Unlike the startDownload overloads, this default path builds the group through
        // PMSDownloaderImpl helpers that take no lock, rather than through a synchronized
        // PMSDownloaderImpl entry point.
        PMSDownloadTaskGroup taskGroup = PMSDownloaderImpl.createTaskGroup(pkgListResponse, callback);
        // The group ends up holding handlers for the package list tasks first, then the subpackage
        // tasks, then the plugin tasks, each in the order the factory returned them.
        if (rePkgSubList != null && !rePkgSubList.isEmpty()) {
            List<PMSDownloadTask<PMSPkgSub>> subPkgTaskList = PMSDownloadTaskFactory.createPkgSubTask(rePkgSubList, callback);
            PMSDownloaderImpl.addDownloadTaskListToGroup(taskGroup, subPkgTaskList);
        }
        if (rePkgPluginList != null && !rePkgPluginList.isEmpty()) {
            List<PMSDownloadTask<PMSPlugin>> pluginTaskList = PMSDownloadTaskFactory.createPkgDependentTask(rePkgPluginList, callback);
            PMSDownloaderImpl.addDownloadTaskListToGroup(taskGroup, pluginTaskList);
        }
        // Nothing is downloaded until this call, so the group starts only after every handler has
        // been added.
        taskGroup.startDownload();
    }

    /**
     * 下载小程序
     *
     * @param pkgDownloadResponse 小程序下载信息实体类
     * @param callback            下载回调
     */
    public static void startDownload(PMSGetPkgResponse pkgDownloadResponse, PMSCallback callback) {
        if (IS_OPT) {
            PmsDownloaderImpl.startDownload(pkgDownloadResponse, callback);
            return;
        }
        // The default-path PMSDownloaderImpl overload is static synchronized, so this call waits
        // while any other synchronized PMSDownloaderImpl overload is running.
        PMSDownloaderImpl.startDownload(pkgDownloadResponse, callback);
    }

    /**
     * 下载纯 PMS 小程序
     *
     * @param packageNodeData 包节点信息
     * @param callback        PMSCallback 回调
     */
    public static void startDownload(PackageNodeData packageNodeData, PMSCallback callback) {
        if (IS_OPT) {
            PmsDownloaderImpl.startDownload(packageNodeData, callback);
            return;
        }
        PMSDownloaderImpl.startDownload(packageNodeData, callback);
    }

    /**
     * This and the remaining overloads follow the same pattern: call the opt implementation and
     * return, otherwise call the PMSDownloaderImpl overload chosen by the argument's static type.
     */
    public static void startDownload(PMSUpdateCoreResponse pmsUpdateCoreDownloadResponse, PMSCallback callback) {
        if (IS_OPT) {
            PmsDownloaderImpl.startDownload(pmsUpdateCoreDownloadResponse, callback);
            return;
        }
        PMSDownloaderImpl.startDownload(pmsUpdateCoreDownloadResponse, callback);
    }

    public static void startDownload(PMSGetSubPkgResponse pmsSubPkgDownloadResponse, PMSCallback callback) {
        if (IS_OPT) {
            PmsDownloaderImpl.startDownload(pmsSubPkgDownloadResponse, callback);
            return;
        }
        PMSDownloaderImpl.startDownload(pmsSubPkgDownloadResponse, callback);
    }

    public static void startDownload(PMSGetPluginResponse pmsPluginDownloadResponse, PMSCallback callback) {
        if (IS_OPT) {
            PmsDownloaderImpl.startDownload(pmsPluginDownloadResponse, callback);
            return;
        }
        PMSDownloaderImpl.startDownload(pmsPluginDownloadResponse, callback);
    }

    /**
     * 下载宿主Framework
     *
     * @param framework 宿主Framework
     * @param callback  下载回调
     */
    public static void startDownload(PMSFramework framework, PMSCallback callback) {
        if (IS_OPT) {
            PmsDownloaderImpl.startDownload(framework, callback);
            return;
        }
        PMSDownloaderImpl.startDownload(framework, callback);
    }

    /**
     * 下载单 PMS 资源包
     *
     * @param extension Extension数据
     * @param callback  PMSCallback 回调
     */
    public static void startDownload(PMSExtension extension, PMSCallback callback) {
        if (IS_OPT) {
            PmsDownloaderImpl.startDownload(extension, callback);
            return;
        }
        PMSDownloaderImpl.startDownload(extension, callback);
    }

    /**
     * 下载依赖插件
     *
     * @param soList   插件列表
     * @param callback 下载回调
     */
    public static synchronized void startDownload(List<PMSPlugin> soList, PMSCallback callback) {
        // Only this overload is synchronized here, on PMSDownloader.class, and both inner calls
        // run while that lock is held. The default call also takes the PMSDownloaderImpl class
        // lock.
        if (IS_OPT) {
            PmsDownloaderImpl.startDownload(soList, callback);
            return;
        }
        PMSDownloaderImpl.startDownload(soList, callback);
    }
}
