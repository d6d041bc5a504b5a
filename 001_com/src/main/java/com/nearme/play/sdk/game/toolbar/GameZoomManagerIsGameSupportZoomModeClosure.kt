/*
 * Receives the result of the zoom-support network request, reports a yes/no answer to the caller's
 * callback and caches the same value in the manager's mIsSupportZoomMode. Success requires a code
 * of 200, a non-null response and a response code equal to ResponseCode.SUCCESS. Every other path
 * goes through onTransactionFailed, so each outcome invokes the callback once, with false on
 * failure.
 */
package com.nearme.play.sdk.game.toolbar

import com.heytap.instant.game.web.proto.common.Response
import com.heytap.instant.game.web.proto.common.ResponseCode
import com.nearme.play.log.QGLog
import com.nearme.transaction.TransactionEndListener

class GameZoomManagerIsGameSupportZoomModeClosure constructor(
    private val callback: GameZoomManager.IsZoomModeSupportCallback,
    private val manager: GameZoomManager,
) :TransactionEndListener<Response<Boolean>>{

    override fun onTransactionSuccess(type: Int, id: Int, code: Int, response: Response<Boolean>?) {
        QGLog.i("GameZoomManager", "onTransactionSuccess data:${response}")
        if (code == 200) {
            if (response == null) {
                onTransactionFailed(type, id, code, "response is null")
                return
            }
            if (ResponseCode.SUCCESS.getCode()
                != response.code
            ) {
                onTransactionFailed(
                    type,
                    id,
                    code,
                    "response code is not success, current is " + response.code + ",msg is " + response.msg
                )
                return
            }
            QGLog.d("GameZoomManager", "isGameSupport:${response.data}")
            val isGameSupport: Boolean = response.data
            // The callback runs before the manager field is updated, so code inside the callback
            // still sees the previously cached value.
            callback.onCallBack(isGameSupport)
            manager.mIsSupportZoomMode = isGameSupport
            return
        }
        onTransactionFailed(type, id, code, "response code is not 200")
    }

    override fun onTransactionFailed(type: Int, id: Int, code: Int, reason: Any?) {
        QGLog.d("GameZoomManager", "onTransactionFailed code=$code, reason is $reason")
        QGLog.d("GameZoomManager", "isGameSupport:false")
        callback.onCallBack(false)
        manager.mIsSupportZoomMode = false
    }
}
