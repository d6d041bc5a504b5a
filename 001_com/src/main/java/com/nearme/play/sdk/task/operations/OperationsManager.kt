/*
 * Decides, once a host activity calls in, whether to show a remotely configured operations dialog,
 * and otherwise goes on to the sign-in dialog. startRequest checks the display mode, then
 * requestOperationsData fetches the ad list, validates it and hands the first entry to
 * handleOperationsData. handleOperationsData enforces daily per-game and all-games display caps
 * kept in shared preferences before calling showDialog. showDialog waits out a splash ad and holds
 * the dialog back while a coupon dialog is up. mDialog and isTempHide are shared state that
 * hideDialogTemp and showDialogAfterAdDismiss use to hide and restore the dialog, and startRequest
 * must run first because it sets mContext, which the request and dialog paths read.
 */
package com.nearme.play.sdk.task.operations

import android.app.Activity
import android.util.ArrayMap
import app.core.ScreenModeChecker
import com.garberex.appcompat.orientationutil.COUIOrientationUtil
import com.heytap.game.instant.platform.proto.response.FloatAdInfoRsp
import com.heytap.game.instant.platform.proto.response.MaskFloatAdRsp
import com.heytap.instant.game.web.proto.common.Response
import com.heytap.instant.game.web.proto.common.ResponseCode
import com.nearme.instant.game.util.Gson
import com.nearme.instant.game.util.RealTimeUtils
import com.nearme.instant.loopj.android.http.TextUtils
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.InstantGameSDK
import com.nearme.play.sdk.splash.GameLoadPageProxy
import com.nearme.play.sdk.task.UserTaskManager
import com.nearme.play.sdk.task.signcoupon.SignInDialogManager
import com.nearme.play.sdk.utils.GameSellModeUtils
import com.nearme.play.sdk.utils.GameTraceIdUtils
import com.nearme.play.sdk.utils.HandlerUtil
import com.nearme.play.sdk.utils.RemapCardHelper
import com.nearme.play.sdk.utils.SPUtil
import com.nearme.transaction.TransactionEndListener
import kotlin.LazyThreadSafetyMode

class OperationsManager {

    /**
     * Set only by startRequest; being lateinit, reading it before that call throws.
     */
    private lateinit var mContext: Activity

    /**
     * True while the dialog is held back, either for a coupon dialog or by hideDialogTemp; while
     * set, startSignDialogRequest does nothing, and only showDialogAfterAdDismiss clears it.
     */
    private var isTempHide: Boolean = false

    /**
     * Last dialog built by showDialog; it is kept after dismissal so showDialogAfterAdDismiss can
     * show the same instance again.
     */
    private var mDialog: OperationsDialog? = null

    companion object {
        private const val TAG = "OperationsManager"
        private const val KEY_PARAMS_COUNT = "KEY_PARAMS_COUNT"
        private const val KEY_PARAMS_DATE = "KEY_PARAMS_DATE"
        private const val KEY_ALL_GAME = "KEY_ALL_GAME"

        /**
         * LazyThreadSafetyMode.NONE does no locking, so the first access should happen on a single
         * thread.
         */
        val instance: OperationsManager by lazy(LazyThreadSafetyMode.NONE) {
            OperationsManager()
        }
    }

    /**
     * Always posts to the main handler: with a splash ad showing the delay is 20 * 300 = 6000 ms,
     * otherwise 0 ms, which still runs the block later rather than inline.
     */
    private fun avoidAdRun(runnable: () -> Unit) {
        val avoidAdRunnable = Runnable {
            runnable()
        }
        var avoidAdTime = 0
        val isShowingSplashAd = GameLoadPageProxy.isSplashAdShowing()
        if (isShowingSplashAd) {
            QGLog.i(TAG, "isSplashAdShowing true")
            avoidAdTime = 20 * 300
        } else {
            QGLog.i(TAG, "isSplashAdShowing false")
        }

        HandlerUtil.getInstance()
            .getMainHandler()
            .postDelayed(avoidAdRunnable, avoidAdTime.toLong())
    }

