package com.heytap.nearx.tangramconfig.api

import com.heytap.nearx.tangramconfig.bean.CheckupdateInfo
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo

/**
 * Progress of a check-update round; every callback has an empty default.
 */
interface IConfigUpdateListener {
    fun addConfigUpdateListener(updateListener: IConfigUpdateListener) {}
    fun onCheckUpdateStatus(status: CheckUpdateStatus) {}
    fun onConfigUpdateAfter(state: ConfigVersionInfo) {}
    fun onConfigUpdateFailed(state: ConfigVersionInfo) {}
    fun onConfigUpdateProgress(checkupdateInfo: CheckupdateInfo?, configVersionInfo: ConfigVersionInfo) {}

    companion object {
        @JvmField
        val DEFAULT: IConfigUpdateListener = object : IConfigUpdateListener {}
    }
}
