/*
 * Defines the authority URI, provider method names and Bundle keys shared by callers and the
 * balance-event content provider reached through ContentResolver.call. The authority is built from
 * the host app's package name, so each app addresses its own provider. The strings here must match
 * the provider's dispatch exactly, because calls are matched by these values.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

class BalanceEventContract {
    companion object {
        /**
         * This is evaluated when the companion is first initialized, so
         * GlobalConfigHelper.getContext() must be usable before any member here is touched.
         */
        private val PACKAGE_NAME: String = GlobalConfigHelper.getContext().packageName

        private val AUTHORITY = "$PACKAGE_NAME.Track.BalanceEventProvider"

        val AUTHORITY_URI: Uri = Uri.parse("content://$AUTHORITY")

        const val EXTRA_COMMON_PARAM_KEY_APP_ID = "appId"
    }

    class Balance {
        companion object {
            const val METHOD_REMOVE_BALANCE = "removeBalance"
            const val METHOD_QUERY_BALANCE_COMPLETENESS = "queryBalanceCompleteness"
            /**
             * The method name and the result key shorten realtime to R. The strings, not the
             * constant names, are what travel in the call.
             */
            const val METHOD_QUERY_BALANCE_REALTIME_COMPLETENESS = "queryBalanceRCompleteness"
            const val METHOD_QUERY_BALANCE_HASH_COMPLETENESS = "queryBalanceHashCompleteness"

            const val METHOD_INSERT_BALANCE_UPLOAD_NUM = "insertBalanceUploadCount"
            const val METHOD_INSERT_BALANCE_CREATE_NUM = "insertBalanceCreateCount"
            const val METHOD_CLEAN_OVERDUE_BALANCE = "cleanOverdueBalance"

            const val RESULT_PARAM_KEY_QUERY_BALANCE_COMPLETENESS = "queryBalanceCompletenessData"
            const val RESULT_PARAM_KEY_QUERY_BALANCE_REALTIME_COMPLETENESS =
                "queryBalanceRCompletenessData"
            const val RESULT_PARAM_KEY_QUERY_BALANCE_HASH_COMPLETENESS =
                "queryBalanceHashCompletenessData"

            const val EXTRA_PARAM_KEY_BALANCE_LIST = "balanceList"
            const val EXTRA_PARAM_KEY_BALANCE_NUM = "num"
            const val EXTRA_PARAM_KEY_EVENT_TIME = "eventTime"
            const val EXTRA_PARAM_KEY_IS_REALTIME = "isRealtime"
            const val EXTRA_PARAM_KEY_UPLOAD_TYPE = "uploadType"
        }
    }

}
