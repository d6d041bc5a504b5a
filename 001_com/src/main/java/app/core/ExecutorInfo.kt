/*
 * Pairs a JsFeature executor with a uiThread flag; equality compares both.
 */
package app.core

data class ExecutorInfo(
    val executor: JsFeature,
    val uiThread: Boolean,
)
