/*
 * Turns each kind of PMS download request into a PMSDownloadTaskGroup and starts it.
 * PMSDownloadTaskFactory builds typed tasks, the PMSDownloadManager singleton wraps each task in a
 * PMSTaskHandler, and the handlers go into a new group built with the request's callback. The
 * group's startDownload is called only after all handlers are added. Every startDownload overload
 * is static synchronized on this class, so building and starting groups through them never
 * interleaves. The two helper methods take no lock and rely on their caller for ordering.
 */
package com.baidu.swan.pms.network.download.impl;

import androidx.annotation.NonNull;

import com.baidu.swan.pms.callback.PMSCallback;
import com.baidu.swan.pms.model.PMSExtension;
import com.baidu.swan.pms.model.PMSFramework;
import com.baidu.swan.pms.model.PMSPkgMain;
import com.baidu.swan.pms.model.PMSPkgSub;
import com.baidu.swan.pms.model.PMSPlugin;
import com.baidu.swan.pms.model.PMSSoLib;
import com.baidu.swan.pms.network.download.PMSTaskHandler;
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

import java.util.List;

/**
 * 为所有任务种类开放的下载逻辑
 */
public class PMSDownloaderImpl {

    /**
     * Wraps each task in a handler from the manager and adds it to the group in list order. An
     * empty list adds nothing, and the group is not started here.
     */
    public static <T> void addDownloadTaskListToGroup(@NonNull PMSDownloadTaskGroup taskGroup, @NonNull List<PMSDownloadTask<T>> taskList) {
        for (PMSDownloadTask<T> task : taskList) {
            PMSTaskHandler handler = PMSDownloadManager.get().createTaskHandler(task);
            taskGroup.add(handler);
        }
    }

    /**
     * Creates one handler for each task built from pkgList and returns the group unstarted. This
     * lets the caller add more handlers, as the batch path in PMSDownloader does, before calling
     * startDownload.
     */
    @NonNull
    public static PMSDownloadTaskGroup createTaskGroup(PMSGetPkgListResponse pkgListResponse, PMSCallback callback) {
        List<PMSDownloadTask<PMSGetPkgListResponse.Item>> pkgListTaskList = PMSDownloadTaskFactory.createPkgListTask(pkgListResponse.pkgList, callback);
        PMSDownloadTaskGroup taskGroup = new PMSDownloadTaskGroup(callback);
        for (PMSDownloadTask<PMSGetPkgListResponse.Item> task : pkgListTaskList) {
            PMSTaskHandler handler = PMSDownloadManager.get().createTaskHandler(task);
            taskGroup.add(handler);
        }
        return taskGroup;
    }

    /**
     * 下载PMS2.0程序
     *
     * @param packageNodeData 包节点信息
     * @param callback        PMSCallback 回调
     */
    public static synchronized void startDownload(final PackageNodeData packageNodeData, PMSCallback callback) {
        // core and game both become framework tasks through the same factory method. The factory
        // may return null for any of these three, which is why each result is checked before a
        // handler is created.
        PMSDownloadTask<PMSFramework> corePkgTask = PMSDownloadTaskFactory.createFrameworkTask(packageNodeData.core, callback);
        PMSDownloadTask<PMSFramework> gamePkgTask = PMSDownloadTaskFactory.createFrameworkTask(packageNodeData.game, callback);

        PMSDownloadTask<PMSExtension> extensionTask = PMSDownloadTaskFactory.createExtTask(packageNodeData.extension, callback);

        // Worked case: a non-null core task, a null game task, an extension task and two so
        // libraries that both yield tasks give a group of four handlers, in the order core,
        // extension, so, so.
        PMSDownloadTaskGroup taskGroup = new PMSDownloadTaskGroup(callback);
        if (corePkgTask != null) {
            PMSTaskHandler handler = PMSDownloadManager.get().createTaskHandler(corePkgTask);
            taskGroup.add(handler);
        }
        if (gamePkgTask != null) {
            PMSTaskHandler handler = PMSDownloadManager.get().createTaskHandler(gamePkgTask);
            taskGroup.add(handler);
        }
        if (extensionTask != null) {
            PMSTaskHandler handler = PMSDownloadManager.get().createTaskHandler(extensionTask);
            taskGroup.add(handler);
        }
        // soLibs and ddlLibs may each be null, which skips that loop. Within a loop, any element
        // whose factory call returns null is skipped without affecting the rest.
        if (packageNodeData.soLibs != null) {
            for (PMSSoLib pmsSoLib : packageNodeData.soLibs) {
                PMSDownloadTask<PMSSoLib> soTask = PMSDownloadTaskFactory.createSoLibTask(pmsSoLib, callback);
                if (soTask != null) {
                    PMSTaskHandler handler = PMSDownloadManager.get().createTaskHandler(soTask);
                    taskGroup.add(handler);
                }
            }
        }
        if (packageNodeData.ddlLibs != null) {
            for (PMSPlugin pmsPlugin : packageNodeData.ddlLibs) {
                PMSDownloadTask<PMSPlugin> ddlTask = PMSDownloadTaskFactory.createPluginTask(pmsPlugin, callback);
                if (ddlTask != null) {
                    PMSTaskHandler handler = PMSDownloadManager.get().createTaskHandler(ddlTask);
                    taskGroup.add(handler);
                }
            }
        }

        // 启动下载
        taskGroup.startDownload();
    }

