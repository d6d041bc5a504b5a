/*
 * Runs an environment switch on a client and writes its Boolean result into the shared ref for the
 * caller.
 */
package com.calnotec

import com.platform.usercenter.account.ams.clients.IAcAccountClient
import kotlin.jvm.internal.Ref

class SwitchEnvInvoker(private val response: Ref.BooleanRef, private val env: Int, private val isOpOverSea: Boolean?) : (IAcAccountClient) -> Unit {
    override fun invoke(client: IAcAccountClient) {
        response.element = client.switchEnv(env, isOpOverSea)
    }
}
