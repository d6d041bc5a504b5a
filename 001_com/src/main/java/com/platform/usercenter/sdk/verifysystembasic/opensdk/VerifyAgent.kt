/*
 * Public entry point for verification flows. Each flow calls init, which starts the lazily created
 * VerifyImpl once, before passing the call on. Unless told to skip, init may also look up a DUID
 * on the disk IO executor when no sensitive-info interface supplies a non-empty one. The lookup
 * and setVerifySensitiveInfoInterface both write the volatile duid while holding the lock on this
 * object. getDUID reads the field without taking the lock.
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk

import android.content.Context
import android.os.Handler
import android.text.TextUtils

import com.platform.usercenter.basic.core.mvvm.AppExecutors
import com.platform.usercenter.sdk.verifysystembasic.api.VerifySensitiveInfoInterface
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessExtraParams
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.opensdk.impl.VerifyImpl
import com.platform.usercenter.sdk.verifysystembasic.utils.AcOpenIdHelper
import com.platform.usercenter.tools.log.UCLogUtil

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

private const val TAG = "VerifyAgent"

/**
 * @Description : 对外提供的业务操作,
 */
object VerifyAgent {

    /**
     * Set once the delegate's init has run; later init calls only log.
     */
    private var hasInit = false

    @JvmStatic
    private val mAgentDelegate: VerifyImpl by lazy {
        VerifyImpl()
    }

    @Volatile
    private var duid = ""

    @JvmStatic
    fun init(context: Context, skipDuid: Boolean) {
        // TextUtils.isEmpty treats a null interface, a null duid and "" the same, so any of these
        // starts the lookup unless skipDuid is true.
        if (TextUtils.isEmpty(mVerifySensitiveInfoInterface?.duid) && !skipDuid) {
            // 在IO线程获取DUID
            AppExecutors.getInstance().diskIO().execute {
                val lookedUpDuid = AcOpenIdHelper.getInstance(context).getDuid()
                // Inside the lambda, this is the VerifyAgent object, so this is the same lock that
                // setVerifySensitiveInfoInterface takes.
                synchronized(this) {
                    // This second check under the lock keeps the lookup from replacing a non-empty
                    // duid that an interface installed while the lookup ran.
                    if (TextUtils.isEmpty(mVerifySensitiveInfoInterface?.duid)) {
                        duid = lookedUpDuid
                    }
                }
            }
        }
        if (!hasInit) {
            mAgentDelegate.init(context)
            UCLogUtil.i(TAG, "init () ")
            hasInit = true
        } else {
            UCLogUtil.i(TAG, "not init () ")
        }
    }

    @JvmStatic
    fun startTeenageVerifyForResult(
        activity: Context,
        app: String,
        scene: String,
        handler: Handler
    ) {
        UCLogUtil.i(TAG, "startTeenageVerify")
        // Passes "" as processToken, so this is the same as calling the longer overload without a
        // token.
        startTeenageVerifyForResult(activity, app, scene, "", handler)
    }

    /**
     * processToken has a default but comes before handler, so Kotlin callers must name handler to
     * leave it out, and Java sees no extra overload.
     */
    @JvmStatic
    fun startTeenageVerifyForResult(
        activity: Context,
        app: String,
        scene: String,
        processToken: String = "",
        handler: Handler
    ) {
        // skipDuid is always false here, so teenage verification always allows the DUID lookup.
        init(activity, false)
        mAgentDelegate.startTeenageVerifyForResult(activity, app, scene, processToken, handler)
    }

    /**
     * Start verify for result
     *
     * @param activity
     * @param param    [VerifyBusinessParamConfig]
     * @param handler  处理结果的回调
     */
    @JvmOverloads
    @JvmStatic
    fun startVerifyForResult(
        activity: Context,
        param: VerifyBusinessParamConfig,
        handler: Handler,
        isPanel: Boolean? = false,
        extraParams: VerifyBusinessExtraParams? = null
    ) {
        // An open config (isOpen true) skips the DUID lookup; every other config allows it.
        init(activity, param.isOpen)
        mAgentDelegate.startVerifyForResult(activity, param, handler, isPanel, extraParams)
    }

    /**
     * 获取用户敏感信息的接口,提供DUID信息
     */
    var mVerifySensitiveInfoInterface: VerifySensitiveInfoInterface? = null

    /**
     * Set verify sensitive info interface
     *
     * @param verifySensitiveInfoInterface
     */
    fun setVerifySensitiveInfoInterface(verifySensitiveInfoInterface: VerifySensitiveInfoInterface) {
        synchronized(this) {
            mVerifySensitiveInfoInterface = verifySensitiveInfoInterface
            // Overwrites any value the background lookup already stored; a lookup finishing
            // later keeps this value when it is not empty.
            duid = verifySensitiveInfoInterface.duid
        }
    }

    /**
     * Returns "" until the lookup or setVerifySensitiveInfoInterface stores a value.
     */
    fun getDUID(): String? {
        return duid
    }
}