    /**
     * 下载小程序(添加到任务列表，并开启任务)
     *
     * @param pkgMsg   小程序下载实体类
     * @param callback 小程序下载回调
     */
    public static synchronized void startDownload(PMSGetPkgResponse pkgMsg, PMSCallback callback) {
        // All five task sets are built first. Handlers are then added in the order framework, main
        // package, extension, subpackages, plugins.
        final PMSDownloadTask<PMSFramework> frameworkTask = PMSDownloadTaskFactory.createFrameworkTask(pkgMsg.framework, callback);
        final PMSDownloadTask<PMSPkgMain> pkgMainTask = PMSDownloadTaskFactory.createPkgMainTask(pkgMsg.pkgMain, callback);
        final PMSDownloadTask<PMSExtension> extensionTask = PMSDownloadTaskFactory.createExtTask(pkgMsg.extension, callback);
        final List<PMSDownloadTask<PMSPkgSub>> subTaskList = PMSDownloadTaskFactory.createPkgSubTask(pkgMsg.pkgSubList, callback);
        final List<PMSDownloadTask<PMSPlugin>> dependentTaskList = PMSDownloadTaskFactory.createPkgDependentTask(pkgMsg.pkgDependentList, callback);

        PMSDownloadTaskGroup taskGroup = new PMSDownloadTaskGroup(callback);

        // 添加框架任务
        final PMSTaskHandler frameworkTaskHandler = PMSDownloadManager.get().createTaskHandler(frameworkTask);
        taskGroup.add(frameworkTaskHandler);

        // 添加小程序主体任务
        PMSTaskHandler pkgMainTaskHandler = PMSDownloadManager.get().createTaskHandler(pkgMainTask);
        taskGroup.add(pkgMainTaskHandler);

        // 添加扩展包任务
        PMSTaskHandler extensionTaskHandler = PMSDownloadManager.get().createTaskHandler(extensionTask);
        taskGroup.add(extensionTaskHandler);

        // 添加分包任务
        addDownloadTaskListToGroup(taskGroup, subTaskList);

        // 添加插件任务
        addDownloadTaskListToGroup(taskGroup, dependentTaskList);

        // Started only after every handler, including those for subpackages and plugins, has been
        // added.
        taskGroup.startDownload();
    }

    /**
     * Same as the batch path without extra subpackages or plugins: builds the package list group
     * and starts it at once, while holding this class's lock.
     */
    public static synchronized void startDownload(PMSGetPkgListResponse pkgListResponse, PMSCallback callback) {
        PMSDownloadTaskGroup taskGroup = createTaskGroup(pkgListResponse, callback);
        taskGroup.startDownload();
    }

