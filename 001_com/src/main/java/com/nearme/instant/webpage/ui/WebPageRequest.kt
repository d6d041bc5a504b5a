/*
 * Holds the parsed launch data for one web page and validates it at build time. Builder collects
 * the name, app id, URL, icon URL and error code. build() throws IllegalArgumentException unless
 * the error code is 0, the three strings are non-empty and the app id lies between 80000000 and
 * 89999999. Callers therefore treat any exception from build() as an unusable launch.
 */
package com.nearme.instant.webpage.ui

import android.text.TextUtils
import androidx.annotation.IntDef
import com.nearme.instant.common.utils.LogUtility

class WebPageRequest(
    var name: String,
    var appId: Int,
    var url: String,
    var iconUrl: String,
    @property:RequestResult var errorCode: Int,
) {

    class Builder {
        private var name: String = ""
        /**
         * Defaults to -1, which isValidAppId rejects, so build() fails unless setAppId supplied a
         * value in range.
         */
        private var appId: Int = -1
        private var url: String = ""
        private var iconUrl: String = ""
        private var errorCode: Int = RESULT_CODE_0

        fun setName(name: String): Builder {
            this.name = name
            return this
        }

        fun setAppId(appId: Int): Builder {
            this.appId = appId
            return this
        }

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun setIconUrl(icon: String): Builder {
            this.iconUrl = icon
            return this
        }

        fun setErrorCode(error: Int): Builder {
            this.errorCode = error
            return this
        }

        fun build(): WebPageRequest {
            // A nonzero error code is rejected before the field checks, so an error reported by
            // the launcher surfaces as an exception rather than as a request.
            if (errorCode != RESULT_CODE_0) {
                throw IllegalArgumentException("error occurs")
            }
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(name) || !isValidAppId(appId)) {
                LogUtility.w(
                    TAG,
                    "Invalid WebPageRequest, url: $url, icon: ${iconUrl}, name: $name, appId: $appId, err: $errorCode"
                )
                throw IllegalArgumentException("Invalid WebPageRequest")
            }
            return WebPageRequest(name, appId, url, iconUrl, errorCode)
        }
    }

    /**
     * Lint-only constraint that limits errorCode to the values 0 through 4.
     */
    @IntDef(
        RESULT_CODE_0,
        RESULT_CODE_1,
        RESULT_CODE_2,
        RESULT_CODE_3,
        RESULT_CODE_4
    )
    annotation class RequestResult

    companion object {
        private const val TAG = "WebPageRequest"

        const val RESULT_CODE_0 = 0
        private const val RESULT_CODE_1 = 1
        private const val RESULT_CODE_2 = 2
        private const val RESULT_CODE_3 = 3
        private const val RESULT_CODE_4 = 4

        // 8位数字保留appId为80000000到89999999
        private const val MIN_APP_ID = 80000000
        private const val MAX_APP_ID = 89999999

        fun isValidAppId(appId: Int): Boolean {
            // until (MAX_APP_ID + 1) makes the upper bound inclusive: 89999999 and 80000000 are
            // valid, while 90000000 and 79999999 are not.
            return appId in MIN_APP_ID until (MAX_APP_ID + 1)
        }
    }
}
