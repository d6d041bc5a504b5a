/*
 * Reacts to a package being fully removed from the device. When the removed package matches one
 * fixed package name, it schedules the shortcut recovery job, and only on API 26 and above.
 */
package com.nearme.instant.quickgame.shortcut

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.nearme.play.log.QGLog

class AppRemoveReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null || intent.action.isNullOrEmpty()) {
            return
        }
        // For this action the intent data is a package URI, so schemeSpecificPart holds the
        // removed package name; TextUtils.equals returns false when data is null.
        if (Intent.ACTION_PACKAGE_FULLY_REMOVED == intent.action) {
            val data = intent.data
            if (TextUtils.equals("com.oplus.games", data?.schemeSpecificPart)) {
                QGLog.d("AppRemoveReceiver", "receive oplus game helper removed")
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Scheduling errors are caught and logged, so onReceive still returns
                    // normally.
                    try {
                        // 调度Job，启动恢复快捷方式服务
                        ServiceJobService.scheduleRecoverJob(context)
                    } catch (e: Exception) {
                        QGLog.e("AppRemoveReceiver", "schedule RecoverShortcutService Job fail:${e.message}")
                    }
                }
            }
        }
    }
}
