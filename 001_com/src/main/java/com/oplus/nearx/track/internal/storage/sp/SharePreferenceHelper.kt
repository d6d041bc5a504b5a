package com.oplus.nearx.track.internal.storage.sp

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

/**
 * The track SDK's own preference file, opened on first use with the SDK's context.
 */
object SharePreferenceHelper {
    private const val SP_NAME: String = "com.oplus.nearx.track"

    @JvmStatic
    val trackSp: ISharePrefercence by lazy { SharePreferenceImpl(GlobalConfigHelper.getContext(), SP_NAME) }
}
