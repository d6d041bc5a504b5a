/*
 * Defines the request and reply shapes for fetching countries. A Request signs itself when it is
 * built. Its only signed field is the timestamp, because sign is marked NoSign. Result is filled
 * from a JSON string through fromGson, and its values are read and changed through plain getters
 * and setters.
 */
package com.platform.usercenter.sdk.verifysystembasic.data.request

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.basic.annotation.NoSign
import com.platform.usercenter.sdk.verifysystembasic.utils.SignatureUtil
import com.platform.usercenter.tools.algorithm.MD5Util
import com.platform.usercenter.tools.algorithm.UCSignHelper
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * @Description 获取国家
 */
@Keep
class VerifyGetCountryBean {
    @Keep
    class Request {
        private var timestamp: Long? = System.currentTimeMillis()

        @NoSign
        private var sign: String? = null

        /**
         * This block sits after timestamp, so the timestamp is already set when the signature
         * input is built. SignatureUtil runs before the MD5 step.
         */
        init {
            val beforeSign = UCSignHelper.signWithAnnotation(this)
            sign = MD5Util.md5Hex(SignatureUtil.sign(beforeSign))
        }

    }

    @Keep
    class Result {

        /**
         * Declared as Any?, so Gson fills it with its generic structures. A JSON array becomes a
         * list, and its objects become maps.
         */
        private var countryList: Any? = null
        private var defaultCountryCallingCode: String? = null
        private var defaultCountryCode: String? = null
        private var defaultCountryName: String? = null

        /**
         * Returns a new Result and leaves this instance unchanged. Null or empty input returns
         * null. Gson fills the private fields by reflection, matching JSON keys to field names.
         */
        fun fromGson(json: String?): Result? {
            if (TextUtils.isEmpty(json)) {
                return null
            } else {
                try {
                    val gson = Gson()
                    return gson.fromJson(json, Result::class.java)
                } catch (exception: JsonSyntaxException) {
                    // Only JsonSyntaxException is caught here. The error is logged and the method
                    // falls through to return null.
                    UCLogUtil.e("fromJson catch exception = ${exception.message}")
                }
            }
            return null
        }

        fun getCountryList(): Any? {
            return countryList
        }

        fun getDefaultCountryCallingCode(): String? {
            return defaultCountryCallingCode
        }

        fun getDefaultCountryCode(): String? {
            return defaultCountryCode
        }

        fun getDefaultCountryName(): String? {
            return defaultCountryName
        }

        fun setCountryList(countryList: Any?) {
            this.countryList = countryList
        }

        fun setDefaultCountryCallingCode(defaultCountryCallingCode: String?) {
            this.defaultCountryCallingCode = defaultCountryCallingCode
        }

        fun setDefaultCountryCode(defaultCountryCode: String?) {
            this.defaultCountryCode = defaultCountryCode
        }

        fun setDefaultCountryName(defaultCountryName: String?) {
            this.defaultCountryName = defaultCountryName
        }


    }
}
