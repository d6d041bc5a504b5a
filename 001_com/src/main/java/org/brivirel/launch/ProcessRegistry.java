/*
 * Binder-side implementation of IProcessRegistry. getLauncherId may queue a WhiteListIconTask for
 * the package, then asks LauncherProcessManager to choose a launcher id. active delegates to
 * LaunchUtils.activate; inactive always returns false.
 */
package org.brivirel.launch;

import app.core.PackageIconStore;
import app.core.PackageSupportChecker;
import app.core.SystemOperationProvider;
import app.core.TransactionExecutor;
import app.core.WhiteListIconTask;

import android.os.RemoteException;

import androidx.annotation.Keep;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.card.IProcessRegistry;
import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.launch.dispatch.LauncherProcessManager;
import org.brivirel.runtime.ProviderManager;

@Keep
public class ProcessRegistry extends IProcessRegistry.Stub {

    public static final String TAG = "ProcessRegistry-callee";

    @Override
    public int getLauncherId(String pkg) throws RemoteException {
        try {
            // The task is queued only when sysop does not filter the package and the package lacks
            // an icon record, a support record, or both. Any exception here is logged and does not
            // stop the launcher id selection below.
            if (!((SystemOperationProvider) ProviderManager.getDefault()
                    .getProvider("sysop")).isPackageFiltered(AppUtil.getAppContext(),
                    pkg) && (!PackageIconStore.hasRecord(pkg) || !PackageSupportChecker.hasPkgRecord(
                    pkg))) {
                TransactionExecutor.startTransaction(new WhiteListIconTask(pkg));
            }
        } catch (Exception e) {
            LogUtility.w(TAG, LogUtility.getStackTraceString(e));
        }
        // -1 means no launcher could be chosen; that value is logged as an error and returned
        // unchanged to the remote caller.
        int launcherId = LauncherProcessManager.getInstance()
                .selectLauncherIdInOtherProcess(pkg, false);
        StringBuilder sb = new StringBuilder();
        sb.append("pkg:").append(pkg);
        if (launcherId == -1) {
            LogUtility.e(TAG, "Fail to select launcherInfo");
        } else {
            LogUtility.w(TAG, " 当前进程：" + ProcessUtils.getCurrentProcessName()
                    + " serviceId:" + launcherId);
        }
        return launcherId;
    }

    @Override
    public boolean active(String pkg, int launcherIndex) throws RemoteException {
        return LaunchUtils.activate(pkg, launcherIndex);
    }

    @Override
    public boolean inactive(String pkg, int launcherIndex) throws RemoteException {
        return false;
    }
}
