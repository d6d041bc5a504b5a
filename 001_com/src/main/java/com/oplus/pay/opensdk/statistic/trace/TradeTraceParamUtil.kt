/*
 * Builds trace identifiers: getMapKey Base64-encodes the UTF-8 bytes of prePayToken or, failing
 * that, order, and getSHA256 returns the input's lowercase hex SHA-256 digest.
 */
package com.oplus.pay.opensdk.statistic.trace

import android.text.TextUtils
import com.oplus.pay.opensdk.statistic.helper.DigestHelper
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object TradeTraceParamUtil {

    /**
     * 获取映射key：prePayToken非空时取prePayToken，否则取order，结果做Base64编码
     */
    fun getMapKey(order: String?, prePayToken: String?): String{
        // A non-empty prePayToken wins; otherwise order is used, or "" if order is null, so the !!
        // below cannot fail.
        val id = if (!TextUtils.isEmpty(prePayToken)) prePayToken else order ?: ""
        return DigestHelper.base64Encode(id!!.toByteArray(Charsets.UTF_8))
    }

    fun getSHA256(input: String): String {
        return try {
            val md = MessageDigest.getInstance("SHA-256")
            val bytes = md.digest(input.toByteArray(Charsets.UTF_8))
            // 字节数组转换为Hex值
            var retStr = ""
            for (b in bytes) {
                // Two hex digits per byte give a 64-character result for the 32-byte digest.
                val tempStr = String.format("%02x", b)
                retStr += tempStr
            }
            retStr
        } catch (e: NoSuchAlgorithmException) {
            // If SHA-256 is unavailable, the input is returned unhashed.
            input
        }
    }

}
