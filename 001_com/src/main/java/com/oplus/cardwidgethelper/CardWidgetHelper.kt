/*
 * Triggers pullAndRunCommand on the client channel registered for a card provider class, either
 * delayed on the main looper or immediately.
 */
package com.oplus.cardwidgethelper

import android.os.Handler
import android.os.Looper
import com.oplus.cardwidget.serviceLayer.AppCardWidgetProvider
import com.oplus.channel.client.ClientChannel

/**
 * 卡片刷新辅助类
 *
 * 如果桌面卡片需要刷新则使用该类
 */
object CardWidgetHelper {
    fun refreshCommands(clazz: Class<out AppCardWidgetProvider>, delay: Long = 5000) {
        val runnable = object : Runnable {
            override fun run() {
                // Clients match by canonical name, looked up when the runnable runs; with no match
                // it does nothing.
                val pc = ClientChannel.getClientList().firstOrNull {
                    it.clientName == clazz.canonicalName
                } ?: return
                pc.pullAndRunCommand()
            }
        }
        // A zero or negative delay runs synchronously on the caller's thread.
        if (delay > 0) {
            Handler(Looper.getMainLooper()).postDelayed(runnable, delay)
        } else {
            runnable.run()
        }
    }
}
