package com.platform.usercenter.account.ams

/**
 * The account SDK's entry for its own clients: the config handed to AcIDAccountManager.init.
 */
object AcAccountManager {
    /** The config of this appId, or null when init was not called for it. */
    fun getConfig(appId: String): AcAccountConfig? =
        AcIDAccountManager.getInstance().config?.takeIf { it.appId == appId }

    /** Nothing in the tree turns a guest mode on. */
    fun isGuest(): Boolean = false
}
