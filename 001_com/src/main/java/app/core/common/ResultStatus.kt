package app.core.common

/** Alipay's result statuses, as its payment answer gives them, with what each means. */
class ResultStatus private constructor() {
    companion object Codes {
        /** A status that is missing or not a number. */
        const val UNKNOWN = -1

        private val MESSAGES = mapOf(
            "9000" to "订单支付成功",
            "8000" to "正在处理中，支付结果未知",
            "4000" to "订单支付失败",
            "5000" to "重复请求",
            "6001" to "用户中途取消",
            "6002" to "网络连接出错",
            "6004" to "支付结果未知"
        )

        fun code(status: String?): Int = status?.toIntOrNull() ?: UNKNOWN

        fun message(status: String?): String = MESSAGES[status] ?: "其它支付错误"
    }
}
