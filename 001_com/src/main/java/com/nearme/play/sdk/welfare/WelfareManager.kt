/*
 * Keeps one welfare-coupon state (config id, granted flag, hint) and grants it through a
 * background request. initWelfareConfig seeds the state, and hasWelfare gates each grant attempt.
 * grantWelfare maps the response code to a toast, the shared flags, a stored failure record and
 * the callback. A failed grant stores its config id so that retryGrantOnStartIfNeed can try it
 * again on a later start. Request and transport failures are retried once before they are
 * reported.
 */
package com.nearme.play.sdk.welfare

import android.widget.Toast
import com.heytap.cdo.jits.domain.dto.base.Response
import com.nearme.common.util.AppUtil
import com.nearme.common.util.ToastUtil
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.account.QuickLoginManager
import com.nearme.play.sdk.task.floating.FloatingManager
import com.nearme.play.sdk.utils.KVUtil
import com.nearme.play.sdk.utils.ThreadUtil
import com.nearme.transaction.TransactionEndListener

object WelfareManager {
    /**
     * Set by the first failed attempt. Nothing here sets it back to false, so later failures in
     * the same process report at once without retrying.
     */
    internal var mHasRetryGrant = false
    /**
     * Tri-state: only exactly false lets hasWelfare pass. Both true and null block granting.
     */
    internal var mIsGrant: Boolean? = null
    internal var mWelfareConfigId: Long? = null
    private var mWelFareHint: String? = ""

    private const val FAIL_TOAST = "抱歉，发送福利失败"
    private const val SUC_TOAST = "已获得福利券，可前往浮标内查看或使用"
    private const val WELFARE_ID_GRANT_FAIL_KEY = "welfare_id_grant_fail_key"

    private const val WELFARE_SP = "WELFARE_SP"
    private const val WELFARE_TAG = "WELFARE_TAG"

    /**
     * Returns true only when the slide-version floating view is shown, the user is not on a device
     * login, mIsGrant is exactly false and a config id is present.
     */
    fun hasWelfare(): Boolean {
        if (!FloatingManager.getInstance().shouldShowInSlideVersion()) {
            return false
        }
        return if (QuickLoginManager.getInstance().deviceLogin || mIsGrant != false || mWelfareConfigId == null) {
            false
        } else true
    }

    internal fun refreshFloating() {
        QGLog.d(WELFARE_TAG, "refresh floating")
        FloatingManager.getInstance().refreshByGrantWelfare()
    }

    /**
     * Only true clears the stored failure. False and null both persist the id, so a response with
     * null data is retried on a later start.
     */
    internal fun saveGrantResult(welfareConfigId: Long, isGrantSuc: Boolean?) {
        if (isGrantSuc == true) {
            KVUtil.removeKey(AppUtil.getAppContext(), WELFARE_SP, WELFARE_ID_GRANT_FAIL_KEY)
        } else {
            KVUtil.putLong(AppUtil.getAppContext(), WELFARE_SP, WELFARE_ID_GRANT_FAIL_KEY, welfareConfigId)
        }
    }

    /**
     * 启动时重新发放上次发放失败的福利
     */
    fun retryGrantOnStartIfNeed() {
        // 0L is the default when nothing is stored, so only positive ids count as a pending failed
        // grant.
        val welfareId = KVUtil.getLong(AppUtil.getAppContext(), WELFARE_SP, WELFARE_ID_GRANT_FAIL_KEY, 0L)
        QGLog.d(WELFARE_TAG, "retryGrantOnStartIfNeed welfare id: $welfareId")
        if (welfareId > 0) {
            mWelfareConfigId = welfareId
            // Forces mIsGrant to false so that hasWelfare does not block the retry. The
            // floating-view and login checks still apply.
            mIsGrant = false
            // Runs without toasts because this retry is not started by the user.
            grantWelfare(true, null)
        }
    }

    fun grantWelfare(callback: WelfareGrantCallback?) {
        grantWelfare(false, callback)
    }

