package app.core.common

/**
 * The answer of a payment channel (AliPay, WeChatPay): paid, cancelled by the user, or failed with
 * the channel's code and message.
 */
interface PayCallback {
    fun success()
    fun cancel()
    fun error(code: Int, message: String?)
}
