/*
 * Holds a mutable retry count that callers read and change directly.
 */
package app.core

class RetryState(var retryTime: Int)
