/*
 * Sends an A/B-test experiment request once the quick account login ends. initListener registers a
 * lifecycle listener, and its login callback reads the configured scene IDs and passes them to
 * requestABTest. That method moves to a background thread, gathers the game package name and
 * channel list, and sends an ABTestRequest whose result goes to ABTestRequestListener. The
 * listener removes itself when the game is destroyed, so a later game needs initListener again to
 * trigger requests.
 */
package com.nearme.play.sdk.abtest

import com.nearme.play.log.QGLog
import com.nearme.play.sdk.GameLifecyclePoster
import com.nearme.play.sdk.InstantGameSDK
import com.nearme.play.sdk.network.extend.EngineConfigManager
import com.nearme.play.sdk.shortcut.XGameShortcutHelper
import com.nearme.play.sdk.utils.ThreadUtil

/**
 * @description: ABTest实验管理
 */
object ABTestManager {
    private val mActivityLifecycleListener: GameLifecyclePoster.LifecycleListener.Adapter = object : GameLifecyclePoster.LifecycleListener.Adapter() {
        override fun onGameDestroy() {
            InstantGameSDK.getLifecyclePoster().removeLifecycleListener(this)
        }

        // Fires whether the login succeeded or not; a null or empty scene list sends no request.
        override fun onQuickAccountLoginEnd(success: Boolean, msg: String?) {
            val list = EngineConfigManager.getInstance().getABTestScene()
            QGLog.d(AB_TAG,"onQuickAccountLoginEnd scene: " + list)
            if (list != null && !list.isEmpty()) {
                requestABTest(list)
            }
        }
    }

    private fun requestABTest(list: List<Int>) {
        ThreadUtil.runOnSubThread {
            val pkgName = InstantGameSDK.getGameInfo().pkgName
            val channelList: List<Int>? = XGameShortcutHelper.getChannelList()
            // A null or empty package name, or a missing or empty channel list, drops the request
            // without logging.
            if (pkgName != null && pkgName.isNotEmpty() && channelList != null && !channelList.isEmpty()) {
                ABTestRequest(pkgName, channelList, list).request(ABTestRequestListener())
            }
        }
    }

    private const val AB_TAG = "ab_test"

    fun initListener(){
        QGLog.d(AB_TAG, "initListener", Exception())
        InstantGameSDK.getLifecyclePoster().addLifecycleListener(mActivityLifecycleListener)
    }


}
