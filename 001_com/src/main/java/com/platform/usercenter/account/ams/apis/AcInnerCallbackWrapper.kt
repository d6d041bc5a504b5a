package com.platform.usercenter.account.ams.apis

/**
 * A caller's callback waiting on a request, kept with the trace id of the call that added it.
 */
class AcInnerCallbackWrapper(val traceId: String, val callback: AcCallback<Any>)
