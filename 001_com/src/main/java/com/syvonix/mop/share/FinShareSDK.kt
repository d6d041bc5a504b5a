package com.syvonix.mop.share

/**
 * The share plug-in's settings that ShareSDKDelegate reads: the class name of the host app's own delegate (custom
 * share link and app download link). The host's set-up is not in the tree, so it names none and shares use the
 * default share page.
 */
object FinShareSDK {

    @JvmStatic
    fun getShareSdkDelegateClass(): String? = null
}