    /**
     * Each counter is a JSON map saved under its own key, the package name for one game and
     * KEY_ALL_GAME for all games, holding a count and the date it was last raised.
     */
    private fun handleOperationsData(key: String, rsp: FloatAdInfoRsp, traceId: String) {
        val currentDay = RealTimeUtils.getCurrentDate()
        var gameSpCount = 0
        var gameSpTime = ""
        var allGameSpCount = 0
        var allGameSpTime = ""

        // 单游戏
        val json = SPUtil.getString(mContext, TAG, key, "")
        val gameData = Gson.fromJson(json)
        gameSpCount = gameData[KEY_PARAMS_COUNT]?.toInt() ?: 0
        gameSpTime = gameData[KEY_PARAMS_DATE] ?: ""

        // 全游戏
        val json2 = SPUtil.getString(mContext, TAG, KEY_ALL_GAME, "")
        val gameData2 = Gson.fromJson(json2)
        allGameSpCount = gameData2[KEY_PARAMS_COUNT]?.toInt() ?: 0
        allGameSpTime = gameData2[KEY_PARAMS_DATE] ?: ""
        QGLog.i(
            TAG,
            "currentDay:$currentDay gameSpCount: $gameSpCount gameSpTime: $gameSpTime allGameSpCount: $allGameSpCount allGameSpTime: $allGameSpTime "
        )

        // 日期超出一天，重启所有数据
        if (currentDay != gameSpTime) {
            QGLog.i(TAG, "update gameSpCount to zero")
            gameSpCount = 0
        }
        if (currentDay != allGameSpTime) {
            QGLog.i(TAG, "update allGameSpCount to zero")
            allGameSpCount = 0
        }

        // Example: with singleGameShowTime 2 and a stored count of 2 dated today, 2 >= 2 holds, so
        // no dialog is shown and the sign-in dialog is requested instead.
        if (currentDay == gameSpTime && gameSpCount >= rsp.gameMaskInfo.singleGameShowTime.toInt()) {
            // 当天次数超过
            QGLog.i(TAG, "handleOperationsData: 超过显示次数")
            startSignDialogRequest()
            return
        }

        if (currentDay == allGameSpTime && allGameSpCount >= rsp.gameMaskInfo.allGameShowTime.toInt()) {
            // 当天次数超过
            QGLog.i(TAG, "handleOperationsData: 超过显示次数")
            startSignDialogRequest()
            return
        }


        // showDialog only posts the work, so the counts are raised and saved right away, up to
        // 6000 ms before the dialog actually appears.
        showDialog(rsp, traceId)

        // A single display counts toward both the per-game cap and the all-games cap.
        gameSpCount++
        allGameSpCount++

        gameData[KEY_PARAMS_COUNT] = gameSpCount.toString()
        gameData[KEY_PARAMS_DATE] = currentDay

        gameData2[KEY_PARAMS_COUNT] = allGameSpCount.toString()
        gameData2[KEY_PARAMS_DATE] = currentDay

        SPUtil.putStringAsync(mContext, TAG, key, Gson.toJson(gameData))
        SPUtil.putStringAsync(mContext, TAG, KEY_ALL_GAME, Gson.toJson(gameData2))
    }

