package com.nearme.play.sdk.game.toolbar

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import com.heytap.game.instant.platform.proto.common.ApkUpdateInfo
import com.heytap.instant.game.web.proto.common.Response
import com.heytap.instant.game.web.proto.common.ResponseCode
import com.nearme.common.util.AppUtil
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.game.toolbar.view.EngineUpdateManager
import com.nearme.play.sdk.stat.StatMgr
import com.nearme.transaction.TransactionEndListener
import java.lang.ref.WeakReference

/**
 * The toolbar's "check for update" entry: init asks the server once for the engine's latest
 * version, hasUpgrade tells whether it is newer than the running app, and the entry's click shows
 * the update dialog. The engine's downloader is not part of this build: upgrade only logs the
 * request.
 */
object EngineUpdateController {
    private const val TAG = "EngineUpdateController"

    fun interface UpdateInfoListener {
        fun onUpdateInfo(versionName: String?, size: Long, updateDesc: String?)
    }

    @Volatile
    private var apkUpdateInfo: ApkUpdateInfo? = null
    private var requesting = false
    private var activityRef: WeakReference<Activity>? = null
    private var updateManager: EngineUpdateManager? = null
    private var updateInfoListener: UpdateInfoListener? = null
    private var uiMode = 0

    fun init(activity: Activity?) {
        if (activity == null) return
        activityRef = WeakReference(activity)
        uiMode = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (apkUpdateInfo != null || requesting) return
        requesting = true
        EngineUpdateInfoRequest().request(object : TransactionEndListener<Response<ApkUpdateInfo>> {
            override fun onTransactionSuccess(type: Int, id: Int, code: Int, result: Response<ApkUpdateInfo>?) {
                requesting = false
                val info = result?.data
                if (result == null || ResponseCode.SUCCESS.code != result.code || info == null) {
                    QGLog.w(TAG, "update info: no data, code " + result?.code)
                    return
                }
                apkUpdateInfo = info
                updateInfoListener?.onUpdateInfo(info.versionName, info.size ?: 0L, info.updateDesc)
            }

            override fun onTransactionFailed(type: Int, id: Int, code: Int, failedReason: Any?) {
                requesting = false
                QGLog.w(TAG, "update info request failed: $failedReason")
            }
        })
    }

    fun getApkUpdateInfo(): ApkUpdateInfo? = apkUpdateInfo

    fun setUpdateInfoListener(listener: UpdateInfoListener?) {
        updateInfoListener = listener
    }

    fun hasUpgrade(): Boolean {
        val versionCode = apkUpdateInfo?.versionCode ?: return false
        return versionCode > AppUtil.getAppVersionCode(AppUtil.getAppContext())
    }

    fun processUpdateButtonClick() {
        val activity = activityRef?.get() ?: return
        if (activity.isFinishing) return
        val manager = EngineUpdateManager(activity, 0)
        updateManager = manager
        manager.showEngineUpdateDialog(true)
    }

    /**
     * A day/night switch rebuilds a shown update dialog with the new theme.
     */
    fun onConfigChanged(newConfig: Configuration) {
        val newUiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (newUiMode == uiMode) return
        uiMode = newUiMode
        updateManager?.onNightModeChange()
    }

    fun upgrade(wifiOnly: Boolean) {
        QGLog.i(TAG, "upgrade to " + apkUpdateInfo?.versionName + ", wifiOnly=" + wifiOnly + ": no downloader in this build")
    }

    fun reportUpdateDialogClicked(context: Context, key: String, action: String) {
        StatMgr.getInstance().begin(context, "10_1001", "10_1001_001").add("mod_id", "10").add("page_id", "100")
            .add("cont_type", "button").add("cont_desc", key).add("rela_cont_desc", action).send()
    }
}
