/*
 * Holds immutable settings for the verification client, assembled through a chained Builder and
 * copied field by field when create() runs. Each setter returns the same builder. serverUrl must
 * be set before create(), because mServerUrl is lateinit and reading it unset throws
 * UninitializedPropertyAccessException.
 */
package com.platform.usercenter.sdk.verifysystembasic.data

import android.content.Context
import com.platform.usercenter.basic.annotation.Keep

@Keep
class VerifyClientConfig private constructor(builder: Builder) {

    val mCurBrand: String? = builder.mCurBrand
    val mOpenSdk: Boolean = builder.mOpenSdk
    val mContext: Context = builder.mContext
    val isDebug: Boolean = builder.mIsDebug
    val serverUrl: String = builder.mServerUrl
    val staticUrl: String? = builder.mStaticUrl

    class Builder(context: Context) {
        /**
         * Only the application context is kept, so keeping the config alive does not keep an
         * Activity alive.
         */
        internal var mContext: Context = context.applicationContext
        lateinit var mServerUrl: String
        var mCurBrand: String? = null
        var mIsDebug = false
        var mOpenSdk = false
        var mStaticUrl: String? = null

        /**
         * Values are copied at this point, so later setter calls on the builder do not change an
         * already created config.
         */
        fun create(): VerifyClientConfig {
            return VerifyClientConfig(this)
        }

        fun serverUrl(serverUrl: String): Builder {
            mServerUrl = serverUrl
            return this
        }

        fun brand(brand: String): Builder {
            mCurBrand = brand
            return this
        }

        fun isDebug(isDebug: Boolean): Builder {
            mIsDebug = isDebug
            return this
        }

        fun isOpenSdk(isOpenSdk: Boolean): Builder {
            mOpenSdk = isOpenSdk
            return this
        }

        fun staticUrl(staticUrl: String): Builder {
            mStaticUrl = staticUrl
            return this
        }
    }
}
