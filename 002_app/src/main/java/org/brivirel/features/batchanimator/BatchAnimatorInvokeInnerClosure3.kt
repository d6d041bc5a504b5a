/*
 * Runs the request's startAnimator call on the animator inside a trace section, and logs any
 * exception instead of letting it escape the closure.
 */
package org.brivirel.features.batchanimator

import app.core.v100800.DebugLogger
import org.brivirel.bridge.Request
import org.brivirel.common.CardTrace
import org.json.JSONObject

internal class BatchAnimatorInvokeInnerClosure3(
    private val animator: BatchAnimator,
    private val request: Request
) : () -> Unit {

    override fun invoke() {
        try {
            CardTrace.beginTrace("startAnimator")
            try {
                val jsonParams: JSONObject = request.jsonParams
                animator.startAnimator(request, jsonParams)
            } finally {
                // The trace is ended in finally, so begin and end stay paired even when
                // startAnimator throws.
                CardTrace.endTrace()
            }
        } catch (e: Exception) {
            DebugLogger.log("startAnimator error, msg ", e.message, "BatchAnimator")
        }
    }
}
