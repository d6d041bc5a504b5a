/*
 * Lets callers write and read shared data entries through call methods, replying with a Bundle
 * that holds an integer status under "result" and a text under "msg". Plain writes take the
 * writing package from the binder calling uid, while card writes and card reads first require
 * SystemPermissionUtil to allow the calling uid and take the source package from extras. Every
 * write then passes null, source and SharedPermissionChecker checks, in that order, before
 * SharedDataManager stores it. Status codes run from 200 for success to 204 for a system error.
 */
package org.brivirel.features.storage.shared

import app.core.SystemPermissionUtil
import android.os.Binder
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.AbstractContentProvider

class SharedDataProvider : AbstractContentProvider() {

    companion object{
        public const val TAG: String = "SharedDataProvider"

        const val METHOD_SET_SHARED_DATA = "setOrUpdateSharedData"
        const val METHOD_SET_SHARED_DATA_FROM_CARD = "setSharedDataFromCard"
        const val METHOD_GET_SHARED_DATA_FROM_CARD = "getSharedDataFromCard"

        const val PARAMS_WRITE_SHARED_DATA_TARGET = "__target"
        const val PARAMS_WRITE_SHARED_DATA_WRITER = "__sourcePkg"
        const val PARAMS_WRITE_SHARED_DATA_KEY = "__key"
        const val PARAMS_WRITE_SHARED_DATA_EXPIRED = "__expired"
        const val PARAMS_WRITE_SHARED_DATA_DATA = "__data"

        const val PARAMS_READ_SHARED_DATA_RPK = "__rpk"
        const val PARAMS_READ_SHARED_DATA_KEY = "__key"
        const val PARAMS_READ_SHARED_DATA_SOURCE = "__pkg"

        const val RESPONSE_SHARED_DATA_RESULT = "result"
        const val RESPONSE_SHARED_DATA_MESSAGE = "msg"

        private const val CODE_SHARED_SUCCESS = 200
        private const val CODE_SHARED_UNKNOWN_METHOD = 201
        private const val CODE_SHARED_NO_PERMISSIONS =  202
        private const val CODE_SHARED_ILLEGAL_ARGUMENTS = 203
        private const val CODE_SHARED_SYSTEM_ERROR = 204
    }

    override fun doCall(method: String?, arg: String?, extras: Bundle?): Bundle {
        when(method) {
            METHOD_SET_SHARED_DATA -> return setOrUpdateSharedData(extras)
            METHOD_SET_SHARED_DATA_FROM_CARD -> return setOrUpdateSharedDataFromCard(extras)
            METHOD_GET_SHARED_DATA_FROM_CARD -> return getSharedDataFromCard(extras)
        }
        // Any method not listed above, including null, gets status 201 instead of a null Bundle.
        LogUtility.w(TAG,"unknown method: $method")
        return makeResponse(CODE_SHARED_UNKNOWN_METHOD)
    }

    private fun getSharedDataFromCard(extras: Bundle?): Bundle {
        // The calling-uid check comes before any argument is read, so a disallowed caller gets 202
        // even with bad extras.
        if (!SystemPermissionUtil.isCallerAllowed(context, Binder.getCallingUid()))
            return makeResponse(CODE_SHARED_NO_PERMISSIONS)
        if (extras != null) {
            val key = extras.getString(PARAMS_READ_SHARED_DATA_KEY)
            val rpk = extras.getString(PARAMS_READ_SHARED_DATA_RPK)
            val source = extras.getString(PARAMS_READ_SHARED_DATA_SOURCE)
            // The non-short-circuit or evaluates all three checks; any null or empty value gives
            // 203.
            if (TextUtils.isEmpty(key) or TextUtils.isEmpty(rpk) or TextUtils.isEmpty(source)) {
                return makeResponse(CODE_SHARED_ILLEGAL_ARGUMENTS)
            }
            val data = SharedDataManager.getInstance().getSharedData(context, rpk!!, null, source!!, key!!, false, null)
            // An empty or null result maps to 204, so a missing entry is reported like a failure;
            // on success the data travels in the msg field.
            return if (TextUtils.isEmpty(data)) makeResponse(CODE_SHARED_SYSTEM_ERROR) else makeResponse(CODE_SHARED_SUCCESS, data)
        } else {
            return makeResponse(CODE_SHARED_ILLEGAL_ARGUMENTS)
        }
    }

