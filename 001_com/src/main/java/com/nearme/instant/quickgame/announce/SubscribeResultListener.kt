/*
 * Handles the reply to a subscribe request. Each path shows a toast through
 * GameAnnounceManager.showToastOnUi, writes a log line and calls
 * GameAnnounceManager.reportSubscribeClick with pkg. Only a reply with the success code and data
 * equal to true gives the success toast and saves a subscribe record, which is keyed by targetPkg
 * rather than pkg. Every other outcome, including a failed transaction, shows the failure toast.
 */
package com.nearme.instant.quickgame.announce

import android.app.Activity
import com.heytap.instant.game.web.proto.common.Response
import com.heytap.instant.game.web.proto.common.ResponseCode
import com.nearme.play.log.QGLog
import com.nearme.transaction.TransactionEndListener

class SubscribeResultListener(private val activity: Activity,
                              private val pkg: String,
                              private val type: Int,
                              private val announceId: Long,
                              private val targetPkg: String) : TransactionEndListener<Response<Boolean>> {
    override fun onTransactionSuccess(transactionType: Int, transactionId: Int, resultCode: Int, result: Response<Boolean>?) {
        // A transaction can succeed at transport level and still carry no body; that case counts
        // as a failure and is reported with a null outcome.
        if (result == null) {
            GameAnnounceManager.showToastOnUi(activity, "预约失败")
            QGLog.e(GameAnnounceManager.TAG, "Resp onTransactionSuccess; result is null")
            GameAnnounceManager.reportSubscribeClick(pkg, true, null)
            return
        }
        // Server-side rejection: the code differs from ResponseCode.SUCCESS, so data is not read
        // at all.
        if (result.code != ResponseCode.SUCCESS.code) {
            GameAnnounceManager.showToastOnUi(activity, "预约失败")
            QGLog.e(
                GameAnnounceManager.TAG,
                "Resp onTransactionSuccess; code is " + result.code + " msg is " + result.msg
            )
            GameAnnounceManager.reportSubscribeClick(pkg, true, null)
            return
        }

        // data is a nullable Boolean, so three cases follow. true means success and a saved
        // record. false means a failure toast, with false reported. null is handled like the error
        // paths.
        val data = result.data
        if (data != null) {
            if (data) {
                GameAnnounceManager.showToastOnUi(activity, "预约成功")
                QGLog.d(
                    GameAnnounceManager.TAG,
                    "Resp onTransactionSuccess; code is " + result.code + "result " + result
                )
                // The record uses the current GameAnnounceManager.announceShowCount, read at the time the
                // reply arrives.
                GameAnnounceManager.saveSubscribeRecord(
                    activity, type, announceId, targetPkg, GameAnnounceManager.announceShowCount, true
                )
            } else {
                GameAnnounceManager.showToastOnUi(activity, "预约失败")
                QGLog.e(
                    GameAnnounceManager.TAG,
                    "Resp onTransactionSuccess; code is " + result.code + " msg is " + result.msg
                )
            }
            // Only this path reports a definite true or false; every error path reports null.
            GameAnnounceManager.reportSubscribeClick(pkg, true, data)
            return
        } else {
            GameAnnounceManager.showToastOnUi(activity, "预约失败")
            QGLog.e(
                GameAnnounceManager.TAG,
                "Resp onTransactionSuccess; code is " + result.code + " msg is " + result.msg
            )
            GameAnnounceManager.reportSubscribeClick(pkg, true, null)
            return
        }
    }

    /**
     * Transport-level failure: the toast and the report match the null-result path, and obj is
     * logged only when it is present.
     */
    override fun onTransactionFailed(transactionType: Int, transactionId: Int, resultCode: Int, obj: Any?) {
        GameAnnounceManager.showToastOnUi(activity, "预约失败")
        QGLog.e(GameAnnounceManager.TAG, "Resp onTransactionFailed;" + obj?.toString())
        GameAnnounceManager.reportSubscribeClick(pkg, true, null)
    }
}