    /**
     * 下载PMS更新框架请求
     *
     * @param pmsUpdateCoreDownloadResponse 下载更新的PMS实体类
     */
    public static synchronized void startDownload(PMSUpdateCoreResponse pmsUpdateCoreDownloadResponse, PMSCallback callback) {
        // A core update yields a group of exactly two handlers, framework then extension, both
        // built with the same callback.
        PMSDownloadTask<PMSFramework> frameworkTask = PMSDownloadTaskFactory.createFrameworkTask(pmsUpdateCoreDownloadResponse.framework, callback);
        PMSDownloadTask<PMSExtension> extensionTask = PMSDownloadTaskFactory.createExtTask(pmsUpdateCoreDownloadResponse.extension, callback);
        PMSDownloadTaskGroup taskGroup = new PMSDownloadTaskGroup(callback);
        taskGroup.add(PMSDownloadManager.get().createTaskHandler(frameworkTask));
        taskGroup.add(PMSDownloadManager.get().createTaskHandler(extensionTask));
        taskGroup.startDownload();
    }

    /**
     * 下载小程序分包
     *
     * @param pkgSubDownloadResponse 分包下载实体类
     * @param callback               下载回调
     */
    public static synchronized void startDownload(PMSGetSubPkgResponse pkgSubDownloadResponse, PMSCallback callback) {
        // Same loop as addDownloadTaskListToGroup: one handler per subpackage task, in the order
        // the factory returned them.
        List<PMSDownloadTask<PMSPkgSub>> subTaskList = PMSDownloadTaskFactory.createPkgSubTask(pkgSubDownloadResponse.pkgSubList, callback);
        PMSDownloadTaskGroup taskGroup = new PMSDownloadTaskGroup(callback);
        for (PMSDownloadTask<PMSPkgSub> task : subTaskList) {
            PMSTaskHandler handler = PMSDownloadManager.get().createTaskHandler(task);
            taskGroup.add(handler);
        }
        taskGroup.startDownload();
    }


    /**
     * 下载动态插件
     *
     * @param pluginDownloadResponse 动态插件下载状态实体类
     * @param callback               下载回调
     */
    public static synchronized void startDownload(PMSGetPluginResponse pluginDownloadResponse, PMSCallback callback) {
        // Builds a group holding a single handler for the one plugin task and starts it.
        PMSDownloadTask<PMSPlugin> pkgPluginTask = PMSDownloadTaskFactory.createPluginTask(pluginDownloadResponse.pkgPlugin, callback);
        PMSDownloadTaskGroup taskGroup = new PMSDownloadTaskGroup(callback);
        taskGroup.add(PMSDownloadManager.get().createTaskHandler(pkgPluginTask));
        taskGroup.startDownload();
    }


    /**
     * Single framework download, separate from the framework tasks built inside the package and
     * core-update overloads.
     */
    public static synchronized void startDownload(PMSFramework framework, PMSCallback callback) {
        PMSDownloadTask<PMSFramework> corePkgTask = PMSDownloadTaskFactory.createFrameworkTask(framework, callback);
        PMSDownloadTaskGroup taskGroup = new PMSDownloadTaskGroup(callback);
        taskGroup.add(PMSDownloadManager.get().createTaskHandler(corePkgTask));
        taskGroup.startDownload();
    }

    /**
     * Single extension download as a group of one handler.
     */
    public static synchronized void startDownload(final PMSExtension extension, PMSCallback callback) {
        PMSDownloadTask<PMSExtension> extensionTask = PMSDownloadTaskFactory.createExtTask(extension, callback);
        PMSDownloadTaskGroup taskGroup = new PMSDownloadTaskGroup(callback);
        taskGroup.add(PMSDownloadManager.get().createTaskHandler(extensionTask));
        taskGroup.startDownload();
    }

    /**
     * 下载依赖插件
     *
     * @param soList   插件列表
     * @param callback 下载回调
     */
    public static synchronized void startDownload(List<PMSPlugin> soList, PMSCallback callback) {
        // One handler per task from createPkgDependentTask, the same factory the package overload
        // uses for pkgDependentList.
        List<PMSDownloadTask<PMSPlugin>> dependentTaskList = PMSDownloadTaskFactory.createPkgDependentTask(soList, callback);
        PMSDownloadTaskGroup taskGroup = new PMSDownloadTaskGroup(callback);
        addDownloadTaskListToGroup(taskGroup, dependentTaskList);
        taskGroup.startDownload();
    }
}
