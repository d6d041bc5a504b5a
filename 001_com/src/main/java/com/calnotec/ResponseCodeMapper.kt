package com.calnotec

import com.platform.usercenter.account.ams.ipc.ResponseEnum

/**
 * Turns a result code of the old account SDK (AccountAgent) into the ResponseEnum scheme: its "no
 * account agent" code (-1) is ERROR_GET_OP_AGENT_ERROR, a code that is no number is
 * ERROR_UNKNOWN_CLIENT_ERROR, other codes pass on as they are.
 */
object ResponseCodeMapper {
    private const val OLD_CODE_NO_AGENT = -1

    fun transferToNewCode(oldCode: Int): Int =
        if (oldCode == OLD_CODE_NO_AGENT) ResponseEnum.ERROR_GET_OP_AGENT_ERROR.code else oldCode

    fun transferToNewCode(oldCode: String?): Int =
        oldCode?.trim()?.toIntOrNull()?.let { transferToNewCode(it) } ?: ResponseEnum.ERROR_UNKNOWN_CLIENT_ERROR.code
}
