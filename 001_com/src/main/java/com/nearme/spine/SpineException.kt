/*
 * Exception the skeleton view throws, holding a message, a cause, or both.
 */
package com.nearme.spine

class SpineException: Exception {
    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(message: String) : this(message,null)

    constructor(cause: Throwable?) : this(null, cause)
}
