package app.core.common

/** Alipay's payV2 answer (its "resultStatus", "result" and "memo" entries). */
class PayResult(private val rawResult: Map<String, String?>) {
    private var resultStatus: String? = null

    fun parse() {
        resultStatus = rawResult["resultStatus"]
    }

    fun resultStatus(): String? = resultStatus
}
