// Stand-in for com.baidu.webkit.engine.monitor.ZeusEngineInstallMonitor of Baidu's T7 (Zeus) webkit
// SDK (no registry serves it): called members only; logs how engine installs and kernel updates end.
package com.baidu.webkit.engine.monitor;

import com.baidu.webkit.engine.IZeusEngineInstallListener;
import com.baidu.webkit.engine.Version;
import com.baidu.webkit.engine.update.IKernelUpdateListener;
import com.baidu.webkit.sdk.Log;

public class ZeusEngineInstallMonitor implements IZeusEngineInstallListener, IKernelUpdateListener {
    private static final String TAG = "ZeusEngineInstallMonitor";

    @Override
    public void onInstallSucceed(Version version) {
        Log.i(TAG, "[sdk-zeus] engine installed: " + version);
    }

    @Override
    public void onInstallFailed(Version version, int errorCode, String message) {
        Log.w(TAG, "[sdk-zeus] engine install failed(" + errorCode + "): " + message);
    }

    @Override
    public void onUpdateFailed(int error, String version) {
        Log.w(TAG, "[sdk-zeus] kernel update failed(" + error + "): " + version);
    }

    @Override
    public void onUpdateSuccess(String version) {
        Log.i(TAG, "[sdk-zeus] kernel updated: " + version);
    }
}
