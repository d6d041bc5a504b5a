/*
 * Reads and writes shared data entries for callers through ContentProvider.call. Every answer is a
 * Bundle with an int code under "result" and a string under "msg". doCall routes three method
 * names. setOrUpdateSharedData takes the writer package from the calling uid. The two card methods
 * must first pass the SystemPermissionUtil uid check and take the package from extras instead.
 * Every write goes through setOrUpdateSharedDataInner, which validates the arguments, checks
 * SharedDataAccessChecker.canWrite and stores through SharedDataManager.
 */
package com.nearme.instant.card

import android.os.Binder
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import app.core.SystemPermissionUtil
import app.core.SharedDataAccessChecker
import app.core.SharedDataWriteHandler
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.AbstractContentProvider
import org.brivirel.features.storage.shared.SharedDataManager

class SharedDataProvider : AbstractContentProvider() {

    /**
     * Worked out on every access from the current calling uid. It is "" when there is no context
     * or getNameForUid finds no name, and the inner write then answers 204.
     */
    private val invokerPackage: String
        get() {
            var packageName = ""
            try {
                packageName = context?.packageManager?.run {
                    val uid = Binder.getCallingUid()
                    getNameForUid(uid)
                } ?: ""
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            return packageName
        }

    /**
     * Always runs SharedDataWriteHandler.handle first and then the inner write, whatever the
     * handler returns. The answer is success if either one succeeds; otherwise it is the inner
     * result. Example: the handler returns false and canWrite refuses, so the 202 Bundle is
     * returned.
     */
    private fun setOrUpdateSharedData(extras: Bundle?): Bundle {
        val targetRpk = extras?.getString(PARAMS_WRITE_SHARED_DATA_TARGET)
        val key = extras?.getString(PARAMS_WRITE_SHARED_DATA_KEY)
        val data = extras?.getString(PARAMS_WRITE_SHARED_DATA_DATA)
        // Bundle.getLong gives 0 for a missing key, so expired is null only when extras itself is
        // null.
        val expired = extras?.getLong(PARAMS_WRITE_SHARED_DATA_EXPIRED)
        val pkg = invokerPackage
        val flag = SharedDataWriteHandler.handle(pkg, targetRpk, key, data)
        val slave =
            setOrUpdateSharedDataInner(targetRpk, key, data, expired, pkg)
        return if (flag) {
            makeResponse(CODE_SHARED_SUCCESS)
        } else {
            if (slave.getInt("result") == CODE_SHARED_SUCCESS) {
                makeResponse(CODE_SHARED_SUCCESS)
            } else slave
        }
    }

    private fun setOrUpdateSharedDataFromCard(extras: Bundle?): Bundle =
        when (SystemPermissionUtil.isCallerAllowed(context, Binder.getCallingUid()!!)) {
            true -> {
                val targetRpk = extras?.getString(PARAMS_WRITE_SHARED_DATA_TARGET)
                val key = extras?.getString(PARAMS_WRITE_SHARED_DATA_KEY)
                val data = extras?.getString(PARAMS_WRITE_SHARED_DATA_DATA)
                val expired = extras?.getLong(PARAMS_WRITE_SHARED_DATA_EXPIRED)
                // Here the writer package is whatever the caller puts in __sourcePkg, not the
                // package of the calling uid. This is why the branch sits behind the uid check.
                val pkg = extras?.getString(PARAMS_WRITE_SHARED_DATA_WRITER)
                setOrUpdateSharedDataInner(targetRpk, key, data, expired, pkg)
            }
            else -> {
                makeResponse(CODE_SHARED_NO_PERMISSIONS)
            }
        }

    private fun setOrUpdateSharedDataInner(
        targetRpk: String?,
        key: String?,
        data: String?,
        expired: Long?,
        pkg: String?
    ): Bundle {
        // The order of checks decides which code is returned: a missing argument gives 203 first,
        // then an empty writer package gives 204, then a refused write gives 202.
        if (targetRpk == null || key == null || data == null || expired == null) {
            LogUtility.w(TAG, "setOrUpdateSharedData illegal arguments!")
            return makeResponse(CODE_SHARED_ILLEGAL_ARGUMENTS)
        }
        if (TextUtils.isEmpty(pkg)) {
            LogUtility.w(TAG, "setOrUpdateSharedData cannot get source package!")
            return makeResponse(CODE_SHARED_SYSTEM_ERROR)
        }
        val companion =
            SharedDataAccessChecker.getInstance()
        if (!companion.canWrite(
                context,
                targetRpk!!,
                pkg!!
            )
        ) {
            LogUtility.w(TAG, "setOrUpdateSharedData no permissions!")
            return makeResponse(CODE_SHARED_NO_PERMISSIONS)
        }
        val manager =
            SharedDataManager.getInstance()
        // The entry is stored under the target, the writer package and the key, with the expiry
        // passed through as given.
        manager.setSharedData(targetRpk, pkg, key!!, data, expired)
        return makeResponse(CODE_SHARED_SUCCESS)
    }

    private fun getSharedDataFromCard(extras: Bundle?): Bundle =
        when (SystemPermissionUtil.isCallerAllowed(context, Binder.getCallingUid()!!)) {
            true -> {
                // Null extras skips this block, and the elvis operator returns 203.
                extras?.run {
                    val key = getString(PARAMS_READ_SHARED_DATA_KEY)
                    val targetRpk =
                        getString(PARAMS_READ_SHARED_DATA_RPK)
                    val cardPath =
                        getString(PARAMS_READ_SHARED_DATA_CARD_PATH)
                    val source =
                        getString(PARAMS_READ_SHARED_DATA_SOURCE)
                    val builtin =
                        getBundle(PARAMS_READ_SHARED_BUILTIN)
                    // The non-short-circuit or evaluates all three checks. If key, rpk or pkg is
                    // empty, the answer is 203; cardPath and builtin may be null.
                    if (TextUtils.isEmpty(
                            key
                        ) or TextUtils.isEmpty(targetRpk)
                        or TextUtils.isEmpty(source)
                    ) {
                        return makeResponse(
                            CODE_SHARED_ILLEGAL_ARGUMENTS
                        )
                    }
                    val manager =
                        SharedDataManager.getInstance()
                    val data = manager.getSharedData(
                        context,
                        targetRpk!!,
                        cardPath,
                        source!!,
                        key!!,
                        true,
                        builtin
                    )
                    // An empty or null value from the manager gives 204. Otherwise the answer is
                    // 200 with the data carried in "msg".
                    return if (TextUtils.isEmpty(data))
                        makeResponse(CODE_SHARED_SYSTEM_ERROR)
                    else makeResponse(CODE_SHARED_SUCCESS, data)
                } ?: makeResponse(CODE_SHARED_ILLEGAL_ARGUMENTS)
            }
            else -> {
                makeResponse(CODE_SHARED_NO_PERMISSIONS)
            }
        }

    /**
     * Only the two card methods have a uid check at this level. setOrUpdateSharedData is gated
     * only by canWrite in the inner method.
     */
    override fun doCall(method: String?, arg: String?, extras: Bundle?): Bundle =
        when (method) {
            METHOD_SET_SHARED_DATA -> setOrUpdateSharedData(extras)
            METHOD_SET_SHARED_DATA_FROM_CARD -> setOrUpdateSharedDataFromCard(extras)
            METHOD_GET_SHARED_DATA_FROM_CARD -> getSharedDataFromCard(extras)
            else ->
                LogUtility.w(TAG, "unknown method: $method")
                    .run { makeResponse(CODE_SHARED_UNKNOWN_METHOD) }
        }

    companion object {
        const val TAG = "SharedDataProvider"
        /**
         * The codes run from 200 to 204: success, unknown method, no permissions, illegal
         * arguments and system error.
         */
        private const val CODE_SHARED_SUCCESS = 200
        private const val CODE_SHARED_UNKNOWN_METHOD = 201
        private const val CODE_SHARED_NO_PERMISSIONS = 202
        private const val CODE_SHARED_ILLEGAL_ARGUMENTS = 203
        private const val CODE_SHARED_SYSTEM_ERROR = 204

        const val METHOD_SET_SHARED_DATA = "setOrUpdateSharedData"

        const val PARAMS_WRITE_SHARED_DATA_TARGET = "__target"
        const val PARAMS_WRITE_SHARED_DATA_KEY = "__key"
        const val PARAMS_WRITE_SHARED_DATA_DATA = "__data"
        const val PARAMS_WRITE_SHARED_DATA_EXPIRED = "__expired"

        const val PARAMS_WRITE_SHARED_DATA_WRITER = "__sourcePkg"

        const val RESPONSE_SHARED_DATA_RESULT = "result"
        const val RESPONSE_SHARED_DATA_MESSAGE = "msg"

        const val METHOD_SET_SHARED_DATA_FROM_CARD = "setSharedDataFromCard"
        const val METHOD_GET_SHARED_DATA_FROM_CARD = "getSharedDataFromCard"

        /**
         * The read key uses the same "__key" string as PARAMS_WRITE_SHARED_DATA_KEY, so one Bundle
         * key serves both reads and writes.
         */
        const val PARAMS_READ_SHARED_DATA_KEY = "__key"
        const val PARAMS_READ_SHARED_DATA_RPK = "__rpk"
        const val PARAMS_READ_SHARED_BUILTIN = "__builtin"
        const val PARAMS_READ_SHARED_DATA_CARD_PATH = "__cardPath"
        const val PARAMS_READ_SHARED_DATA_SOURCE = "__pkg"
    }

    /**
     * msg defaults to "", so an answer without data still carries a non-null message.
     */
    private fun makeResponse(code: Int, msg: String? = ""): Bundle {
        val bundle = Bundle()
        bundle.putInt(RESPONSE_SHARED_DATA_RESULT, code)
        bundle.putString(RESPONSE_SHARED_DATA_MESSAGE, msg)
        return bundle
    }
}