    /**
     * The package name becomes the per-game counter key; traceIdNew goes with the request and is
     * later extended with the response time.
     */
    private fun requestOperationsData() {
        val appId = InstantGameSDK.getGameInfo().getAppId()
        val key = InstantGameSDK.getGameInfo().getPkgName()
        val traceIdNew = GameTraceIdUtils.generateTraceId()

        OperationsDataRequest(appId)
            .request(object : TransactionEndListener<Response<MaskFloatAdRsp>> {
                override fun onTransactionFailed(
                    transactionId: Int,
                    requestId: Int,
                    code: Int,
                    reason: Any?,
                ) {
                    QGLog.d(TAG, "onTransactionFailed code=$code, reason is $reason")
                    startSignDialogRequest()
                }

                override fun onTransactionSuccess(
                    transactionId: Int,
                    requestId: Int,
                    code: Int,
                    result: Response<MaskFloatAdRsp>?,
                ) {
                    QGLog.i(TAG, "onTransactionSuccess data:$result")
                    // Every rejection below goes through onTransactionFailed, so a bad response
                    // still ends in the sign-in dialog request.
                    if (code != 200) {
                        onTransactionFailed(
                            transactionId, requestId, code, "response code is not 200"
                        )
                        return
                    }
                    val response = result
                    if (response == null) {
                        onTransactionFailed(
                            transactionId, requestId, code, "response is null"
                        )
                        return
                    }
                    if (ResponseCode.SUCCESS.getCode() != response.code) {
                        onTransactionFailed(
                            transactionId, requestId, code,
                            "response code is not success, current is ${response.code} , msg is ${response.msg}"
                        )
                        return
                    }
                    val data = response.data
                    // Only the first list entry is used, and it must carry gameMaskInfo.
                    if (null == data || null == data.floatAdInfoList || data.floatAdInfoList.isEmpty() || data.floatAdInfoList.first().gameMaskInfo == null) {
                        onTransactionFailed(
                            transactionId, requestId, code, "response data is null"
                        )
                        return
                    }
                    val first = data.floatAdInfoList.first()
                    val gameMaskInfo = first.getGameMaskInfo()
                    // The vertical picture is used in portrait and the landscape one otherwise; if
                    // the one for the current orientation is empty, the response is rejected.
                    val picUrl =
                        if (COUIOrientationUtil.isPortrait(mContext)) gameMaskInfo.getVerticalPic() else gameMaskInfo.getLandscapePic()
                    if (TextUtils.isEmpty(picUrl)) {
                        onTransactionFailed(transactionId, requestId, code, "picUrl is null")
                        return
                    }

                    // 售卖模式下不展示运营位
                    if (GameSellModeUtils.isSellMode(mContext)) {
                        QGLog.d(
                            TAG,
                            "requestOperationsData; sell mode blocked game OperationsDialog"
                        )
                        startSignDialogRequest()
                        return
                    }
                    val traceId =
                        GameTraceIdUtils.generateTraceIdWithResponseTime(traceIdNew)
                    handleOperationsData(key, first, traceId)
                }
            }, traceIdNew)
    }

    private fun showDialog(rsp: FloatAdInfoRsp, traceId: String) {
        // The dialog is built inside the delayed block, so mDialog keeps its previous value until
        // the block runs.
        avoidAdRun {
            mDialog = OperationsDialog(mContext, rsp, traceId)
            // While a coupon dialog is up, the new dialog is created but not shown; setting
            // isTempHide lets showDialogAfterAdDismiss show it later and suppresses the sign-in
            // dialog until then.
            if (UserTaskManager.getInstance().isCouponDialogShowing()) {
                isTempHide = true
            } else {
                mDialog?.show()
            }
            // Closing this dialog chains into the sign-in dialog request and then asks the coupon
            // dialog to show again.
            mDialog?.setOnDismissListener {
                startSignDialogRequest()
                UserTaskManager.getInstance().reShowCouponDialog()
            }
        }
    }

    /**
     * Single gate for the sign-in dialog; every path in this class that skips or finishes the
     * operations dialog ends here.
     */
    private fun startSignDialogRequest() {
        if (!isTempHide) {
            SignInDialogManager.getSignInDetailsAndShowSignInDialog(mContext, false)
        }
    }

    /**
     * Acts only on a visible dialog that is not already held back; the flag is set before
     * dismissing so that startSignDialogRequest stays a no-op while the dialog is hidden.
     */
    fun hideDialogTemp() {
        val operationDialog = mDialog
        if (operationDialog != null && operationDialog.isShowing && !isTempHide) {
            isTempHide = true
            operationDialog.dismissWithoutStat()
        }
    }

    fun isOperationsDialogShowing(): Boolean {
        return (mDialog != null && mDialog!!.isShowing)
    }

    /**
     * Counterpart to hideDialogTemp and the coupon deferral: it shows the kept dialog only if one
     * exists, is not showing and was held back.
     */
    fun showDialogAfterAdDismiss() {
        if (mDialog != null && !mDialog!!.isShowing && isTempHide) {
            isTempHide = false
            mDialog!!.show()
        }
    }

    /**
     * Entry point: it stores the activity, then fetches only when the game is not on a remapped
     * second display, in casting mode or in mirror mode; in any of those modes it goes straight to
     * the sign-in dialog.
     */
    fun startRequest(activity: Activity) {
        mContext = activity
        QGLog.i(TAG, "startRequest")
        // 多屏投影下不弹出
        if (!RemapCardHelper.getInstance().isOnRemapSecondDisplay()
            && !ScreenModeChecker.getInstance().isCastingMode() && !ScreenModeChecker.getInstance().isMirrorMode()
        ) {
            requestOperationsData()
        } else {
            startSignDialogRequest()
        }
    }


}
