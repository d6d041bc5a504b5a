package app.core

/**
 * Public keys that check config files signed for the test servers.
 */
object DebugSignatures {

    @JvmStatic
    fun signatureKey(): String = ServerConfig.getSignPublicKey()
}