    private fun makeResponse(code: Int, msg: String? = "") : Bundle {
        val bundle = Bundle()
        bundle.putInt(RESPONSE_SHARED_DATA_RESULT, code)
        bundle.putString(RESPONSE_SHARED_DATA_MESSAGE, msg)
        return bundle
    }

    private fun setOrUpdateSharedData(extras: Bundle?) : Bundle {
        // This path runs no SystemPermissionUtil check; the writer is whoever the binder calling
        // uid resolves to. Bundle.getLong returns 0 for an absent key, so expired is null only
        // when extras itself is null.
        return setOrUpdateSharedDataInner(extras?.getString(PARAMS_WRITE_SHARED_DATA_TARGET),
                extras?.getString(PARAMS_WRITE_SHARED_DATA_KEY),
                extras?.getString(PARAMS_WRITE_SHARED_DATA_DATA),
                extras?.getLong(PARAMS_WRITE_SHARED_DATA_EXPIRED), getInvokerPackage())
    }

    private fun setOrUpdateSharedDataFromCard(extras: Bundle?) : Bundle {
        if (!SystemPermissionUtil.isCallerAllowed(context, Binder.getCallingUid()))
            return makeResponse(CODE_SHARED_NO_PERMISSIONS)
        return setOrUpdateSharedDataInner(extras?.getString(PARAMS_WRITE_SHARED_DATA_TARGET),
                extras?.getString(PARAMS_WRITE_SHARED_DATA_KEY),
                extras?.getString(PARAMS_WRITE_SHARED_DATA_DATA),
                extras?.getLong(PARAMS_WRITE_SHARED_DATA_EXPIRED),
                extras?.getString(PARAMS_WRITE_SHARED_DATA_WRITER))
    }

    private fun getInvokerPackage() : String {
        var invoker = ""
        try {
            val pm = context?.packageManager
            // A null context, package manager or name collapses to an empty string, which the
            // inner write then rejects with 204.
            invoker = pm?.getNameForUid(Binder.getCallingUid()) ?: ""
        } catch (e : RemoteException) {
            e.printStackTrace()
        }
        return invoker
    }

    /**
     * Only nulls are rejected for target, key and data, so empty strings still reach the
     * permission check and the store.
     */
    private fun setOrUpdateSharedDataInner(target: String?, key: String?, data: String?, expired: Long?, source: String?) : Bundle {
        if (target == null || key == null || data == null || expired == null) {
            LogUtility.w(TAG, "setOrUpdateSharedData illegal arguments!")
            return makeResponse(CODE_SHARED_ILLEGAL_ARGUMENTS)
        }
        // Checked after the arguments, so a write with both a missing argument and no source
        // reports 203.
        if (TextUtils.isEmpty(source)) {
            LogUtility.w(TAG, "setOrUpdateSharedData cannot get source package!")
            return makeResponse(CODE_SHARED_SYSTEM_ERROR)
        }
        // The permission is judged for this source package writing to this target, and a refusal
        // stops the write with 202.
        if (!SharedPermissionChecker.getInstance().hasPermission(context, target!!, source!!)) {
            LogUtility.w(TAG, "setOrUpdateSharedData no permissions!")
            return makeResponse(CODE_SHARED_NO_PERMISSIONS)
        }
        // Success is reported whenever this call returns normally, since setSharedData gives no
        // result that is checked here.
        SharedDataManager.getInstance().setSharedData(target, source, key!!, data!!, expired!!)
        return makeResponse(CODE_SHARED_SUCCESS)
    }
}
