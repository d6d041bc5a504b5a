package com.platform.usercenter.common.bean

import androidx.annotation.Keep

/**
 * Base of the account server's request bodies: the request time and its signature.
 */
@Keep
abstract class AcBaseRequestBean {
    val timestamp: Long = System.currentTimeMillis()
    var sign: String? = null

    /**
     * The account server's signing key and scheme are not in the tree: no signature is made, sign
     * stays null, the server refuses the request and the caller takes its error path.
     */
    protected fun signMethod() {}
}
