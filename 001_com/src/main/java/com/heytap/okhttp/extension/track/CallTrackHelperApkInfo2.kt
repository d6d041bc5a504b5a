/*
 * Function object that fetches the ApkInfo2 service from HeyCenter on each call, possibly null.
 */
package com.heytap.okhttp.extension.track

import app.core.ApkInfo2
import com.heytap.nearx.taphttp.core.HeyCenter

internal object CallTrackHelperApkInfo2 : () -> ApkInfo2? {
    override fun invoke() = HeyCenter.getService(ApkInfo2::class.java)
}
