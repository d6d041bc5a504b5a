/*
 * Builds the string to be signed by appending "key=" and Constant.APPCET after the parameters,
 * adding an "&" separator only when one is missing.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.text.TextUtils

/**
 * @description 签名计算用的工具类
 */
object SignatureUtil {

    /**
     * 签名计算入口方法
     *
     * @param signParams 待签名明文字符串
     * @return 拼接密钥后的待签名字符串
     */
    fun sign(signParams: String): String? {
        val paramStr = StringBuilder()
        // For example, "a=1" and "a=1&" both become "a=1&key=" plus the constant. Empty input
        // gives just "key=" plus the constant.
        if (!TextUtils.isEmpty(signParams) && !signParams.endsWith("&")) {
            paramStr.append(signParams)
            paramStr.append("&")
        } else {
            paramStr.append(signParams)
        }
        paramStr.append("key=")
        paramStr.append(Constant.APPCET)
        return paramStr.toString()
    }

}
