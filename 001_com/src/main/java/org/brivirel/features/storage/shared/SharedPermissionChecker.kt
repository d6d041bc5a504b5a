package org.brivirel.features.storage.shared

import android.content.Context
import org.brivirel.bridge.storage.MMKVUtil

/**
 * Who may write an app's shared data: a writer whose package is on the config's
 * shared.storage.writer.white.list (ConfigManager.setSharedStorageWriterWhiteList), a comma-separated
 * package list, read as the config's other package white lists are (MinorModeInterceptor).
 */
class SharedPermissionChecker private constructor() {
    companion object {
        private val INSTANCE = SharedPermissionChecker()

        @JvmStatic
        fun getInstance(): SharedPermissionChecker = INSTANCE
    }

    fun hasPermission(context: Context?, target: String, source: String): Boolean =
        MMKVUtil.getInstance().sharedStorageWriterWhiteList.split(",").contains(source)
}
