package app.core.common

import app.core.UnexpectedExceptionHandler
import com.heytap.nearx.taphttp.core.HeyCenter

object UnexpectedCallbackRegistrar {
    /** Makes [handler] the center's receiver of unexpected failures. */
    @JvmStatic
    fun set(center: HeyCenter, handler: UnexpectedExceptionHandler) {
        center.regComponent(UnexpectedExceptionHandler::class.java, handler)
    }
}
