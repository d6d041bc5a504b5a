package app.core.common

/** An Alipay order: the signed order string that the merchant's server made. */
class PayInfo(val orderInfo: String?)
