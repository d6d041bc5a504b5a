// Stand-in for com.baidu.swan.pms.network.download.task.PMSDownloadTaskFactory of Baidu's swan
// package manager (PMS) (no registry serves it): called members only; a download task for each
// package given (none for an absent package).
package com.baidu.swan.pms.network.download.task;

import com.baidu.swan.pms.callback.PMSCallback;
import com.baidu.swan.pms.model.PMSExtension;
import com.baidu.swan.pms.model.PMSFramework;
import com.baidu.swan.pms.model.PMSPkgMain;
import com.baidu.swan.pms.model.PMSPkgSub;
import com.baidu.swan.pms.model.PMSPlugin;
import com.baidu.swan.pms.model.PMSSoLib;
import com.baidu.swan.pms.network.response.PMSGetPkgListResponse;

import java.util.ArrayList;
import java.util.List;

public final class PMSDownloadTaskFactory {
    private PMSDownloadTaskFactory() {
    }

    private static <T> PMSDownloadTask<T> create(T pkg, PMSCallback callback) {
        return pkg == null ? null : new PMSDownloadTask<>(pkg, callback);
    }

    private static <T> List<PMSDownloadTask<T>> createAll(List<T> pkgs, PMSCallback callback) {
        List<PMSDownloadTask<T>> tasks = new ArrayList<>();
        if (pkgs != null) {
            for (T pkg : pkgs) {
                if (pkg != null) {
                    tasks.add(new PMSDownloadTask<>(pkg, callback));
                }
            }
        }
        return tasks;
    }

    public static PMSDownloadTask<PMSFramework> createFrameworkTask(PMSFramework pkg, PMSCallback callback) {
        return create(pkg, callback);
    }

    public static PMSDownloadTask<PMSExtension> createExtTask(PMSExtension pkg, PMSCallback callback) {
        return create(pkg, callback);
    }

    public static PMSDownloadTask<PMSPkgMain> createPkgMainTask(PMSPkgMain pkg, PMSCallback callback) {
        return create(pkg, callback);
    }

    public static PMSDownloadTask<PMSSoLib> createSoLibTask(PMSSoLib pkg, PMSCallback callback) {
        return create(pkg, callback);
    }

    public static PMSDownloadTask<PMSPlugin> createPluginTask(PMSPlugin pkg, PMSCallback callback) {
        return create(pkg, callback);
    }

    public static List<PMSDownloadTask<PMSPkgSub>> createPkgSubTask(List<PMSPkgSub> pkgs, PMSCallback callback) {
        return createAll(pkgs, callback);
    }

    public static List<PMSDownloadTask<PMSPlugin>> createPkgDependentTask(List<PMSPlugin> pkgs, PMSCallback callback) {
        return createAll(pkgs, callback);
    }

    public static List<PMSDownloadTask<PMSGetPkgListResponse.Item>> createPkgListTask(
            List<PMSGetPkgListResponse.Item> pkgs, PMSCallback callback) {
        return createAll(pkgs, callback);
    }
}
