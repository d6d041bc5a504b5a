/*
 * Finds the authority of a content provider class in the caller's own package by building an
 * explicit intent for it and asking the package manager which providers match.
 */
package com.oplus.cardwidget.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

object ComponentHelper {

    const val TAG = "ComponentHelper"

    /**
     * 解析ContentProvider的authority
     * @param context context
     * @param name ContentProvider类名
     * @return 该ContentProvider的authority，失败返回""
     */
    fun resolveAuthority(context: Context, name: String): String {
        val intent = Intent().apply {
            component = ComponentName(context.packageName, name)
        }
        return try {
            val providerList: List<ResolveInfo> = context.packageManager.queryIntentContentProviders(intent, PackageManager.GET_META_DATA)
            if (providerList.isNotEmpty()) {
                // If several entries resolve, only the first one's authority is used.
                providerList[0].providerInfo.authority
            } else {
                ""
            }
        } catch (e: Exception) {
            // Exceptions from the query are logged and swallowed, so callers get the same result
            // as when nothing matches.
            Logger.e(TAG, "resolveAuthority: e = ${e.message}")
            ""
        }
    }
}
