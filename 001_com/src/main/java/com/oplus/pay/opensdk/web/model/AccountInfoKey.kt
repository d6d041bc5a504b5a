/*
 * Holds the string keys for account and user details as constants on a companion object, so
 * callers use them without creating an instance.
 */
package com.oplus.pay.opensdk.web.model

class AccountInfoKey {
    companion object {
        // userInfo
        const val AUTH_TOKEN_KEY = "authToken"
        const val ACCOUNT_NAME_KEY = "accountName"
        const val  SECONDARY_TOKEN_KEY = "secondaryToken"
        const val LOGIN_STATUS_KEY = "isLogin"
        const val DEVICE_ID_KEY = "deviceId"
        const val SSOID_KEY = "ssoid"

        const val CLASSIFY_BY_AGE_KEY = "classifyByAge" // 分龄 key
        const val COUNTRY_KEY = "country"
    }
}