    /**
     * hasWelfare is checked on the calling thread. The request itself is built and sent from a sub
     * thread.
     */
    fun grantWelfare(noToast: Boolean = false, callback: WelfareGrantCallback?) {
        if (!hasWelfare()) {
            return
        }
        ThreadUtil.runOnSubThread(Runnable {
            val token = QuickLoginManager.getInstance().platToken
            // The id is read when the runnable runs, not when grantWelfare was called.
            val request = WelfareGrantRequest(mWelfareConfigId!!, token)
            request.request(object : TransactionEndListener<Response<Boolean>> {
                override fun onTransactionSuccess(requestType: Int, arg: Int, statusCode: Int, response: Response<Boolean>?) {
                    try {
                        // A non-200 status or an empty body is treated like a transport failure.
                        // The first time it re-enters grantWelfare, which re-checks hasWelfare.
                        // After that it reports failure and stores the id.
                        if (statusCode != 200 || response == null) {
                            //发奖失败
                            if (!mHasRetryGrant) {
                                mHasRetryGrant = true
                                grantWelfare(noToast, callback)
                            } else {
                                if (!noToast)
                                    ToastUtil.getInstance(AppUtil.getAppContext()).show(FAIL_TOAST, Toast.LENGTH_SHORT)
                                mWelfareConfigId?.let { saveGrantResult(it, false) }
                                callback?.onGrantCallback(false, FAIL_TOAST)
                            }
                            return
                        }
                        // From here the body is present, and its code string drives the outcome
                        // independently of the HTTP status.
                        QGLog.d(WELFARE_TAG, "welfare grant response code: ${response.code}; rep: ${response.data} msg: ${response.msg}")
                        when (response.code) {
                            "4601" -> {
                                //清空福利配置
                                KVUtil.removeKey(AppUtil.getAppContext(), WELFARE_SP, WELFARE_ID_GRANT_FAIL_KEY)
                                // A null id makes hasWelfare false, so no further grant is
                                // attempted until initWelfareConfig supplies a new one.
                                mWelfareConfigId = null
                                mIsGrant = false
                                if (!noToast)
                                    ToastUtil.getInstance(AppUtil.getAppContext()).show("福利领取失败", Toast.LENGTH_SHORT)
                                callback?.onGrantCallback(false, response.msg)
                            }
                            "4602" -> {
                                // Marks the welfare as granted and clears the persisted failure,
                                // and reports success to the callback.
                                mIsGrant = true
                                refreshFloating()
                                mWelfareConfigId?.let { saveGrantResult(it, true) }
                                if (!noToast) {
                                    ToastUtil.getInstance(AppUtil.getAppContext()).show(response.msg, Toast.LENGTH_SHORT)
                                }
                                callback?.onGrantCallback(true, response.msg)
                            }
                            "4603" -> {
                                // Same one-time retry as an empty response. The failure is only
                                // stored after the retry has also failed.
                                if (!mHasRetryGrant) {
                                    mHasRetryGrant = true
                                    grantWelfare(noToast, callback)
                                } else {
                                    if (!noToast)
                                        ToastUtil.getInstance(AppUtil.getAppContext()).show(FAIL_TOAST, Toast.LENGTH_SHORT)
                                    mWelfareConfigId?.let { saveGrantResult(it, false) }
                                    callback?.onGrantCallback(false, FAIL_TOAST)
                                }
                            }
                            "2000" -> {//发放成功
                                // response.data may be null or false even with code 2000; the
                                // toast, the stored result and the callback all follow data.
                                mIsGrant = response.data
                                if (response.data == true) {
                                    refreshFloating()
                                }
                                if (!noToast)
                                    ToastUtil.getInstance(AppUtil.getAppContext()).show(if (response.data == true) SUC_TOAST else FAIL_TOAST, Toast.LENGTH_SHORT)
                                mWelfareConfigId?.let { saveGrantResult(it, response.data) }
                                callback?.onGrantCallback(response.data, response.msg)
                            }
                            else -> {//其他情况认为发放失败
                                // Any unlisted code clears the granted flag and shows the failure
                                // toast. The stored record and the callback still follow
                                // response.data, so data true here clears the saved failure.
                                mIsGrant = false
                                if (!noToast)
                                    ToastUtil.getInstance(AppUtil.getAppContext()).show(FAIL_TOAST, Toast.LENGTH_SHORT)
                                mWelfareConfigId?.let { saveGrantResult(it, response.data) }
                                callback?.onGrantCallback(response.data, response.msg)
                            }
                        }

                    } catch (ex: Exception) {
                        // Catches exceptions from the response handling above, for example in the
                        // toast or storage calls, and reports them as a failed grant.
                        QGLog.e(WELFARE_TAG, "welfare grant exception: ${ex.message}")
                        if (!noToast)
                            ToastUtil.getInstance(AppUtil.getAppContext()).show(FAIL_TOAST, Toast.LENGTH_SHORT)
                        mWelfareConfigId?.let { saveGrantResult(it, false) }
                        callback?.onGrantCallback(false, FAIL_TOAST)
                    }
                }

                // Request-level failure uses the same single retry. On final failure it reports
                // first and then stores the id for the next start.
                override fun onTransactionFailed(requestType: Int, arg: Int, errorCode: Int, obj: Any?) {
                    QGLog.e(WELFARE_TAG, "welfare grant fail code: $errorCode ;obj: $obj")
                    if (!mHasRetryGrant) {
                        mHasRetryGrant = true
                        grantWelfare(noToast, callback)
                    } else {
                        if (!noToast)
                            ToastUtil.getInstance(AppUtil.getAppContext()).show(FAIL_TOAST, Toast.LENGTH_SHORT)
                        callback?.onGrantCallback(false, FAIL_TOAST)
                        mWelfareConfigId?.let { saveGrantResult(it, false) }
                    }
                }
            })

        })
    }

    fun getWelfareHint(): String? {
        return mWelFareHint
    }

    /**
     * Replaces all three fields together, including with nulls. mHasRetryGrant is left untouched,
     * so a used retry stays used.
     */
    fun initWelfareConfig(configId: Long?, isGrant: Boolean?, welFareHint: String?) {
        mWelfareConfigId = configId
        mIsGrant = isGrant
        mWelFareHint = welFareHint
    }
}
