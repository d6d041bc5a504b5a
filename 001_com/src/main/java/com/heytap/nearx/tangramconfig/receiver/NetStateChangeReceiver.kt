/*
 * Decides, on each connectivity broadcast, whether to force a config update. onReceive drops the
 * first broadcast it gets and passes every later network type to the config state listener. When
 * the type differs from the last one seen, it posts checkRunnable on one handler: after 1 ms if
 * there is no local config, otherwise after 10 s and only while network-change updates are
 * switched on. The runnable goes ahead only if the type is still the same, then
 * checkNetWorkChangeState applies the stored download policy.
 */
package com.heytap.nearx.tangramconfig.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.NETWORK_UNKNOWN
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.device.DeviceInfo

/**
 * @DESC 网络监听
 */
class NetStateChangeReceiver(private val cloudConfigCtrl: TangramConfigCtrl, private val dirConfig: DirConfig) : BroadcastReceiver() {

    /**
     * Last network type recorded by onReceive; checkRunnable compares a fresh reading against it,
     * so a type that changed again without a broadcast cancels the check.
     */
    private var currNetworkType = NETWORK_UNKNOWN

    // 忽略首次收到的广播
    private var ignoreFirst = false

    // 同一个 Handler 才能移除之前提交的检查任务
    private val handler by lazy { Handler() }

    private val checkRunnable = Runnable {
        // 延时后再次获取网络类型，未再变化才检查是否需要更新
        val newNetworkType = DeviceInfo.getNetworkType(cloudConfigCtrl.context!!)
        if (currNetworkType == newNetworkType) {
            cloudConfigCtrl.logger.log("NetStateChangeReceiver", "延时过后判断当前网络状态")
            checkNetWorkChangeState(newNetworkType)
        }

    }

    private fun checkNetWorkChangeState(newNetworkType: String) {
        //需要存在本地配置之后，判断配置策略，如果没有本地配置，则正常拉取
        if (dirConfig.productVersion() == 0) {
            cloudConfigCtrl.logger.log("NetStateChangeReceiver", "本地没有配置,现在开始拉取... ...")
            cloudConfigCtrl.checkUpdate(true)
            return
        }

        // Policy 0 updates on any type except "UNKNOWN", policy 1 only on "WIFI"; any other value
        // only logs.
        when (dirConfig.netWorkChangeState) {
            //全网络下载
            0 -> if (newNetworkType != "UNKNOWN") {
                cloudConfigCtrl.logger.log("NetStateChangeReceiver", "配置项设置全网络状态下载.....切换[" + newNetworkType + "]...开始更新")
                cloudConfigCtrl.checkUpdate(true)
            }
            //仅WIFI下载
            1 -> if (newNetworkType == "WIFI") {
                cloudConfigCtrl.logger.log("NetStateChangeReceiver", "配置项设置仅WIFI状态下载.....切换[" + newNetworkType + "]...开始更新")
                cloudConfigCtrl.checkUpdate(true)
            }
            else -> cloudConfigCtrl.logger.log("NetStateChangeReceiver", "当前网络更新类型：" + dirConfig.netWorkChangeState)
        }
    }

    override fun onReceive(context: Context?, intent: Intent) {
        //忽略首次收到的广播
        if (!ignoreFirst) {
            ignoreFirst = true
            return
        }

        if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
            cloudConfigCtrl.logger.log("NetStateChangeReceiver", "监听到网络变化")
            val newNetworkType = DeviceInfo.getNetworkType(context!!)
            // The listener is told on every handled broadcast, even when the type has not changed.
            cloudConfigCtrl.configStateListener().onNetStateChanged(newNetworkType)
            // 网络状态发生变化
            if (currNetworkType != newNetworkType) {
                currNetworkType = newNetworkType
                if (dirConfig.productVersion() == 0) {
                    handler.apply {
                        // Removing before posting keeps at most one pending check, so a burst of
                        // changes leads to one check after the last one.
                        removeCallbacks(checkRunnable)
                        postDelayed(checkRunnable, 1L)
                    }
                } else {
                    // With the switch off, currNetworkType has still been updated, so this change
                    // will not trigger a check later.
                    if (!cloudConfigCtrl.networkChangeUpdateSwitch) {//未开启网络切换自动更新
                        return
                    }
                    handler.apply {
                        removeCallbacks(checkRunnable)
                        postDelayed(checkRunnable, 10000L)
                    }
                }
            }
        }
    }

    /**
     * notifyChange skips the delay and the handler but still needs the current type to match
     * currNetworkType.
     */
    companion object {
        /** Runs the receiver's delayed network check now. */
        @JvmStatic
        fun notifyChange(receiver: NetStateChangeReceiver) = receiver.checkRunnable.run()
    }
}
