package app.core.common

/** A WeChat order: the fields of WeChat's pay request, as the merchant's server signed them. */
class WeChatPayInfo(
    val appId: String?,
    val partnerId: String?,
    val prepayId: String?,
    val packageValue: String?,
    val nonceStr: String?,
    val timeStamp: String?,
    val sign: String?
)
