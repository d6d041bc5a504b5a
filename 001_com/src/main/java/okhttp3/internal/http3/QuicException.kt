/*
 * Unchecked QUIC failure, built from either a message or a cause.
 */
package okhttp3.internal.http3

open class QuicException : RuntimeException {

    constructor(msg: String) : super(msg)

    constructor(cause: Throwable) : super(cause)
}
