/*
 * Holds a mutable retry count, set from the constructor argument.
 */
package app.core

class RetryCounter(retryTime: Int) {
    var retryTime: Int

    init {
        this.retryTime = retryTime
    }
}
