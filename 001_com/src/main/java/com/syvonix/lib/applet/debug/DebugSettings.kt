/*
 * Keeps a per-appId debug flag in the store's appletExtInfoStore. setEnableDebug creates a record
 * when none exists and otherwise updates the existing one, and isEnableDebug reads the flag back,
 * treating a missing record as false.
 */
package com.syvonix.lib.applet.debug

import android.app.Application
import android.content.Context
import com.syvonix.lib.applet.cache.AppletExtInfoStore
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.FinAppletExtInfo

class DebugSettings(context: Context, private val appId: String) {

    private val database = StoreManager.getInstance(context.applicationContext as Application)

    private fun getDao(): AppletExtInfoStore {
        return database.appletExtInfoStore
    }

    fun setEnableDebug(enable: Boolean) {
        val info = getDao().get(appId)
        if (info == null) {
            val newInfo = FinAppletExtInfo(appId, enable)
            getDao().save(newInfo)
        } else {
            // Skips the save when the stored flag already matches the requested value.
            if (info.enableDebug != enable) {
                info.enableDebug = enable
                getDao().save(info)
            }
        }
    }

    fun isEnableDebug(): Boolean {
        return getDao().get(appId)?.enableDebug ?: false
    }

}
