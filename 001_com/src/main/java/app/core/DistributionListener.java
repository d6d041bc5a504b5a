/*
 * Receives distribution update callbacks through a single shared instance. State changes of event
 * type 0 or 50 become a DistributionUpdateTransaction run by TransactionExecutor, and every other
 * type goes to an empty handler. onVerifyPrecondition makes sure the "hapbridge" native library
 * has loaded, and records success in AppPrefs so later calls skip the load.
 */
package app.core;

import android.os.Bundle;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.runtime.SoLoaderManager;

import org.brivirel.common.utils.StatisticsUtils;

public class DistributionListener implements GameEventDispatcher.Listener {

    public final String tag = "DistributionNotify";

    /**
     * The constructor is private, so this is the only instance.
     */
    public static DistributionListener INSTANCE = new DistributionListener();

    private DistributionListener() {
    }

    @Override
    public void onStateChanged(DistributionUpdateInfo distributionUpdateInfo, int eventType, int resultCode, Bundle bundle) {
        if (eventType != 0 && eventType != 50) {
            onStatusIgnored(distributionUpdateInfo, eventType, resultCode);
        } else {
            postEvent(distributionUpdateInfo, eventType, bundle);
        }
    }

    @Override
    public void onResult(DistributionUpdateInfo distributionUpdateInfo, Bundle bundle) {
        new StringBuilder().append("onScheduleInstall:").append(distributionUpdateInfo).append("#").append(bundle);
    }

    @Override
    public boolean onVerifyPrecondition() {
        // Once the AppPrefs flag is set, this returns true at once without loading anything.
        if (!AppPrefs.isLoadSo(AppUtil.getAppContext())) {
            try {
                //保证SO加载成功
                System.loadLibrary("hapbridge");
            } catch (Throwable throwable) {
                // The first failure's stack is reported before SoLoaderManager tries the load
                // again. If that also fails, the second stack is reported and false is returned
                // without setting the flag, so the next call retries both loads.
                try {
                    // 初始化失败 上报so加载的错误stack
                    String stackTrace = StatisticsUtils.getStackTrace(throwable);
                    StatisticsHelper.getInstance().reportErrorStack(stackTrace);
                    SoLoaderManager.getInstance().loadLibrary("hapbridge");
                } catch (Throwable e) {
                    LogUtility.e("so", "try load so error", e);
                    String stackTrace = StatisticsUtils.getStackTrace(e);
                    StatisticsHelper.getInstance().reportErrorStack(stackTrace);
                    return false;
                }
            }
            // Reached only after one of the two loads has succeeded.
            AppPrefs.setLoadSo(AppUtil.getAppContext(), true);
        }
        return true;
    }

    public final void onStatusIgnored(DistributionUpdateInfo distributionUpdateInfo, int eventType, int resultCode) {

    }

    public final void postEvent(DistributionUpdateInfo updateInfo, int eventType, Bundle bundle) {
        // Only updateInfo reaches the transaction; eventType and bundle are not used.
        TransactionExecutor.execute(new DistributionUpdateTransaction(updateInfo));
    }
}
