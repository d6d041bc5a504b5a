/*
 * Defines the request and reply shapes for the verification system's supported-country lookup.
 * Unlike the other beans, Request here has no NoSign field and no SignatureUtil step. Its
 * signature input comes from UCSignHelper.signStrOrderByString, and the MD5 hex of that input is
 * stored directly. Result parses JSON the same way as the other country result.
 */
package com.platform.usercenter.sdk.verifysystembasic.data.request

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.tools.algorithm.MD5Util
import com.platform.usercenter.tools.algorithm.UCSignHelper
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * @Description 验证系统，获取国家
 */
@Keep
class VerifyGetSupportCountryBean {
    @Keep
    class Request {
        private var timestamp: Long? = System.currentTimeMillis()
        private var sign: String? = null

        init {
            // sign is still null when it is passed in, because it is only set on the next line.
            val beforeSign = UCSignHelper.signStrOrderByString(this,sign)
            sign = MD5Util.md5Hex(beforeSign)
        }
    }

    @Keep
    class Result {

        /**
         * Declared as Any?, so Gson stores its generic list and map structures here.
         */
        private var countryList: Any? = null
        private var defaultCountryCallingCode: String? = null
        private var defaultCountryCode: String? = null
        private var defaultCountryName: String? = null

        /**
         * Returns a new Result and leaves this one unchanged. Null or empty input gives null.
         * Malformed JSON is logged and also gives null.
         */
        fun fromGson(json: String?): Result? {
            if (TextUtils.isEmpty(json)) {
                return null
            } else {
                try {
                    val gson = Gson()
                    return gson.fromJson(json, Result::class.java)
                } catch (exception: JsonSyntaxException) {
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
