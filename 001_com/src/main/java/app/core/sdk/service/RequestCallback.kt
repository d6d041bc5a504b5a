package app.core.sdk.service

/** The answer to one card service request; forceRetry asks for the request to be retried once the service is bound. */
abstract class RequestCallback(val forceRetry: Boolean) {

    abstract fun onFail(errCode: Int, errString: String?)

    abstract fun onSuccess(resp: Any?)
}
