/*
 * Holds the optional init settings: a host logger delegate and a static-notify response listener.
 */
package com.oplus.recent

import com.oplus.recent.log.IIpLogger
import com.oplus.recent.model.RecentStaticNotifyResp

class RecentSdkConfig(
    val logger: IIpLogger? = null,
    val staticNotifyListener: RecentSdk.DataChangedListener<RecentStaticNotifyResp>? = null,
)
