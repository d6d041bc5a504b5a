/*
 * Handles the A/B-test request result and turns the returned experiments into one experiment ID
 * string for statistics. When the result code matches ResponseCode.SUCCESS, each entry's expId is
 * joined with underscores and stored on StatMgr. Failures are only logged.
 */
package com.nearme.play.sdk.abtest

import com.heytap.cdo.jits.domain.dto.base.Response
import com.heytap.cdo.jits.domain.dto.base.ResponseCode
import com.heytap.instant.game.web.proto.abtest.ABTestExpRsp
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.stat.StatMgr
import com.nearme.transaction.TransactionEndListener

class ABTestRequestListener: TransactionEndListener<Response<List<ABTestExpRsp>>> {
    override fun onTransactionFailed(i: Int, i1: Int, i2: Int, o: Any?) {
        QGLog.e(AB_TAG, "requestABTest fail: code: " + i2 + " ;obj: " + o)
    }

    companion object {
        private const val AB_TAG = "ab_test"

    }

    override fun onTransactionSuccess(i: Int, i1: Int, i2: Int, abTestExpRspResponse: Response<List<ABTestExpRsp>>?) {

        try {
            // i2 is compared as a string against the success code; a mismatch or a null response
            // leaves the previous experimentId untouched.
            if (ResponseCode.SUCCESS.code != i2.toString() || abTestExpRspResponse == null) {
                return
            }
            QGLog.d(AB_TAG, "request ABTest success code: " + abTestExpRspResponse.code + "; rep: " + abTestExpRspResponse.data + " msg: " + abTestExpRspResponse.msg)
            val builder = StringBuilder()
            val rspList = abTestExpRspResponse.data
            rspList?.let {
                for(rsp in it){
                    // Example: expIds 12, 34, 56 join as "12_34_56"; a null data list stores an
                    // empty string.
                    if (builder.isEmpty()){
                        builder.append(rsp.expId)
                    }else{
                        builder.append("_").append(rsp.expId)
                    }
                }
            }
            StatMgr.getInstance().experimentId = builder.toString()
        } catch (e: Exception) {
                QGLog.e(AB_TAG, "request ABTest exception ${e.message}")
        }
    }
}
