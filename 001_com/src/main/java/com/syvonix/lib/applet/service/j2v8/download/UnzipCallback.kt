package com.syvonix.lib.applet.service.j2v8.download

import com.syvonix.lib.applet.modules.log.FLog

/** Told when the downloaded J2V8 libraries are unzipped into the install dir. */
class UnzipCallback : com.syvonix.lib.applet.utils.UnzipCallback {
    override fun onSuccess() {
        FLog.d(TAG, "J2V8 unzip succeeded")
    }

    override fun onFailure(errMsg: String?) {
        FLog.e(TAG, "J2V8 unzip failed: $errMsg")
    }

    companion object {
        private const val TAG = "J2V8Downloader"
    }
}
