package com.syvonix.lib.applet.utils

import com.syvonix.finclip.sdkcore.manager.FinClipSDKCoreManager
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer

/**
 * The SDK core's manager for crypto, digests and packages: the one that [CoreInitializer] keeps.
 */
class SdkCoreUtils {
    companion object {
        @JvmStatic
        fun getInstance(): FinClipSDKCoreManager = CoreInitializer.getSdkManager()
    }
}
