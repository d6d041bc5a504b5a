package com.syvonix.lib.applet.backgroundfetch

import com.syvonix.lib.applet.ipc.IpcCallback.IpcCallbackStub
import com.syvonix.lib.applet.modules.log.FLog

/** The answer of the applet process to periodically fetched data handed to its service: logged only. */
internal class PeriodicFetchResultCallback : IpcCallbackStub() {

    override fun onSuccess(result: String?) {
        FLog.d(TAG, "periodic fetch data sent: $result")
    }

    override fun onFailure(errCode: Int, errMsg: String?) {
        FLog.d(TAG, "periodic fetch data not sent: $errCode $errMsg")
    }

    override fun onCancel() {
        FLog.d(TAG, "periodic fetch data send cancelled")
    }

    companion object {
        private const val TAG = "BackgroundFetchInitializer"
    }
}
