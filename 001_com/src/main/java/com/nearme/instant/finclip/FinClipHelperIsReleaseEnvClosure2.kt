/*
 * Returns true only when EnvConstants.ENV equals 0.
 */
package com.nearme.instant.finclip

import com.oppo.common.EnvConstants

object FinClipHelperIsReleaseEnvClosure2 : () -> Boolean {
    override fun invoke(): Boolean = EnvConstants.ENV == 0
}
